/*
 * A Bukkit plugin that answers admin lookup and moderation chat commands through one onCommand
 * method. The commands look up an online player's address, game mode, stats, location, last-seen
 * time or last killer; they also report server facts, save player data, teleport, check op status,
 * print help, clear chat, ban an address and toggle world PVP. Each command has its own block, and
 * the block first checks a permission node or op status. Most blocks then check the argument count
 * and resolve an online player by name. The map field is written only by the /setpvp block.
 */
package com.evlanix.ipfinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Ipfinder extends JavaPlugin {
	/**
	 * Players who turned PVP off with /setpvp; every stored value is null.
	 */
	public Map<Player, ArrayList<Block>> hashmap = new HashMap<Player, ArrayList<Block>>();
	private final Logger logger = Logger.getLogger("Minecraft");
	public Ipfinder plugin;

	public void onEnable() {
		PluginDescriptionFile pdfFile = getDescription();
		this.logger.info(pdfFile.getName() + "has been Enabled");
		// copyDefaults(true) makes the save below write the plugin's bundled default values into
		// the config file while keeping values already set, so the file exists with every key
		// after the first enable.
		getConfig().options().copyDefaults(true);
		
		saveConfig();
	}

	public void onDisable() {
		PluginDescriptionFile pdfFile = getDescription();
		this.logger.info(pdfFile.getName() + "has been Disabled");
	}

	
	/**
	 * The command-name checks are separate ifs rather than else-ifs, so each call runs through
	 * every block and only the matching one acts. In the player-target commands, two or more
	 * arguments match neither length branch, so nothing is sent.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("ip")) {
			// A sender passes if it holds the node or is op. The same deny, usage and not-online
			// messages recur in every block below.
			if (!sender.hasPermission("check.address") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
						+ "/ip <player>");
			} else if (args.length == 1) {
				// Bukkit's getPlayer(String) also matches the start of an online name, so "Ste"
				// can resolve to "Steve". The lookup is repeated on the next line rather than
				// reused.
				if (sender.getServer().getPlayer(args[0]) != null) {
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					// getAddress gives a socket address, and its string form includes the
					// connection port after the host part.
					sender.sendMessage(ChatColor.BLUE + targetPlayer.getDisplayName() + " "
							+ ChatColor.GREEN + targetPlayer.getAddress());
				} else {
					sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
							+ "Player not online");
				}
			}
		}
		if (cmd.getName().equalsIgnoreCase("getgm")) {
			if (!sender.hasPermission("check.gamemode") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
						+ "/getgm <player>");
			} else if (args.length == 1) {
				if (sender.getServer().getPlayer(args[0]) != null) {
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					sender.sendMessage(ChatColor.BLUE + targetPlayer.getDisplayName() + " "
							+ ChatColor.GREEN + targetPlayer.getGameMode());
				} else {
					sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
							+ "Player not online");
				}
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("info")) {
			if (!sender.hasPermission("check.info") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
						+ "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
						+ "/info <player>");
			} else if (args.length == 1) {
				if (sender.getServer().getPlayer(args[0]) != null) {
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					sender.sendMessage(ChatColor.GRAY + "================"
							+ ChatColor.AQUA + "[" + ChatColor.WHITE
							+ targetPlayer.getDisplayName() + ChatColor.AQUA
							+ "]" + ChatColor.GRAY + "================");
					sender.sendMessage(ChatColor.AQUA + "Health: " + ChatColor.GREEN + targetPlayer.getHealth());
					sender.sendMessage(ChatColor.AQUA + "Food: " + ChatColor.GREEN + targetPlayer.getFoodLevel());
					sender.sendMessage(ChatColor.AQUA + "Xp: " + ChatColor.GREEN + targetPlayer.getExp());
					sender.sendMessage(ChatColor.AQUA + "Level: " + ChatColor.GREEN + targetPlayer.getLevel());
					sender.sendMessage(ChatColor.AQUA + "Cursor: " + ChatColor.GREEN + targetPlayer.getItemOnCursor());
					// getPlayerTime is the player's client time in ticks, not a wall-clock time.
					sender.sendMessage(ChatColor.AQUA + "Time: " + ChatColor.GREEN + targetPlayer.getPlayerTime());
					sender.sendMessage(ChatColor.AQUA + "Hand: " + ChatColor.GREEN + targetPlayer.getItemInHand());
					sender.sendMessage(ChatColor.GRAY + "================================================");
				} else {
					sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
							+ "Player not online");
				}
			}
		}
		if (cmd.getName().equalsIgnoreCase("location")) {
			if (!sender.hasPermission("check.location") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
						+ "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
						+ "/location <player>");
			} else if (args.length == 1) {
				if (sender.getServer().getPlayer(args[0]) != null) {
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					sender.sendMessage(ChatColor.BLUE + targetPlayer.getDisplayName() + " "
							+ ChatColor.GREEN + targetPlayer.getLocation());
				} else {
					sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
							+ "Player not online");
				}
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("see")) {
			if (!sender.hasPermission("check.see") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
						+ "/see <player>");
			} else if (args.length == 1) {
				if (sender.getServer().getPlayer(args[0]) != null) {
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					sender.sendMessage(ChatColor.BLUE + targetPlayer.getDisplayName() + ChatColor.GREEN + " is Online");
				} else {
					// This branch runs only when no online player matched, so an online player
					// never reaches the offline lookup.
					OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(args[0]);
					if(offlineTarget.hasPlayedBefore()) {
						sender.sendMessage(ChatColor.BLUE + offlineTarget.getName() + ChatColor.RED + " is not online last seen:");
						// getLastPlayed is in epoch milliseconds, and the two divisions truncate
						// to whole minutes. For example, 150000 ms ago gives 150 seconds, which
						// prints as 2.
						sender.sendMessage(String.valueOf((System.currentTimeMillis() - offlineTarget.getLastPlayed())/1000L/60L));
						sender.sendMessage(ChatColor.RED + "Minutes ago.");
					} else {
						sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY
								+ "Player never Played");
					}
				}
			}
		}
		
		
		
		
		if (cmd.getName().equalsIgnoreCase("killer")) {
			if (!sender.hasPermission("check.killer") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "/killer <player>");
			} else if (args.length == 1) {
				if (sender.getServer().getPlayer(args[0]) != null) {
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					// getKiller gives null when the player was not last killed by a player, and
					// string concatenation then prints the word null.
					sender.sendMessage(ChatColor.BLUE + targetPlayer.getDisplayName() + ChatColor.AQUA + " was last killed by: " + ChatColor.BLUE + targetPlayer.getKiller());
				} else {
					sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Player not online!");
				}
			}
		}
		// /bv, /online, /bannedlist and /saveplayers take no arguments and ignore any that are
		// given.
		if (cmd.getName().equalsIgnoreCase("bv")) {
			if (!sender.hasPermission("check.bukkitversion") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else {
				sender.sendMessage(ChatColor.AQUA + "Bukkit Version: " + ChatColor.GRAY + sender.getServer().getBukkitVersion());
			}
		}
		if(cmd.getName().equalsIgnoreCase("online")) {
			if (!sender.hasPermission("check.online") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else {
				sender.sendMessage(ChatColor.AQUA + "Number of Players online: " + ChatColor.GRAY + sender.getServer().getOnlinePlayers().length);
			}
		}
		if(cmd.getName().equalsIgnoreCase("bannedlist")) {
			if (!sender.hasPermission("check.bannedlist") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else {
				// The banned players are printed as the set's own string form, all on one line.
				sender.sendMessage(ChatColor.AQUA + "Banned Players: " + ChatColor.GRAY + sender.getServer().getBannedPlayers());
			}
		}
		
		if(cmd.getName().equalsIgnoreCase("saveplayers")) {
			if (!sender.hasPermission("check.saveplayers") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else {
				sender.getServer().savePlayers();
				sender.sendMessage(ChatColor.GREEN + "Successfully saved players to Disk");
			}
		}
		if(cmd.getName().equalsIgnoreCase("tele")) {
			if (!sender.hasPermission("check.teleport") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if (args.length == 0) {
				// The argument check comes before the sender-type check, so the console sending
				// /tele with no argument sees the usage line rather than the player-only error.
				sender.sendMessage(ChatColor.RED + "Error " + ChatColor.GRAY + "/tele <player>");
			} else if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Player command only");
			} else if (args.length == 1) {
				if (sender.getServer().getPlayer(args[0]) != null) {
					Player targetPlayer = sender.getServer().getPlayer(args[0]);
					Player player = (Player) sender;
					// The sender is moved to where the target stands at this moment; the target is
					// not notified.
					player.teleport(targetPlayer);
				} else {
					sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Player not Online");
				}
			}
		}
		if(cmd.getName().equalsIgnoreCase("checkop")) {
			if (!sender.hasPermission("check.ops") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "/checkop <player>");
			} else if (args.length == 1) {
			// This block does the lookup once and tests the result for null, unlike the other
			// blocks.
			Player targetPlayer = sender.getServer().getPlayer(args[0]);
			if (targetPlayer == null) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Player not online");
			} else {
			// The op answer is the boolean from the set's contains call, printed as true or false.
			sender.sendMessage(ChatColor.GOLD + targetPlayer.getDisplayName() + ChatColor.GRAY + " is op? : " + ChatColor.AQUA + sender.getServer().getOperators().contains(targetPlayer));
			}
			}
		}
		
		if(cmd.getName().equalsIgnoreCase("iphelp")) {
			if(!sender.hasPermission("check.help") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if (args.length == 0) {
				sender.sendMessage(ChatColor.GREEN + "/ip <user> - " + ChatColor.GRAY + "Check a Players Ip Address");
				sender.sendMessage(ChatColor.GREEN + "/getgm <user> - " + ChatColor.GRAY + "Check a players Gamemode");
				sender.sendMessage(ChatColor.GREEN + "/info <user> - " + ChatColor.GRAY + "Gets a players Information");
				sender.sendMessage(ChatColor.GREEN + "/location <user> - " + ChatColor.GRAY + "Gets a players Locations");
				sender.sendMessage(ChatColor.GREEN + "/see <user> - " + ChatColor.GRAY + "Checks a players online Status");
				sender.sendMessage(ChatColor.GREEN + "/killer <user> - " + ChatColor.GRAY + "Check who killed the player last");
				sender.sendMessage(ChatColor.BLUE + "Page 1/2 ~~ Type /iphelp 2");
			} else if(args.length == 1) {
				sender.sendMessage(ChatColor.GREEN + "/bv - " + ChatColor.GRAY + "Checks the Bukkit Version you are running");
				sender.sendMessage(ChatColor.GREEN + "/saveplayers - " + ChatColor.GRAY + "Saves all players Data");
				sender.sendMessage(ChatColor.GREEN + "/bannedlist - " + ChatColor.GRAY + "Bannedplayers list");
				sender.sendMessage(ChatColor.GREEN + "/tele <user> - " + ChatColor.GRAY + "Teleports you to a player");
				sender.sendMessage(ChatColor.GREEN + "/checkop <user> - " + ChatColor.GRAY + "Check if player is Op");
				sender.sendMessage(ChatColor.GREEN + "/bannedips - " + ChatColor.GRAY + "Check bannedips");
				sender.sendMessage(ChatColor.GREEN + "/banip <user> - " + ChatColor.GRAY + "Bans the user");
				sender.sendMessage(ChatColor.GREEN + "/cc - " + ChatColor.GRAY + "Clears the Chat");
				sender.sendMessage(ChatColor.BLUE + "Page 2/2 ~~");
	
			}
		}
		if(cmd.getName().equalsIgnoreCase("cc")) {
			// Unlike the other blocks, the permission test here is positive, with the denial in
			// the else branch.
			if(sender.hasPermission("clear.chat") || sender.isOp()) {
				// The bound is inclusive, so 121 empty lines are broadcast, pushing earlier
				// messages up out of every online player's chat view before the notice.
				for (int i = 0; i <= 120; i++) {
					Bukkit.broadcastMessage("");
				}
				Bukkit.broadcastMessage(ChatColor.GOLD + "[IPFinder] " + ChatColor.RED + "Chat has been Cleared!");
				sender.sendMessage(ChatColor.GREEN + "You Have Cleared the Chat");
			} else {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			}
		}
		// When the named player is not online, or more than one argument is given, this block
		// sends nothing.
		if(cmd.getName().equalsIgnoreCase("banip")) {
			if(!sender.hasPermission("ban.ip") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else if(args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Plese specify a player");
			} else if (args.length == 1) {
				if(sender.getServer().getPlayer(args[0]) != null) {
					Player target = sender.getServer().getPlayer(args[0]);
					if(target.getServer().getPlayer(args[0]) != null) {
					// getHostAddress gives the bare address text without a port, which is the form
					// passed to banIP. The ban is stored before the kick, so the player's
					// reconnect from that address is refused.
					this.getServer().banIP(target.getAddress().getAddress().getHostAddress());
					target.kickPlayer(ChatColor.RED + "Banned! The Ban hammer has spoken!");
					}
				}
			}
		}
		if(cmd.getName().equalsIgnoreCase("setpvp")) {
			if(!sender.hasPermission("pvp.set") && !sender.isOp()) {
				sender.sendMessage(ChatColor.RED + "Error: " + ChatColor.GRAY + "Permission Denied!");
			} else {
				if(!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "Fatal Error: " + ChatColor.GRAY + "Player command only" + ChatColor.WHITE + " (Catched Error)");
					// Returning here skips the cast below, which would throw for a non-player
					// sender.
					return false;
				}
				Player player = (Player) sender; 
				// The toggle follows the world's setting, which belongs to the whole world.
				if(!player.getWorld().getPVP()) {
					// The sender is the same object as the player key, so this removes its entry, if any.
					hashmap.remove(sender);
					player.getWorld().setPVP(true);
					player.sendMessage(ChatColor.GREEN + "PVP is ON");
				}
				else{
					// A null value is stored because only membership of the player key is
					// recorded; a second put for the same player just replaces the entry.
					hashmap.put(player, null);
					player.getWorld().setPVP(false);
					player.sendMessage(ChatColor.RED + "PVP is OFF");
				}
			}
		}
		// Only /setpvp at the console returns false, so Bukkit sends its usage text.
		return true;
	}
}
