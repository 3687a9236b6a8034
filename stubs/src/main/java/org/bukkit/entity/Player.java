// Stand-in for the Bukkit API (no reachable registry serves it): only the members this project calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    UUID getUniqueId();

    String getDisplayName();
}
