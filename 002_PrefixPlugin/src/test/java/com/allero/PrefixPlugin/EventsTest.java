package com.allero.PrefixPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs this part's jar content as the stand-in server loads it, by part 001's plugin.yml. */
class EventsTest {
	@TempDir
	File plugins;

	@Test
	void chatShowsThePrefixThatSetmyprefixStored() throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		Server server = new Server(plugins, new PrintStream(output, true, StandardCharsets.UTF_8));
		server.load(new File("target/classes"));
		for (String line : new String[] {"join Steve", "join Alex", "op Steve", "Steve: /setmyprefix &cAdmin"}) {
			server.handle(line);
		}
		// Clearing here keeps only the two chat lines for the comparison.
		output.reset();
		server.handle("Steve: hi");
		server.handle("Alex: yo");
		assertEquals("[Steve] §7[§cAdmin§7] Steve§r hi\n[Alex] §7[§cAdmin§7] Steve§r hi\n"
				+ "[Steve] §7[Member] Alex§r yo\n[Alex] §7[Member] Alex§r yo\n", output.toString(StandardCharsets.UTF_8));
	}
}
