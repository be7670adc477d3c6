// Stand-in for the Minecraft server, which is not rebuilt here. It loads the plug-in that
// plugin.yml names with a data folder (the first argument, or target/server/plugins/ServerManager),
// enables it, runs each "<sender> /<command> [args...]" line of standard input as a player of
// stubs/players (name, display name, world, permissions) or as the console, prints what each player
// receives, and disables the plug-in at the end of the input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, World> worlds = new HashMap<>();
	final Map<String, Command> commands = new HashMap<>();
	final PrintStream out;
	final JavaPlugin plugin;
	final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			out.println("CONSOLE: " + message);
		}
	};

	public Server(File dataFolder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		for (String line : Files.readAllLines(Path.of("stubs/players"))) {
			String[] words = line.split(" ");
			World world = worlds.computeIfAbsent(words[2], World::new);
			players.put(words[0].toLowerCase(), new Player(words[0], words[1], world, List.of(words).subList(3, words.length), out));
		}
		PluginDescriptionFile description;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		// Only bare names and aliases are keyed here, whereas Bukkit also accepts each one
		// prefixed with the plug-in's name and a colon.
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			Command command = new Command(name.toString());
			commands.put(name.toString().toLowerCase(), command);
			List<?> aliases = description.getList("commands." + name + ".aliases");
			for (Object alias : aliases == null ? List.of() : aliases) {
				commands.put(alias.toString().toLowerCase(), command);
			}
		}
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.load(this, dataFolder, description);
		plugin.onEnable();
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Command getPluginCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	public void dispatch(String line) {
		String[] words = line.trim().split(" +");
		CommandSender sender = words[0].equalsIgnoreCase("console") ? console : Bukkit.getPlayer(words[0]);
		String label = words.length > 1 ? words[1].replaceFirst("^/", "") : "";
		Command command = getPluginCommand(label);
		if (sender == null) {
			out.println("Unknown sender: " + words[0]);
		} else if (command == null) {
			out.println("Unknown command: /" + label);
		} else {
			// The executor's result is dropped here, whereas Bukkit sends plugin.yml's usage line
			// to the sender when onCommand returns false.
			command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
		}
	}

	public void disable() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "target/server/plugins/ServerManager"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.isBlank()) {
				server.dispatch(line);
			}
		}
		server.disable();
	}
}
