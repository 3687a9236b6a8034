package com.allero.PrefixPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it, by its plugin.yml, and reads what each receiver gets. */
class PrefixPluginTest {
    /**
     * The same UUID that the stub Server gives a player named Steve, so it is the key under which
     * Steve's prefix is expected in config.yml.
     */
    private static final String STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)).toString();
    /**
     * Bob never joins in any test, so commands naming him expect this line.
     */
    private static final String NOT_FOUND = "[CONSOLE] §1[Prefix+] §r§cERROR: §ePlayer not found\n";

    /**
     * JUnit gives each test method its own empty folder, so config.yml starts absent unless
     * start() is run again in the same test.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    private PrefixPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        // Autoflush makes each printed line land in the buffer at once; the constructor also
        // points Bukkit's static lookups at this server.
        server = new Server(plugins, new PrintStream(output, true, StandardCharsets.UTF_8));
        // The cast holds only while the main class named by plugin.yml in target/classes is
        // PrefixPlugin.
        plugin = (PrefixPlugin) server.load(new File("target/classes"));
    }

    /** Types the lines into the server's console and returns what they printed. */
    private String type(String... lines) {
        // Clearing first drops enable output and earlier lines.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private String config() throws Exception {
        // The data folder is named after plugin.yml's name, so this path expects that name to be
        // PrefixPlugin.
        return Files.readString(Path.of(plugins.getPath(), "PrefixPlugin", "config.yml"));
    }

    @Test
    void loadWritesTheConfigAndLogs() throws Exception {
        // The handler is attached before the second start() so that it catches the load message;
        // the first load from @BeforeEach has already run and already logged.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        Logger.getLogger("Minecraft").addHandler(handler);
        start();
        // StreamHandler buffers, so it must be flushed before the buffer is read.
        handler.flush();
        // Removing the handler keeps later tests from writing into this buffer through the shared
        // logger.
        Logger.getLogger("Minecraft").removeHandler(handler);
        assertTrue(config().startsWith("# This Plugin adds Warp-Commands.\nPrefix+:\n  prefix:\n"
                + "    00000000-0000-4000-8000-000000000000: '&2&nAdmin'\n"), config());
        // The expected log line keeps the raw escape sequence in front of the version text.
        assertTrue(log.toString().contains("[Prefix+] \u001B[33mPrefixPluginV.1.0 by allero loaded."), log.toString());
    }

    @Test
    void chatShowsThePrefixOrMemberToEveryOnePlayer() {
        // Console lines without a slash still reach the command, because the server sends any line
        // that is not one of its own keywords to command dispatch.
        type("join Steve", "join Alex", "setprefix Steve &cAdmin");
        // The server's own "<Steve> hi" broadcast is missing, so the plug-in must cancel the chat
        // event and send its formatted line itself, once to each online player in join order.
        assertEquals("[Steve] §7[§cAdmin§7] Steve§r hi\n[Alex] §7[§cAdmin§7] Steve§r hi\n", type("Steve: hi"));
        assertEquals("[Steve] §7[Member] Alex§r yo\n[Alex] §7[Member] Alex§r yo\n", type("Alex: yo"));
    }

    @Test
    void setprefixStoresTheRawPrefixAndSaves() throws Exception {
        type("join Steve");
        // The lowercase name still finds Steve because player lookup ignores case; the reply
        // repeats the name as typed and shows the prefix with & turned into §.
        assertEquals("[CONSOLE] §1[Prefix+] §eSuccessfully set the prefix for steve to §cAdmin\n", type("/setprefix steve &cAdmin"));
        // The prefix is saved unconverted, with its & codes, under Steve's UUID.
        assertTrue(config().contains("    " + STEVE + ": '&cAdmin'\n"), config());
    }

    @Test
    void setprefixErrorsAndPermissions() {
        type("join Steve", "join Alex");
        assertEquals(NOT_FOUND, type("setprefix Bob &cAdmin"));
        // With the prefix missing, onCommand returns false and the server prints the usage line
        // from plugin.yml.
        assertEquals("[CONSOLE] /setprefix <player> <prefix>\n", type("setprefix Steve"));
        // A player with no nodes gets the denial plus the usage line, so the command returns false
        // in this case.
        assertEquals("[Alex] §1[Prefix+] §l§cYou do not have permission to preform this command!\n"
                + "[Alex] /setprefix <player> <prefix>\n", type("Alex: /setprefix Steve x"));
        // Alex's node set is shared with his online player object, so the granted node applies
        // without rejoining.
        type("perm Alex Prefix+.setmyprefix");
        // Holding only the setmyprefix node still denies /setprefix, but the reply has a different
        // colour code and no usage line.
        assertEquals("[Alex] §1[Prefix+] §e§cYou do not have permission to preform this command!\n", type("Alex: /setprefix Steve x"));
        type("perm Alex Prefix+.setprefix");
        assertEquals("[Alex] §1[Prefix+] §eSuccessfully set the prefix for Steve to x\n", type("Alex: /setprefix Steve x"));
    }

    @Test
    void setmyprefixSetsTheSendersOwnPrefix() {
        type("join Alex");
        assertEquals("[Alex] §1[Prefix+] §l§cYou do not have permission to preform this command!\n"
                + "[Alex] /setmyprefix <prefix>\n", type("Alex: /setmyprefix &aBuilder"));
        // op adds "*", which satisfies every permission check.
        type("op Alex");
        assertEquals("[Alex] §1[Prefix+] §eSuccessfully set the prefix to §aBuilder\n", type("Alex: /setmyprefix &aBuilder"));
        assertEquals("[Alex] §7[§aBuilder§7] Alex§r yo\n", type("Alex: yo"));
        // Without a prefix argument only the usage line is printed.
        assertEquals("[Alex] /setmyprefix <prefix>\n", type("Alex: /setmyprefix"));
        // The console has every permission but is still refused, because the command needs a
        // player sender.
        assertEquals("[CONSOLE] §1[Prefix+] §r§cERROR: §eThis command can only preforemed as a player.\n", type("setmyprefix x"));
    }

    @Test
    void removeprefixBringsBackMember() throws Exception {
        type("join Steve", "setprefix Steve &cAdmin");
        // Removing also deletes Steve's key from the saved file, so chat falls back to Member.
        assertEquals("[CONSOLE] §1[Prefix+] §eSuccessfully removed the prefix from Steve\n", type("removeprefix Steve"));
        assertFalse(config().contains(STEVE), config());
        assertEquals("[Steve] §7[Member] Steve§r hi\n", type("Steve: hi"));
        assertEquals(NOT_FOUND, type("removeprefix Bob"));
    }

    @Test
    void prefixPlusShowsItsScreensOrTheUsage() {
        // The leading newline requires the match to start a line that is not the first one
        // printed.
        assertTrue(type("prefix+ info").contains("\n[CONSOLE] §1[Prefix+] §e§3Prefix+ V.§e1.0§3 by §eallero\n"));
        // Both the command name and the subcommand are matched without regard to case here.
        assertTrue(type("Prefix+ HELP").contains("\n[CONSOLE] §1[Prefix+] §e§3/removeprefix <player> §6|§e Removes"));
        assertTrue(type("prefix+ colors").contains("\n[CONSOLE] §1[Prefix+] §e§3&c §6| §cRed Text\n"));
        // An unknown subcommand and a missing one both end in the usage line.
        assertEquals("[CONSOLE] /prefix+ <info|help|colors>\n", type("prefix+ foo"));
        assertEquals("[CONSOLE] /prefix+ <info|help|colors>\n", type("prefix+"));
    }

    @Test
    void aPrefixSurvivesARestart() throws Exception {
        type("join Steve", "setprefix Steve &cAdmin");
        // The new server reads the config saved by the first one, but its online list is empty, so
        // Steve must join again.
        start();
        assertEquals("[Steve] §7[§cAdmin§7] Steve§r hi\n", type("join Steve", "Steve: hi"));
    }

    @Test
    void notifyHelpersSendAsTheirCodeSays() {
        type("join Steve");
        // type() is not used here, so the output is cleared by hand.
        output.reset();
        new Events(plugin).Notify("plain", Bukkit.getPlayer("Steve"), ChatColor.GOLD);
        plugin.Notify(plugin, "tagged", false, Bukkit.getPlayer("Steve"));
        plugin.Notify(plugin, "coloured", false, Bukkit.getPlayer("Steve"), ChatColor.AQUA);
        // Nothing is printed for "hidden": with the flag set to true, a message is only shown
        // while WarpPlugin.ShowWarpMessage is true.
        plugin.Notify(plugin, "hidden", true, Bukkit.getPlayer("Steve"));
        // This change is in memory only; it is not saved.
        plugin.getConfig().set("WarpPlugin.ShowWarpMessage", true);
        plugin.Notify(plugin, "shown", true, Bukkit.getPlayer("Steve"), ChatColor.AQUA);
        assertEquals("[Steve] §6plain\n[Steve] §1[Prefix+] §etagged\n[Steve] §1[Prefix+] §bcoloured\n"
                + "[Steve] §1[Prefix+] §bshown\n", output.toString(StandardCharsets.UTF_8));
    }
}
