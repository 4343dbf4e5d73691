// Stand-in for the Bukkit API: an online player with a place, health, effects, armour, permissions,
// and the messages and sounds it has received.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, Long> effectsUntilTick = new EnumMap<>(PotionEffectType.class);
    private final List<Sound> heardSounds = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private double health = 20.0;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /** An operator has every permission; anyone else only those granted. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void grantPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location destination) {
        location = destination.clone();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Standing in a WATER block. */
    public boolean isInWater() {
        return location.getBlock().getType() == Material.WATER;
    }

    public double getHealth() {
        return health;
    }

    public void damage(double amount) {
        // The amount is taken straight off, with no armour reduction or damage event as in Bukkit.
        health = Math.max(0.0, health - amount);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // Only the expiry tick per type is kept, so amplifier and other settings are dropped, and
        // true is returned every time.
        effectsUntilTick.put(effect.getType(), Bukkit.getServer().getScheduler().getCurrentTick() + effect.getDuration());
        return true;
    }

    /** The effects whose duration has not run out. */
    public List<PotionEffectType> getActiveEffectTypes() {
        long now = Bukkit.getServer().getScheduler().getCurrentTick();
        return effectsUntilTick.entrySet().stream().filter(e -> e.getValue() > now).map(Map.Entry::getKey).toList();
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        // The sound is only recorded; position, volume and pitch are ignored and nothing is
        // played, unlike Bukkit.
        heardSounds.add(sound);
    }

    /** The sounds heard and not yet taken; the caller may clear it. */
    public List<Sound> getHeardSounds() {
        return heardSounds;
    }
}
