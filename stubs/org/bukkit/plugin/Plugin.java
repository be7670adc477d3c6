// Stand-in for the server's view of a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	FileConfiguration getConfig();

	void saveDefaultConfig();

	void reloadConfig();

	File getDataFolder();

	PluginDescriptionFile getDescription();

	Server getServer();
}
