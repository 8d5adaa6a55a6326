// Stand-in for the Bukkit API: a player known by name, online or not. Players of the same name
// are equal, whatever the case.
package org.bukkit;

public class OfflinePlayer {
	protected final String name;
	/** When the player was last online, in ms; 0 for a player with no record. */
	public long lastPlayed;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return lastPlayed > 0;
	}

	public long getLastPlayed() {
		return lastPlayed;
	}

	public boolean equals(Object other) {
		return other instanceof OfflinePlayer && name.equalsIgnoreCase(((OfflinePlayer) other).name);
	}

	public int hashCode() {
		return name.toLowerCase().hashCode();
	}

	public String toString() {
		return name;
	}
}
