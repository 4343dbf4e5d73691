/*
 * Exposes each online player's temperature, read from the plugin by UUID, to PlaceholderAPI under
 * the "temperature999" identifier. onRequest matches the lowercased parameter to one of four
 * outputs: a rounded number, a band label, a scaled number or an icon. The label and icon helpers
 * both sort the value into five bands.
 */
package com.yourname.temperature999;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class TemperaturePlaceholderExpansion extends PlaceholderExpansion {

    private final Temperature999 plugin;

    public TemperaturePlaceholderExpansion(Temperature999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "temperature999";
    }

    @Override
    public String getAuthor() {
        // Uses the author list's toString, so several authors render in brackets, such as "[A,
        // B]".
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps this expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Offline players get an empty string, so the placeholder renders blank; null is kept for
        // unknown parameters.
        if (player == null || !player.isOnline()) {
            return "";
        }
        Player onlinePlayer = player.getPlayer();
        if (onlinePlayer == null) return "";

        switch (params.toLowerCase()) {
            case "temperature":
                return String.valueOf(Math.round(plugin.getPlayerTemperature(onlinePlayer.getUniqueId())));
            
            case "temperature_formatted":
                return getTemperatureText(plugin.getPlayerTemperature(onlinePlayer.getUniqueId()));
            
            case "temperature_fahrenheit":
                double temperature = plugin.getPlayerTemperature(onlinePlayer.getUniqueId());
                if (plugin.isUseFahrenheitSystem()) {
                    // The cast truncates after scaling: 33.5 becomes 40.2, then "40".
                    return String.valueOf((int) (temperature * 1.2));
                }
                return String.valueOf(Math.round(temperature));
            
            case "temperature_icon":
                return getTemperatureIcon(plugin.getPlayerTemperature(onlinePlayer.getUniqueId()));
            
            default:
                return null;
        }
    }

    private String getTemperatureText(double temperature) {
        if (plugin.isUseFahrenheitSystem()) {
            // Each threshold here is the other branch's times 1.2, so both branches choose the
            // same label: 50 scales to 60 and is Normal either way.
            double fahrenheit = temperature * 1.2;
            if (fahrenheit < 24) return "Freezing";
            if (fahrenheit < 48) return "Cold";
            if (fahrenheit < 72) return "Normal";
            if (fahrenheit < 96) return "Warm";
            return "Hot";
        } else {
            if (temperature < 20) return "Freezing";
            if (temperature < 40) return "Cold";
            if (temperature < 60) return "Normal";
            if (temperature < 80) return "Warm";
            return "Hot";
        }
    }

    private String getTemperatureIcon(double temperature) {
        // Simple temperature icons
        if (temperature < 20) return "❄"; // Freezing
        if (temperature < 40) return "🧊"; // Cold
        if (temperature < 60) return "🌡"; // Normal
        if (temperature < 80) return "🔥"; // Warm
        return "✨"; // Hot
    }
}
