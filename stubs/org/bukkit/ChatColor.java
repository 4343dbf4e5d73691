// Stand-in for the Bukkit API's chat colours: the section-sign codes that the plug-in writes and strips.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), GOLD('6'), YELLOW('e'), WHITE('f');

    private static final String CODES = "0-9a-fk-orA-FK-OR";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Removes every colour and format code. */
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7[" + CODES + "]", "");
    }

    /** Turns altChar followed by a code (such as &b) into the section-sign code. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altChar)) + "(?=[" + CODES + "])", "\u00a7");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
