// Stand-in for the Bukkit API: the stand-in server's one world.
package org.bukkit;

public class World {
	final String name;
	private final long created = System.currentTimeMillis();
	private boolean pvp = true;

	public World(String name) {
		this.name = name;
	}

	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}

	public boolean getPVP() {
		return pvp;
	}

	/** Ticks since the server started, 20 a second. */
	public long getTime() {
		return (System.currentTimeMillis() - created) / 50;
	}
}
