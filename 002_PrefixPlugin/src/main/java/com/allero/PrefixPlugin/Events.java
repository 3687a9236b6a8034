package com.allero.PrefixPlugin;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class Events implements Listener {
	
	PrefixPlugin plug = null;
	
	public Events(PrefixPlugin plugin) {
		plug = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
	}

	@EventHandler
	public void onPlayerChatEvent(PlayerChatEvent ev){
		Player player = ev.getPlayer();
		// Players without a stored prefix get the "[Member]" tag.
		if(plug.getConfig().contains("Prefix+.prefix."+player.getUniqueId())){	
		// get message contents
		String message = ev.getMessage();
		
		// cancel the original chat message; it is re-sent below with the prefix
		ev.setCancelled(true);
		
		// stored prefix, with '&' colour codes turned into section-sign codes
		String pref = plug.getConfig().getString("Prefix+.prefix."+player.getUniqueId().toString());
		 // Turns '&' colour codes into '§' codes, so "&cAdmin" becomes "§cAdmin".
		 pref = pref.replace("&", "§");
		
		for(int i = 0; i < plug.getServer().getOnlinePlayers().size(); i++){
			Player p = (Player) plug.getServer().getOnlinePlayers().toArray()[i];
			
			// Example: prefix "&cAdmin", name Steve, message "hi" gives "§7[§cAdmin§7] Steve§r hi"
			// to every online player.
			p.sendMessage("§7"+"["+pref+"§7"+"] "+player.getDisplayName()+"§r"+" "+message);
		}
		
	
		}else{
			
			// get message contents
			String message = ev.getMessage();
			
			// cancel the original chat message; it is re-sent below with the default prefix
			ev.setCancelled(true);
				
				for(int i = 0; i < plug.getServer().getOnlinePlayers().size(); i++){
					Player p = (Player) plug.getServer().getOnlinePlayers().toArray()[i];
					p.sendMessage("§7"+"[Member] "+player.getDisplayName()+"§r"+" "+message);
				}
				
		}
	}

	/**
	 * sender must be a CommandSender or the cast throws; color is put in front of text.
	 */
	public void Notify(String text, Object sender, Object color) {
		((CommandSender) sender).sendMessage(color+text);
		
	}
	

}
