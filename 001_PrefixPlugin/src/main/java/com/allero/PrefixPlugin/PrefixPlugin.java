/*
 * Runs a chat prefix plugin: on enable it registers the Events chat listener, seeds and saves the
 * config, and logs a coloured start line, and onCommand then handles setprefix, setmyprefix,
 * removeprefix and prefix+ by reading and writing keys of the form Prefix+.prefix.<player UUID>.
 * Prefixes are stored raw with & colour codes. The Events listener looks up that same key on every
 * chat message, replaces & with § to build the shown tag, and falls back to [Member] when the key
 * is absent. The Notify overloads send each reply to the sender behind a dark blue [Prefix+] tag.
 */
package com.allero.PrefixPlugin;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PrefixPlugin extends JavaPlugin {
    public PrefixPlugin plugin = this;
    /**
     * ANSI escape sequences that colour text in a terminal, used only by the start-up log line in
     * onEnable and closed with ANSI_RESET so later console output is not tinted.
     */
    public static final String ANSI_RESET = "\u001B[0m";
    public static final String ANSI_BLACK = "\u001B[30m";
    public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_GREEN = "\u001B[32m";
    public static final String ANSI_YELLOW = "\u001B[33m";
    public static final String ANSI_BLUE = "\u001B[34m";
    public static final String ANSI_PURPLE = "\u001B[35m";
    public static final String ANSI_CYAN = "\u001B[36m";
    public static final String ANSI_WHITE = "\u001B[37m";
/**
 * Logs through the shared logger named Minecraft rather than the plugin's own getLogger(), so the
 * line carries no plugin name of its own, which is why the message adds [Prefix+] by hand.
 */
public final Logger logger = Logger.getLogger("Minecraft");
    @Override
    public void onEnable() {
        super.onEnable();
        // The Events constructor registers itself with the plugin manager, so creating it is all
        // that is needed. It reads getConfig() on each chat message rather than caching it, so the
        // config loaded below and any later command changes are seen.
        new Events(this);

        String pluginName = this.getDescription().getName();
        String pluginVersion = this.getDescription().getVersion();
        // get(0) needs at least one author in the plugin description, or it throws and enable
        // stops here.
        String pluginAuthor = this.getDescription().getAuthors().get(0);
        plugin = this;

        //config part following
        this.reloadConfig();

        // copyDefaults(true) then saveConfig() writes the default entry into config.yml while
        // keeping keys already there, and the reload after it makes memory match the saved file.
        getConfig().options().header("This Plugin adds Warp-Commands.");
        getConfig().addDefault("Prefix+.prefix.00000000-0000-4000-8000-000000000000", "&2&nAdmin");


        getConfig().options().copyDefaults(true);
        saveConfig();
        this.reloadConfig();


        logger.info(ANSI_BLUE + "[Prefix+] " + ANSI_YELLOW + pluginName + "V." + pluginVersion + " by " + pluginAuthor + " loaded." + ANSI_RESET);

    }

    /**
     * Each command block checks its name case-insensitively. Returning false makes Bukkit show the
     * usage text for that command, while returning true means the reply was already sent. A sender
     * without the block's permission gets a message and falls through to the later name checks,
     * none of which match, so the method ends at the final return false.
     */
    public boolean onCommand (CommandSender sender, Command command , String label , String[] args) {
        Player player = null;

        // Stays null for the console or any other non-player sender, which setmyprefix uses to
        // refuse senders that have no UUID of their own.
        if(sender instanceof Player){
            player = (Player) sender;
        }
        if(command.getName().equalsIgnoreCase("setprefix")){
            // Reaching the setprefix body needs both Prefix+.setmyprefix and Prefix+.setprefix. A
            // sender with only the first gets the red denial below and true is returned.
            if(sender.hasPermission("Prefix+.setmyprefix")) {
                if(args.length != 2){
                    return false;
                }
                if(sender.hasPermission("Prefix+.setprefix")){
                        String wer = args[0];
                        String prefix = args[1];

                        // Returns null when no online player matches the name, so prefixes can
                        // only be set for players who are currently online.
                        Player pl = Bukkit.getPlayer(wer);
                        if (pl == null) {
                            Notify(plugin, ChatColor.RED + "ERROR: " + ChatColor.YELLOW + "Player not found", false, sender, ChatColor.RESET);
                            return true;
                        } else {
                            FileConfiguration config = this.getConfig();
                            // Stores the raw argument with its & codes, and translation happens
                            // only when shown. For example, "&2Admin" is saved as typed and shown
                            // as §2Admin in this reply and in chat.
                            config.set("Prefix+.prefix." + pl.getUniqueId(), prefix);
                            String newprefix = prefix.replace("&", "§");
                            Notify(plugin, "Successfully set the prefix for " + wer + " to " + newprefix, false, sender, ChatColor.YELLOW);
                    }
                    // Saves the new value to disk and reloads it, so the in-memory config matches
                    // the file before the next chat message reads it.
                    getConfig().options().copyDefaults(true);
                    saveConfig();
                    this.reloadConfig();
                } else {
                    Notify(plugin, ChatColor.RED + "You do not have permission to preform this command!", false, sender);
                }
                return true;
            } else {
                Notify(plugin, "§cYou do not have permission to preform this command!", false, sender, ChatColor.BOLD);
            }
        }
        if(command.getName().equalsIgnoreCase("setmyprefix")){
            if(sender.hasPermission("Prefix+.setmyprefix")) {
                if(player == null){
                    Notify(plugin, ChatColor.RED + "ERROR: " + ChatColor.YELLOW + "This command can only preforemed as a player.", false, sender, ChatColor.RESET);
                    return true;
                }
                if(args.length != 1){
                    return false;
                }
                // Keyed by the sender's own UUID, so the prefix survives name changes. Here the
                // config is saved without a reload, because the in-memory value set just above is
                // already current.
                getConfig().set("Prefix+.prefix." + player.getUniqueId(),args[0]);
                saveConfig();
                String newprefix = args[0].replace("&", "§");
                Notify(plugin, "Successfully set the prefix to " + newprefix,false,sender,ChatColor.YELLOW);
                return true;
            } else {
                Notify(plugin, "§cYou do not have permission to preform this command!", false, sender, ChatColor.BOLD);
            }
        }
        if(command.getName().equalsIgnoreCase("removeprefix")){
            if(sender.hasPermission("Prefix+.removeprefix")) {
                if(args.length != 1){
                    return false;
                }
                Player pl = Bukkit.getPlayer(args[0]);
                if(pl == null) {
                    Notify(plugin, ChatColor.RED + "ERROR: " + ChatColor.YELLOW + "Player not found", false, sender, ChatColor.RESET);
                    return true;
                } else {
                    // Setting the key to null deletes it, so the listener's contains check fails
                    // and the player's chat falls back to the [Member] tag.
                    getConfig().set("Prefix+.prefix." + pl.getUniqueId(), null);
                    saveConfig();
                    Notify(plugin, "Successfully removed the prefix from " + args[0], false, sender,ChatColor.YELLOW);
                }
                return true;
            } else {
                Notify(plugin, "§cYou do not have permission to preform this command!", false, sender, ChatColor.BOLD);
            }
        }

        // Expects exactly one sub-argument: info, help or colors. Anything else, or a different
        // count, returns false so Bukkit shows usage.
        if (command.getName().equalsIgnoreCase("Prefix+")) {
            if (args.length != 1) {
                return false;
            }
            if (args[0].equalsIgnoreCase("info")){
                // Shows information
                Notify(plugin, "" + ChatColor.AQUA + "--------", false, sender);
                Notify(plugin, ChatColor.GOLD + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Prefix+ Info:\n", false, sender);
                Notify(plugin, "", false, sender);
                Notify(plugin, "" + ChatColor.DARK_AQUA + "Prefix+ V." + ChatColor.YELLOW + "" + this.getDescription().getVersion() + ChatColor.DARK_AQUA + " by " + ChatColor.YELLOW + this.getDescription().getAuthors().get(0), false, sender);
                Notify(plugin, "" + ChatColor.DARK_AQUA + "Programmingtime for V.1.0:" + ChatColor.YELLOW + " 1 Week", false, sender);
                Notify(plugin, "" + ChatColor.DARK_AQUA + "With help of:" + ChatColor.YELLOW + "Nobody" + ChatColor.DARK_AQUA + ":D", false, sender);
                Notify(plugin, "" + ChatColor.AQUA + "--------", false, sender);
            } else if(args[0].equalsIgnoreCase("help")) {
                // Shows all commands
                Notify(plugin, "" + ChatColor.AQUA + "--------", false, sender);
                Notify(plugin, ChatColor.GOLD + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Prefix+ Help:", false, sender);
                Notify(plugin, "", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "/setprefix <player> <prefix> " + ChatColor.GOLD + "|" + ChatColor.YELLOW + " Sets the prefix for a specified player.", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "/setmyprefix <prefix> " + ChatColor.GOLD + "|" + ChatColor.YELLOW + " Sets the prefix for the player who preformed the command.", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "/removeprefix <player> " + ChatColor.GOLD + "|" + ChatColor.YELLOW + " Removes the prefix for a specified player.", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "/prefix+ info " + ChatColor.GOLD + "|" + ChatColor.YELLOW + " Displays information about the plugin.", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "/prefix+ help " + ChatColor.GOLD + "|" + ChatColor.YELLOW + " Displays all commands and their use.", false, sender);
                Notify(plugin, "" + ChatColor.AQUA + "--------", false, sender);
            } else if(args[0].equalsIgnoreCase("colors")) {
                // Shows all colors
                Notify(plugin, "" + ChatColor.AQUA + "--------", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "Text Colors: ", false, sender);
                // Each row prints the literal &-code, then a sample coloured with its § form, so
                // players see what to type in a prefix and how it will look.
                Notify(plugin, ChatColor.DARK_AQUA + "&0 " + ChatColor.GOLD + "" + "|" + " " + "§0" + "Black Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&1 " + ChatColor.GOLD + "" + "|" + " " + "§1" + "Dark Blue Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&2 " + ChatColor.GOLD + "" + "|" + " " + "§2" + "Dark Green Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&3 " + ChatColor.GOLD + "" + "|" + " " + "§3" + "Dark Aqua Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&4 " + ChatColor.GOLD + "" + "|" + " " + "§4" + "Dark Red Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&5 " + ChatColor.GOLD + "" + "|" + " " + "§5" + "Dark Purple Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&6 " + ChatColor.GOLD + "" + "|" + " " + "§6" + "Gold Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&7 " + ChatColor.GOLD + "" + "|" + " " + "§7" + "Gray Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&8 " + ChatColor.GOLD + "" + "|" + " " + "§8" + "Dark Gray Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&9 " + ChatColor.GOLD + "" + "|" + " " + "§9" + "Blue Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&a " + ChatColor.GOLD + "" + "|" + " " + "§a" + "Green Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&b " + ChatColor.GOLD + "" + "|" + " " + "§b" + "Aqua Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&c " + ChatColor.GOLD + "" + "|" + " " + "§c" + "Red Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&d " + ChatColor.GOLD + "" + "|" + " " + "§d" + "Light Purple Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&e " + ChatColor.GOLD + "" + "|" + " " + "§e" + "Yellow Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&f " + ChatColor.GOLD + "" + "|" + " " + "§f" + "White Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "Text Modifiers: ", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&k " + ChatColor.GOLD + "" + "|" + " " + "§k" + "Obfuscated Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&l " + ChatColor.GOLD + "" + "|" + " " + "§l" + "BoldText", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&m " + ChatColor.GOLD + "" + "|" + " " + "§m" + "Strikethrough Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&n " + ChatColor.GOLD + "" + "|" + " " + "§n" + "Underlined Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&o " + ChatColor.GOLD + "" + "|" + " " + "§o" + "Italic Text", false, sender);
                Notify(plugin, ChatColor.DARK_AQUA + "&r " + ChatColor.GOLD + "" + "|" + " " + "§r" + "Reset", false, sender);
                Notify(plugin, "" + ChatColor.AQUA + "--------", false, sender);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Every caller passes false, so the message is always sent. The text follows the tag in yellow
     * unless it carries its own colour codes, as the red denial messages do.
     */
    public void Notify(JavaPlugin plugin, Object object, Boolean prüf, Object sender) {
        // If the check is true and WarpPlugin.ShowWarpMessage is true OR the check is false, a notification is send.
        if(prüf && plugin.getConfig().getBoolean("WarpPlugin.ShowWarpMessage") || !prüf) {
            ((CommandSender) sender).sendMessage(ChatColor.DARK_BLUE + "[Prefix+] " + ChatColor.YELLOW + object);

        }// If the check is false, the players will be notifies via this function.
        else if(!prüf) {
            ((CommandSender) sender).sendMessage(ChatColor.DARK_BLUE + "[Prefix+] " + ChatColor.YELLOW + object);
        }
    }
    /**
     * Sends with the given colour when prüf is false. When prüf is true it sends only if the
     * WarpPlugin.ShowWarpMessage key is true, and getBoolean gives false for a missing key, so in
     * that case nothing is sent.
     */
    public void Notify(JavaPlugin plugin, Object text, Boolean prüf, Object sender, ChatColor color) {
        // If the check is true and WarpPlugin.ShowWarpMessage is true, a notification is send.
        if(prüf && plugin.getConfig().getBoolean("WarpPlugin.ShowWarpMessage")) {
            ((CommandSender) sender).sendMessage(ChatColor.DARK_BLUE + "[Prefix+] " + color + text);

        }// If the check is false, the players will be notifies via this function.
        else if(!prüf) {
            ((CommandSender) sender).sendMessage(ChatColor.DARK_BLUE + "[Prefix+] " + color + text);
        }
    }
}
