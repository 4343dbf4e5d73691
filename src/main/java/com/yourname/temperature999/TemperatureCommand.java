/*
 * Handles the /temp command by sending its first argument to a handler for check, toggle, admin
 * set, biomes list or config reload. An empty command or "help" prints the help text. Each handler
 * checks the sender type or permissions itself and reports problems as red chat messages.
 * Temperature reads and writes, the display toggle, the biome lists and the reload all go through
 * the plugin instance passed to the constructor.
 */
package com.yourname.temperature999;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TemperatureCommand implements CommandExecutor {
    private final Temperature999 plugin;

    public TemperatureCommand(Temperature999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelpMessage(sender);
            return true;
        }

        // Lowercasing lets the switch match "CHECK" or "Check". Later arguments are compared with
        // equalsIgnoreCase instead.
        String subCommand = args[0].toLowerCase();
        switch (subCommand) {
            case "check":
                handleCheckCommand(sender, args);
                break;
            case "toggle":
                handleToggleCommand(sender);
                break;
            case "admin":
                handleAdminCommand(sender, args);
                break;
            case "biomes":
                handleBiomesCommand(sender, args);
                break;
            case "config":
                if (args.length > 1 && args[1].equalsIgnoreCase("reload")) {
                    // Reloading needs the general admin node. The admin.set node that
                    // handleAdminCommand also accepts is not enough here.
                    if (sender.hasPermission("temperature999.admin")) {
                        plugin.reloadConfiguration();
                        sender.sendMessage(ChatColor.GREEN + "Configuration reloaded!");
                    } else {
                        sender.sendMessage(ChatColor.RED + "You do not have permission to reload the configuration.");
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /temp config reload");
                }
                break;
            default:
                sender.sendMessage(ChatColor.RED + "Unknown command. Use /temp help for help.");
                break;
        }
        return true;
    }

    private void handleCheckCommand(CommandSender sender, String[] args) {
        // With only "check", the sender reads their own temperature, which needs no permission but
        // does need a Player. With two or more arguments, only args[1] is used, extra arguments
        // are ignored, and temperature999.check.others is required.
        if (args.length == 1) {
            if (sender instanceof Player player) {
                double temp = plugin.getPlayerTemperature(player.getUniqueId());
                player.sendMessage(ChatColor.GOLD + "Your current temperature is: " + String.format("%.1f", temp));
            } else {
                sender.sendMessage(ChatColor.RED + "This command can only be run by a player.");
            }
        } else {
            if (sender.hasPermission("temperature999.check.others")) {
                // A null result covers any name that Bukkit cannot resolve to a player, and it is
                // reported as not found.
                Player target = Bukkit.getPlayer(args[1]);
                if (target != null) {
                    double temp = plugin.getPlayerTemperature(target.getUniqueId());
                    sender.sendMessage(ChatColor.GOLD + target.getName() + "'s current temperature is: " + String.format("%.1f", temp));
                } else {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to check other players' temperature.");
            }
        }
    }

    private void handleToggleCommand(CommandSender sender) {
        if (sender instanceof Player player) {
            plugin.toggleDisplay(player.getUniqueId());
            player.sendMessage(ChatColor.GREEN + "Temperature display toggled.");
        } else {
            sender.sendMessage(ChatColor.RED + "This command can only be run by a player.");
        }
    }

    private void handleAdminCommand(CommandSender sender, String[] args) {
        // Either permission node is enough. "set" must be followed by both a player and a value,
        // so at least four arguments are needed.
        if (sender.hasPermission("temperature999.admin") || sender.hasPermission("temperature999.admin.set")) {
            if (args.length > 3 && args[1].equalsIgnoreCase("set")) {
                Player target = Bukkit.getPlayer(args[2]);
                if (target != null) {
                    try {
                        // Double.parseDouble also accepts forms such as "1e2" or "NaN". Only text
                        // it cannot parse at all reaches the catch below.
                        double temp = Double.parseDouble(args[3]);
                        plugin.setPlayerTemperature(target.getUniqueId(), temp);
                        // The confirmation reads the value back from the plugin instead of echoing
                        // the parsed number, so it shows what was stored.
                        sender.sendMessage(ChatColor.GREEN + "Set " + target.getName() + "'s temperature to " + String.format("%.1f", plugin.getPlayerTemperature(target.getUniqueId())));
                    } catch (NumberFormatException e) {
                        sender.sendMessage(ChatColor.RED + "Invalid temperature value.");
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "Usage: /temp admin set <player> <temp>");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
        }
    }

    private void handleBiomesCommand(CommandSender sender, String[] args) {
        if (sender.hasPermission("temperature999.admin.biomes")) {
            // A missing "list" and a missing or unknown category both produce the same usage
            // message.
            if (args.length > 1 && args[1].equalsIgnoreCase("list")) {
                if (args.length > 2 && args[2].equalsIgnoreCase("hot")) {
                    sender.sendMessage(ChatColor.GOLD + "Hot Biomes:");
                    for (String biome : plugin.getHotBiomes()) {
                        sender.sendMessage(ChatColor.YELLOW + "- " + biome);
                    }
                } else if (args.length > 2 && args[2].equalsIgnoreCase("cold")) {
                    sender.sendMessage(ChatColor.GOLD + "Cold Biomes:");
                    for (String biome : plugin.getColdBiomes()) {
                        sender.sendMessage(ChatColor.YELLOW + "- " + biome);
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "Usage: /temp biomes list <hot/cold>");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "Usage: /temp biomes list <hot/cold>");
            }
        } else {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
        }
    }

    /**
     * The full list is shown to every sender, whatever their permissions, and each handler
     * enforces its own permissions when it runs.
     */
    private void sendHelpMessage(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "====== Temperature999 Help ======");
        sender.sendMessage(ChatColor.YELLOW + "/temp help" + ChatColor.WHITE + " - Show this help");
        sender.sendMessage(ChatColor.YELLOW + "/temp check [player]" + ChatColor.WHITE + " - Checks temperature");
        sender.sendMessage(ChatColor.YELLOW + "/temp toggle" + ChatColor.WHITE + " - Toggles the display");
        sender.sendMessage(ChatColor.YELLOW + "/temp admin set <player> <temp>" + ChatColor.WHITE + " - Sets a player's temperature");
        sender.sendMessage(ChatColor.YELLOW + "/temp biomes list <hot/cold>" + ChatColor.WHITE + " - Lists biomes");
        sender.sendMessage(ChatColor.YELLOW + "/temp config reload" + ChatColor.WHITE + " - Reloads configuration");
    }
}
