// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
