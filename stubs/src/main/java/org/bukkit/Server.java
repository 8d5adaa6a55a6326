// Stand-in for a Bukkit server: players who join and quit by console lines, their records in
// players.yml, ops and bans, one world, and one plug-in loaded from the plugin.yml on the class
// path, whose commands it runs as the host does.
package org.bukkit;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	private final File folder;
	private final World world = new World("world");
	private final Location spawn = new Location(world, 0.5, 64, 0.5);
	/** Every player with a record or online, and those online, by lower-case name. */
	private final Map<String, Player> known = new LinkedHashMap<>(), online = new LinkedHashMap<>();
	private final Set<OfflinePlayer> operators = new HashSet<>(), banned = new HashSet<>();
	private final Set<String> bannedAddresses = new HashSet<>();
	private int nextPort = 50000;
	private JavaPlugin plugin;

	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String node) {
			return true;
		}

		public boolean isOp() {
			return true;
		}

		public Server getServer() {
			return Server.this;
		}
	};

	@SuppressWarnings("unchecked")
	public Server(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		folder.mkdirs();
		File file = new File(folder, "players.yml");
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				Map<String, Map<String, Object>> records = new Yaml().load(in);
				records.forEach((name, record) -> {
					List<Number> at = (List<Number>) record.get("location");
					Player player = new Player(this, name, new Location(world, at.get(0).doubleValue(), at.get(1).doubleValue(), at.get(2).doubleValue()));
					player.lastPlayed = ((Number) record.get("lastPlayed")).longValue();
					player.gameMode = GameMode.valueOf((String) record.get("gameMode"));
					player.health = (Integer) record.get("health");
					player.foodLevel = (Integer) record.get("foodLevel");
					player.exp = ((Number) record.get("exp")).floatValue();
					player.level = (Integer) record.get("level");
					known.put(name.toLowerCase(), player);
				});
			}
		}
	}

	/** Loads the plug-in of the plugin.yml on the class path and enables it. */
	public void load() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, this, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public void stop() {
		savePlayers();
		plugin.onDisable();
	}

	/**
	 * Runs one console line: join NAME ADDRESS, quit NAME, op NAME, ban NAME, kill NAME KILLER,
	 * "NAME: COMMAND ARGS" for a player's command, else a command typed at the console.
	 */
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		CommandSender sender = console;
		try {
			switch (words[0]) {
			case "join" -> join(words[1], InetAddress.getByName(words[2]));
			case "quit" -> quit(getPlayer(words[1]));
			case "op" -> operators.add(getOfflinePlayer(words[1]));
			case "ban" -> {
				banned.add(getOfflinePlayer(words[1]));
				Player player = getPlayer(words[1]);
				if (player != null) {
					player.kickPlayer("Banned from this server");
				}
			}
			case "kill" -> getPlayer(words[1]).killer = getPlayer(words[2]);
			default -> {
				if (words[0].endsWith(":")) {
					sender = getPlayer(words[0].substring(0, words[0].length() - 1));
					line = line.substring(line.indexOf(':') + 1);
				}
				dispatch(sender, line.trim().split("\\s+"));
			}
			}
		} catch (Exception e) {
			(sender == null ? console : sender).sendMessage(ChatColor.RED + "An internal error occurred: " + e);
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		// Only command names are matched and the permission entries of plugin.yml are not checked,
		// unlike Bukkit, which also matches aliases and refuses a sender lacking the command's
		// permission before calling onCommand.
		for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
			if (command.getKey().equalsIgnoreCase(words[0])) {
				if (!plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(((String) command.getValue().get("usage")).replace("<command>", words[0]));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	private void join(String name, InetAddress address) {
		if (banned.contains(new OfflinePlayer(name)) || bannedAddresses.contains(address.getHostAddress())) {
			out.println(name + " may not join: banned");
			return;
		}
		Player player = known.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name, spawn));
		player.address = new InetSocketAddress(address, nextPort++);
		online.put(name.toLowerCase(), player);
		out.println(name + " joined the game");
	}

	public void quit(Player player) {
		player.lastPlayed = System.currentTimeMillis();
		online.remove(player.getName().toLowerCase());
		out.println(player.getName() + " left the game");
	}

	/**
	 * Exact name in any case; Bukkit's getPlayer also falls back to the online player whose name
	 * starts with the given text.
	 */
	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	public Player[] getOnlinePlayers() {
		return online.values().toArray(new Player[0]);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		OfflinePlayer player = known.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name);
	}

	public Set<OfflinePlayer> getOperators() {
		return operators;
	}

	public Set<OfflinePlayer> getBannedPlayers() {
		return banned;
	}

	public void banIP(String address) {
		bannedAddresses.add(address);
	}

	public String getBukkitVersion() {
		// A fixed string, where Bukkit reports the running version.
		return "1.0-stand-in";
	}

	public void broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	/** Writes every known player's record to players.yml, online ones stamped with the time now. */
	public void savePlayers() {
		Map<String, Object> records = new LinkedHashMap<>();
		for (Player player : known.values()) {
			if (online.containsValue(player)) {
				player.lastPlayed = System.currentTimeMillis();
			}
			Location at = player.getLocation();
			records.put(player.getName(), Map.of("lastPlayed", player.lastPlayed, "gameMode", player.gameMode.name(),
					"health", player.health, "foodLevel", player.foodLevel, "exp", player.exp, "level", player.level,
					"location", List.of(at.x, at.y, at.z)));
		}
		try (Writer writer = new FileWriter(new File(folder, "players.yml"))) {
			new Yaml().dump(records, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
