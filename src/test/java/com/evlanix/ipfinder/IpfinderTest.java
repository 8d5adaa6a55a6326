package com.evlanix.ipfinder;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs console lines on a stand-in server that has loaded the plug-in from its plugin.yml. */
class IpfinderTest {
	@TempDir
	Path folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Alex and Carl have records: Alex is in creative mode away from spawn, Carl was last on 150000 ms ago.
		String record = "%s: {lastPlayed: %d, gameMode: CREATIVE, health: 20, foodLevel: 20, exp: 0.0, level: 0, location: [10.0, 70.0, -5.0]}\n";
		// Carl never joins, so this stamp stays his last-played time; the see test expects 2
		// printed for this 150000 ms gap.
		long lastPlayed = System.currentTimeMillis() - 150000;
		Files.writeString(folder.resolve("players.yml"), record.formatted("Alex", lastPlayed) + record.formatted("Carl", lastPlayed));
		// The constructor reads players.yml, so the file must be written before it runs.
		server = new Server(folder.toFile(), new PrintStream(output, true, UTF_8));
		server.load();
		// Steve has no record and starts at spawn with default health and food, while Alex joins
		// onto his loaded record, keeping its creative mode and location; distinct addresses keep
		// banip on Alex from refusing Steve.
		run("join Steve 127.0.0.2");
		run("join Alex 127.0.0.3");
		run("op Steve");
	}

	/** Runs a console line and returns what the server printed for it. */
	private String run(String line) {
		// Clearing first leaves only this line's output, not the join messages printed during
		// setup.
		output.reset();
		server.line(line);
		return output.toString(UTF_8);
	}

	@Test
	void enableWritesTheConfigAndDisableLogs() {
		List<String> logged = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// Added after load so enable-time log lines are not captured, and removed after stop
		// because the Minecraft logger outlives the test and would keep feeding this list.
		Logger.getLogger("Minecraft").addHandler(handler);
		assertTrue(Files.exists(folder.resolve("plugins/IPFinder/config.yml")));
		server.stop();
		Logger.getLogger("Minecraft").removeHandler(handler);
		// Exact equality: disabling must log this one message and nothing else.
		assertEquals(List.of("IPFinderhas been Disabled"), logged);
	}

	@Test
	void ipShowsTheAddress() {
		// Matched only up to the colon, since the port comes from a counter starting at 50000 and
		// depends on join order.
		assertTrue(run("ip Alex").contains("Alex \u00a7a/127.0.0.3:"));
	}

	@Test
	void getgmShowsTheGameMode() {
		assertTrue(run("getgm Alex").contains("Alex \u00a7aCREATIVE"));
	}

	@Test
	void infoShowsTheFramedBlock() {
		String info = run("info Steve");
		assertTrue(info.contains("[\u00a7fSteve\u00a7b]"));
		assertTrue(info.contains("Health: \u00a7a20\n"));
		assertTrue(info.contains("Hand: \u00a7aItemStack{AIR x 0}\n\u00a77================================================\n"));
	}

	@Test
	void locationShowsTheLocation() {
		assertTrue(run("location Alex").contains("Alex \u00a7aLocation{world=world,x=10.0,y=70.0,z=-5.0}"));
	}

	@Test
	void seeShowsAnOnlinePlayer() {
		assertTrue(run("see alex").contains("Alex\u00a7a is Online"));
	}

	@Test
	void killerNamesTheKiller() {
		// A console line, not a plug-in command: it sets Alex's killer to Steve.
		run("kill Alex Steve");
		assertTrue(run("killer Alex").contains("was last killed by: \u00a79Steve"));
	}

	@Test
	void bvShowsTheVersion() {
		String version = run("bv");
		assertTrue(version.contains("Bukkit Version: \u00a77" + server.getBukkitVersion()));
		// The usage text is printed when onCommand returns false, so this checks that the command
		// reported success.
		assertFalse(version.contains("/bv - "), version);
	}

	@Test
	void onlineCountsThePlayers() {
		// Two means Steve and Alex; Carl has only a record.
		assertTrue(run("online").contains("online: \u00a772"));
	}

	@Test
	void bannedlistShowsTheBannedNames() {
		run("ban Bob");
		assertTrue(run("bannedlist").contains("Banned Players: \u00a77[Bob]"));
	}

	@Test
	void saveplayersWritesTheOnlinePlayers() throws Exception {
		// Deleted so the check sees a file written by the command, not the one from setup.
		Files.delete(folder.resolve("players.yml"));
		assertTrue(run("saveplayers").contains("Successfully saved players to Disk"));
		String saved = Files.readString(folder.resolve("players.yml"));
		assertTrue(saved.contains("Steve:") && saved.contains("Alex:"));
	}

	@Test
	void teleMovesTheSenderToTheTarget() {
		run("Steve: tele Alex");
		// teleport gives Steve the target's own Location object, so the two compare equal even by
		// identity.
		assertEquals(server.getPlayer("Alex").getLocation(), server.getPlayer("Steve").getLocation());
	}

	@Test
	void checkopTellsOpsFromOthers() {
		assertTrue(run("checkop Steve").contains("is op? : \u00a7btrue"));
		assertTrue(run("checkop Alex").contains("is op? : \u00a7bfalse"));
	}

	@Test
	void iphelpShowsBothPages() {
		assertTrue(run("iphelp").contains("Page 1/2 ~~ Type /iphelp 2"));
		assertTrue(run("iphelp 2").contains("Page 2/2 ~~"));
	}

	@Test
	void ccClearsEveryonesChat() {
		String cleared = "[IPFinder] \u00a7cChat has been Cleared!\n";
		String output = run("Steve: cc");
		// The console copy has no prefix, so it is matched by the newline that ends the line
		// printed before it.
		for (String receiver : new String[] { "[Steve] \u00a76", "[Alex] \u00a76", "\n\u00a76" }) {
			assertTrue(output.contains(receiver + cleared), receiver);
		}
		assertTrue(output.contains("[Steve] \u00a7aYou Have Cleared the Chat"));
	}

	@Test
	void banipKicksThePlayerAndRefusesTheAddress() {
		run("banip Alex");
		assertNull(server.getPlayer("Alex"));
		// Alex was kicked, and a different name joining from his address is still refused.
		assertTrue(run("join Eve 127.0.0.3").contains("Eve may not join"));
	}

	@Test
	void setpvpTurnsTheWorldsPvpOffThenOn() {
		// With both as ops either can toggle; the one shared world starts with PVP on, so the
		// first toggle turns it off.
		run("op Alex");
		assertTrue(run("Steve: setpvp").contains("PVP is OFF"));
		assertFalse(server.getPlayer("Steve").getWorld().getPVP());
		assertTrue(run("Alex: setpvp").contains("PVP is ON"));
		assertTrue(server.getPlayer("Steve").getWorld().getPVP());
	}

	@Test
	void aPlayerWhoIsNotOpIsDenied() {
		assertTrue(run("Alex: ip Steve").contains("[Alex] \u00a7cError: \u00a77Permission Denied!"));
		String output = run("Alex: cc");
		assertTrue(output.contains("Permission Denied!"));
		assertFalse(output.contains("Cleared"));
	}

	@Test
	void aMissingArgumentGivesTheUsageError() {
		assertTrue(run("ip").contains("Error: \u00a77/ip <player>"));
	}

	@Test
	void anUnknownPlayerIsNotOnline() {
		assertTrue(run("ip Nobody").contains("Error: \u00a77Player not online"));
	}

	@Test
	void seeTellsHowLongAgoAnOfflinePlayerPlayed() {
		// Nobody has no record, so lastPlayed is 0 and hasPlayedBefore is false.
		assertTrue(run("see Nobody").contains("Player never Played"));
		assertTrue(run("see Carl").contains("Carl\u00a7c is not online last seen:\n2\n"));
	}

	@Test
	void setpvpAndTeleAtTheConsoleAreForPlayersOnly() {
		// The console sender is not a Player, so these commands are refused.
		assertTrue(run("setpvp").contains("Player command only"));
		assertTrue(run("tele Alex").contains("Player command only"));
	}
}
