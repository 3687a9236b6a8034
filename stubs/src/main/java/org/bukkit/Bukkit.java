// Stand-in for the Bukkit API (no reachable registry serves it): only the members this project calls.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    /** The online player of that name, without regard to case, else null. */
    public static Player getPlayer(String name) {
        return server.online.get(name.toLowerCase());
    }
}
