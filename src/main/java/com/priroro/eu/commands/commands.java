/*
 * Handles the find, broadcast, ServerManager and ClearChat commands for players, building every
 * message from config templates. onCommand first fills %prefix%, %player% and %displayname% into
 * each template, then branches on the command name and checks a permission per action; the format
 * helpers fill the remaining placeholders and translate & color codes. The reset subcommand uses
 * the instance fields to require two calls from the same sender, and the reload, save and reset
 * paths share the plugin's config file with MainClass's startup logic. Senders that are not
 * players get no reply, and every path returns true.
 */
package com.priroro.eu.commands;

import com.priroro.eu.MainClass;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class commands implements CommandExecutor {
	
	/**
	 * On this instance, call 1 asks to confirm and call 2 from the same sender resets and starts
	 * the count over. A call from another sender is that sender's call 1.
	 */
	int resetInt = 0;
	/**
	 * The sender whose reset call was counted last; it is compared by reference, so a different
	 * sender object restarts the count.
	 */
	CommandSender resetSender;
	
	/**
	 * Returns true on every path, so Bukkit never prints the command's usage text; failures are
	 * reported through config messages instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (sender instanceof Player) {
			// Looks up the running MainClass instance and reads its configuration on every call,
			// so a reload takes effect on the next command.
			Plugin plugin = MainClass.getPlugin(MainClass.class);
			
			String prefix = format(plugin.getConfig().getString("pluginPrefix"));
			// Only argError and clearChat are color-translated here; the other templates keep
			// their & codes until a format helper adds %target%, %permission% or %world% and
			// translates them.
			String argError = format(plugin.getConfig().getString("errorMessages.argumentsError").replace("%prefix%", prefix).replace("%player%", sender.getName()).replace("%displayname%",((Player)sender).getDisplayName()));
			String permissionDefault = plugin.getConfig().getString("errorMessages.permissionError").replace("%prefix%", prefix).replace("%player%", sender.getName()).replace("%displayname%",((Player)sender).getDisplayName());
			String playerDefault = plugin.getConfig().getString("errorMessages.playerNotFound").replace("%prefix%", prefix).replace("%player%", sender.getName()).replace("%displayname%",((Player)sender).getDisplayName());
			String findMessageDefault = plugin.getConfig().getString("messages.findMessage").replace("%prefix%", prefix).replace("%player%", sender.getName()).replace("%displayname%",((Player)sender).getDisplayName());
			String disabledWorldDefault = plugin.getConfig().getString("errorMessages.playerIsOnDisabledWorld").replace("%prefix%", prefix).replace("%player%", sender.getName()).replace("%displayname%",((Player)sender).getDisplayName());
			String broadcastDefault = plugin.getConfig().getString("broadcast.format").replace("%player%", sender.getName()).replace("%prefix%", prefix).replace("%displayname%",((Player)sender).getDisplayName()).replace("%displayname%",((Player)sender).getDisplayName());
			String clearChat = format(plugin.getConfig().getString("messages.clearChat").replace("%player%", sender.getName()).replace("%prefix%", prefix).replace("%displayname%",((Player)sender).getDisplayName()).replace("%displayname%",((Player)sender).getDisplayName()));
			if (cmd.getName().equalsIgnoreCase("find")) {
				if (sender.hasPermission("ServerManager.find")) {
					if (args.length > 0) {
						Player target = Bukkit.getPlayer(args[0]);
						// When no player matches args[0], the name as typed, not a resolved one,
						// fills %target% in the not-found message.
						if (target == null || target.isOnline() == false) {
							sender.sendMessage(formatTarget(playerDefault,args[0]));
							return true;
							}else {
							// With permissionBypassFindWorlds on, holders of
							// ServerManager.findBypass see players in any world; everyone else,
							// and everyone when the option is off, goes through the disabled-world
							// check below.
							if (plugin.getConfig().getBoolean("configuration.permissionBypassFindWorlds")) {
								if (sender.hasPermission("ServerManager.findBypass")) {
									sender.sendMessage(formatFind(findMessageDefault, target.getName(), target.getWorld().getName()));
									return true;
									}else {
									// Converts the configured world names to an array; a name with
									// no loaded world yields null from Bukkit.getWorld, which
									// never equals the target's world, so it blocks nothing.
									String[] worlds = plugin.getConfig().getList("configuration.disabledWorlds").toArray(new String[0]);
									for (int i=0;i!=worlds.length;i++) {
										if (target.getWorld() == Bukkit.getWorld(worlds[i])) {
											sender.sendMessage(formatTarget(disabledWorldDefault, target.getName()));
											return true;
											}
										}
									sender.sendMessage(formatFind(findMessageDefault, target.getName(), target.getWorld().getName()));
									return true;
									}
								}else {
								String[] worlds = plugin.getConfig().getList("configuration.disabledWorlds").toArray(new String[0]);
								for (int i=0;i!=worlds.length;i++) {
									if (target.getWorld() == Bukkit.getWorld(worlds[i])) {
										sender.sendMessage(formatTarget(disabledWorldDefault, target.getName()));
										return true;
										}
									}
								sender.sendMessage(formatFind(findMessageDefault, target.getName(), target.getWorld().getName()));
								return true;
								}
							}
						}else {
						sender.sendMessage(argError);
						return true;
						}
					}else {
					sender.sendMessage(formatPermission(permissionDefault, "ServerManager.find"));
					return true;
					}
				}else {
				if (cmd.getName().equalsIgnoreCase("broadcast")) {
					if (sender.hasPermission("ServerManager.broadcast")) {
						if (args.length > 0) {
							// Each argument is prefixed with a space, so args [hello, world] give
							// " hello world", leading space included, before it replaces
							// %message%.
							String message = "";
							for (int i=0;i!=args.length;i++) {
								message = message + " " + args[i];
								}
							if (plugin.getConfig().getBoolean("broadcast.playSoundOnBroadcast")) {
								// soundId must be the name of a Sound enum constant; Sound.valueOf
								// throws IllegalArgumentException otherwise, before any message is
								// broadcast.
								Sound sound = Sound.valueOf(plugin.getConfig().getString("broadcast.soundId"));
								for (Player p : plugin.getServer().getOnlinePlayers()) {
									p.playSound(p.getLocation(), sound, 1, 1);
									}
								}
							// Color codes are translated after %message% is inserted, so & codes
							// typed by the sender also take effect.
							Bukkit.broadcastMessage(format(broadcastDefault.replace("%message%", message)));
							return true;
							}else {
							sender.sendMessage(argError);
							return true;
							}
						}else {
						sender.sendMessage(formatPermission(permissionDefault, "ServerManager.broadcast"));
						return true;
						}
					}else {
					if (cmd.getName().equalsIgnoreCase("ServerManager")) {
						// With no arguments the command shows the version line below; an unknown
						// subcommand falls through every branch and sends nothing.
						if (args.length > 0) {
							if (args[0].equalsIgnoreCase("help")) {
								if (sender.hasPermission("ServerManager.help")) {
									sender.sendMessage(format("&b---------//ServerManager help\\\\---------\n&e&l/sm &e- info\n&e&l/sm help &e- ServerManager help command\n&e&l/sm reload &e- reload config\n&e&l/sm save &e- save config\n&e&l/sm reset &e- reset config to default\n&e&l/broadcast &e- broadcast message\n&e&l/bc &e- alias for /broadcast\n&e&l/shout &e- alias for /broadcast\n&e&l/find &e- get player`s world\n&e&l/f &e- alias for /find\n&e&l/where &e- alias for /find\n&b------------------------------------------"));
									}else {
									sender.sendMessage(formatPermission(permissionDefault, "ServerManager.help"));
									return true;
									}
								}else {
								if (args[0].equalsIgnoreCase("reload")) {
									if (sender.hasPermission("ServerManager.reload")) {
										sender.sendMessage(format(plugin.getConfig().getString("messages.reloading").replace("%prefix%", prefix)));
										// Writing the default first recreates config.yml if it was
										// removed, so reloadConfig then reads a file from disk.
										plugin.saveDefaultConfig();
										plugin.reloadConfig();
										sender.sendMessage(format(plugin.getConfig().getString("messages.reloaded").replace("%prefix%", prefix)));
										}else {
										sender.sendMessage(formatPermission(permissionDefault, "ServerManager.reload"));
										return true;
										}
									}else {
									if (args[0].equalsIgnoreCase("save")) {
										if (sender.hasPermission("ServerManager.save")) {
											sender.sendMessage(format(plugin.getConfig().getString("messages.saving").replace("%prefix%", prefix)));
											// Saving only writes the bundled default when
											// config.yml is absent; existing file contents and
											// in-memory values are left as they are.
											plugin.saveDefaultConfig();
											sender.sendMessage(format(plugin.getConfig().getString("messages.saved").replace("%prefix%", prefix)));
											}else {
											sender.sendMessage(formatPermission(permissionDefault, "ServerManager.save"));
											return true;
											}
										}else {
										if (args[0].equalsIgnoreCase("reset")) {
											if (sender.hasPermission("ServerManager.reset")) {
												// first call asks for confirmation, the second backs up the config and restores the default
												resetInt ++;
												// Example: A calls once (count 1, asks), B calls
												// (count resets to 1 for B, asks), then A calls
												// again and is asked again because the sender
												// changed.
												if (sender != resetSender) {
													resetSender = sender;
													resetInt = 1;
													}
												if (resetInt == 1){
													sender.sendMessage(format(plugin.getConfig().getString("messages.resetingConfirm").replace("%prefix%", prefix)));
													}else {
													if (resetInt == 2) {
														resetInt = 0;
														File config = new File(plugin.getDataFolder(), "/config.yml");
											   			Date now = new Date();
											   			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy-HH-mm");
											   			// Mirrors the startup reset in MainClass; the
											   			// in-memory config is not reloaded here, so values
											   			// stay as before until /sm reload.
											   			File newConfig = new File(plugin.getDataFolder(), "/backup/config."+format.format(now)+".yml");          
											   			File backup =  new File(plugin.getDataFolder(), "/backup/");
											   			if(!backup.exists()){
											   			backup.mkdir();
											   			}
											   			if(!newConfig.exists()){
											   			config.renameTo(newConfig);
											   			}
											   			plugin.saveDefaultConfig();
			        										}
													}
												}else {
												sender.sendMessage(formatPermission(permissionDefault, "ServerManager.reset"));
												return true;
												}
											}
										}
									}
								}
							}else {
							sender.sendMessage(format("&a&lServerManager - v." + plugin.getDescription().getVersion() + "\n&aUse &c/sm help &aor &c/ServerManager help&a to get help\n&aPlugin made by: Brambleworth"));
							}
						}else {
						if (cmd.getName().equalsIgnoreCase("ClearChat")) {
							if (sender.hasPermission("ServerManager.clearChat")) {
								// Two hundred lines of a newline and a space push earlier chat out
								// of view for every player before the clear message is broadcast.
								Bukkit.broadcastMessage(StringUtils.repeat("\n ", 200));
								Bukkit.broadcastMessage(clearChat);
								}else {
								sender.sendMessage(formatPermission(permissionDefault, "ServerManager.clearChat"));
								return true;
								}
							}
						}
					}
				}
			
			}
		
		return true;
		}
	
	/**
	 * Translates & color codes, for example &e to yellow, without filling any placeholder.
	 */
	public String format(String str) {
		str = ChatColor.translateAlternateColorCodes('&', str);
		return str;
		}
	
	/**
	 * Fills %permission% with the missing node name, for example ServerManager.find, then
	 * translates & color codes; formatTarget and formatFind do the same for %target% and %world%,
	 * and String.replace fills every occurrence.
	 */
	public String formatPermission(String str, String permission) {
		str = str.replace("%permission%", permission);
		str = ChatColor.translateAlternateColorCodes('&', str);
		return str;
		}
	
	public String formatTarget(String str, String target) {
		str = str.replace("%target%", target);
		str = ChatColor.translateAlternateColorCodes('&', str);
		return str;
		}
	
	public String formatFind(String str, String target, String world) {
		str = str.replace("%target%", target).replace("%world%", world);
		str = ChatColor.translateAlternateColorCodes('&', str);
		return str;
		}
	
	}
