// Stand-in for the Bukkit API: who typed a command, the console or a player.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String node);

	boolean isOp();

	Server getServer();
}
