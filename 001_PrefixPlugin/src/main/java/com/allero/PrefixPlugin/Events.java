package com.allero.PrefixPlugin;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

/**
 * Chat listener that replaces the default chat output with a prefixed line sent to each online
 * player.
 */
public class Events implements Listener {
    PrefixPlugin plug = null;
    /**
     * The constructor registers the listener itself, so constructing it once in onEnable is enough
     * to hook it in.
     */
    public Events(PrefixPlugin plugin){
        plug = plugin;
        plug.getServer().getPluginManager().registerEvents(this ,plug);
    }
    /**
     * Every chat message is cancelled and rebuilt here, so no chat line reaches players in the
     * server's default format.
     */
    @EventHandler
    public void onPlayerChatEvent(PlayerChatEvent ev) {


        // Getting the player of the chat message
        Player p = ev.getPlayer();


        // Cheking if the player has a prefix
        if(plug.getConfig().contains("Prefix+.prefix." + p.getUniqueId())){
            //Save the chat panel text into msg
            String msg = ev.getMessage();

            //Cancels the default chat message event
            ev.setCancelled(true);

            // Concatenating the UUID already calls toString, so this key matches the one checked
            // by contains above.
            String prefix = plug.getConfig().getString("Prefix+.prefix." + p.getUniqueId().toString());

            // Prefixes are stored with '&' codes and turned into '§' formatting codes only when
            // shown. Every '&' is converted, including ones meant literally.
            prefix = prefix.replace("&", "§");

            //Creating a loop through the online players
            for(int i = 0; i < plug.getServer().getOnlinePlayers().size(); i++){

                //Save the getted player
                Player pl = (Player) plug.getServer().getOnlinePlayers().toArray()[i];

                //Sends the message with format "[prefix] " to the player

                pl.sendMessage("§7[" + prefix + "§7] " + p.getDisplayName() + "§r " + msg);


            }
        }
        else {
            //Save the chat panel text into msg
            String msg = ev.getMessage();

            //Cancels the default chat message event
            ev.setCancelled(true);

            //Creating a loop through the online players
            for(int i = 0; i < plug.getServer().getOnlinePlayers().size(); i++){

                //Save the getted player
                Player pl = (Player) plug.getServer().getOnlinePlayers().toArray()[i];

                //Sends the message to  the player

                pl.sendMessage("§7[Member] " + p.getDisplayName() + "§r " + msg);


            }

        }

}
    /**
     * The sender must be a CommandSender or the cast throws; color is concatenated through its
     * toString.
     */
    public void Notify(String text, Object sender, Object color) {
        ((CommandSender) sender).sendMessage(color + text);
        // Just a simple function to notify sender easy.
    }
}
