// Stand-in for the Bukkit API: a player of the stand-in server, online or known from its record.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends OfflinePlayer implements CommandSender {
	private final Server server;
	public InetSocketAddress address;
	public GameMode gameMode = GameMode.SURVIVAL;
	public int health = 20, foodLevel = 20, level;
	public float exp;
	public Location location;
	public Player killer;

	public Player(Server server, String name, Location location) {
		super(name);
		this.server = server;
		this.location = location;
	}

	public Server getServer() {
		return server;
	}

	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	/** No permissions plug-in grants a node, so the server's default holds: ops only. */
	public boolean hasPermission(String node) {
		return isOp();
	}

	public boolean isOp() {
		return server.getOperators().contains(this);
	}

	public String getDisplayName() {
		return name;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public int getHealth() {
		return health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public float getExp() {
		return exp;
	}

	public int getLevel() {
		return level;
	}

	/** The stand-in has no inventory: cursor and hand are empty. */
	public ItemStack getItemOnCursor() {
		return new ItemStack("AIR", 0);
	}

	public ItemStack getItemInHand() {
		return getItemOnCursor();
	}

	public long getPlayerTime() {
		return getWorld().getTime();
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Player getKiller() {
		return killer;
	}

	public void teleport(Player target) {
		location = target.getLocation();
	}

	public void kickPlayer(String message) {
		sendMessage(message);
		server.quit(this);
	}
}
