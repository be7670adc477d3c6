/*
 * Enables and disables the plugin. On enable it writes the bundled config if none exists, hands
 * four commands to executors, and, when resetConfig is true, moves config.yml into a backup folder
 * under a minute-stamped name before writing the default again.
 */
package com.priroro.eu;

import com.priroro.eu.commands.commands;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {

	@Override
	public void onEnable() {
		System.out.println("ServerManager >> Enablin ServerManager");
		saveDefaultConfig();
		// Each command gets a new executor, so the reset confirmation count kept per instance is
		// not shared between commands.
		getCommand("find").setExecutor(new commands());
		getCommand("broadcast").setExecutor(new commands());
		getCommand("ServerManager").setExecutor(new commands());
		getCommand("ClearChat").setExecutor(new commands());
		if (getConfig().getBoolean("resetConfig")) {
			File config = new File(this.getDataFolder(), "/config.yml");
			Date now = new Date();
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy-HH-mm");
			File newConfig = new File(this.getDataFolder(), "/backup/config."+format.format(now)+".yml");          
			File backup =  new File(this.getDataFolder(), "/backup/");
			if(!backup.exists()){
			backup.mkdir();
			}
			if(!newConfig.exists()){
			config.renameTo(newConfig);
			}
			// This writes the bundled default only if config.yml was moved away. A backup of the
			// same minute is kept, and config.yml with it.
			this.saveDefaultConfig();
			}
		
	}
	
	
	@Override
	public void onDisable() {
		System.out.println("ServerManager >> Disablin ServerManager");
		saveDefaultConfig();
		}

}
