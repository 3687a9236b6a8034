// Stand-in for a Minecraft server (no reachable registry serves one): a console that loads plug-in jars by
// their plugin.yml, lets players join, chat and run commands, and prints each message behind its receiver.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final File pluginsFolder;
    private final PrintStream out;
    private final Sender console;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        console = new Sender("CONSOLE", Set.of("*"));
        // Each new Server replaces the one Bukkit points to; Bukkit itself throws when its server
        // is set a second time.
        Bukkit.server = this;
    }

    /** Usage: java -jar stubs.jar PLUGIN.jar... ; then reads console lines until the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Creates the main class that the jar's (or folder's) plugin.yml names, enables it and returns it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugins.add(plugin);
        // Bukkit calls onLoad before onEnable; this stub goes straight to onEnable.
        plugin.onEnable();
        return plugin;
    }

    /** One console line: join NAME, quit NAME, op NAME, perm NAME NODE, NAME: TEXT, or [/]COMMAND ARGS. */
    public void handle(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.isBlank()) {
            return;
        } else if (words[0].equals("join")) {
            online.put(rest.toLowerCase(), new OnlinePlayer(rest));
        } else if (words[0].equals("quit")) {
            online.remove(rest.toLowerCase());
        } else if (words[0].equals("op")) {
            permissionsOf(rest).add("*");
        } else if (words[0].equals("perm")) {
            String[] nameAndNode = rest.split(" ", 2);
            permissionsOf(nameAndNode[0]).add(nameAndNode[1]);
        } else if (words[0].endsWith(":")) {
            String name = words[0].substring(0, words[0].length() - 1);
            Player player = online.get(name.toLowerCase());
            if (player == null) {
                console.sendMessage(name + " is not online");
            } else if (rest.startsWith("/")) {
                dispatch(player, rest.substring(1));
            } else {
                PlayerChatEvent event = new PlayerChatEvent(player, rest);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    online.values().forEach(receiver -> receiver.sendMessage("<" + player.getDisplayName() + "> " + rest));
                }
            }
        } else {
            dispatch(console, line.startsWith("/") ? line.substring(1) : line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (JavaPlugin plugin : plugins) {
            for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
                // Only command names are matched here, while Bukkit also matches aliases, and the
                // permission that plugin.yml gives a command is not checked before onCommand.
                if (command.getKey().equalsIgnoreCase(words[0])) {
                    if (!plugin.onCommand(sender, new Command(command.getKey()), words[0], args)) {
                        // The usage text is sent as it stands, and "null" when it is absent;
                        // Bukkit puts the label in place of <command> and sends nothing for an
                        // empty usage.
                        sender.sendMessage(String.valueOf(command.getValue().get("usage")));
                    }
                    return;
                }
            }
        }
        sender.sendMessage("Unknown command");
    }

    private Set<String> permissionsOf(String name) {
        return permissions.computeIfAbsent(name.toLowerCase(), key -> new HashSet<>());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    /** The console, or a player behind OnlinePlayer: gets each line of a message on this server's output. */
    private class Sender implements CommandSender {
        final String name;
        private final Set<String> nodes;

        Sender(String name, Set<String> nodes) {
            this.name = name;
            this.nodes = nodes;
        }

        @Override
        public void sendMessage(String message) {
            for (String line : message.split("\n")) {
                out.println("[" + name + "] " + line);
            }
        }

        @Override
        public boolean hasPermission(String node) {
            return nodes.contains("*") || nodes.contains(node);
        }
    }

    /** A player has the UUID that an offline-mode server gives its name. */
    private class OnlinePlayer extends Sender implements Player {
        OnlinePlayer(String name) {
            super(name, permissionsOf(name));
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getDisplayName() {
            return name;
        }
    }
}
