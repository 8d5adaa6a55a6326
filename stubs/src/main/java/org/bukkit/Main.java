// Stand-in for the start of a Bukkit server: a server in the folder server/, the plug-in of the
// class path loaded and enabled, then one console line after another until stop or the end of
// input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class Main {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("server"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.line(line);
		}
		server.stop();
	}
}
