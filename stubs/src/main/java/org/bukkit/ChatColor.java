// Stand-in for the Bukkit API (no reachable registry serves it): only the colours this project uses.
package org.bukkit;

public enum ChatColor {
    DARK_BLUE('1'), DARK_AQUA('3'), GOLD('6'), AQUA('b'), RED('c'), YELLOW('e'), BOLD('l'), UNDERLINE('n'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
