// Stand-in for an online player of the server: what it receives is printed with its name.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	final String name;
	final String displayName;
	final World world;
	final List<String> permissions;
	final PrintStream out;

	public Player(String name, String displayName, World world, List<String> permissions, PrintStream out) {
		this.name = name;
		this.displayName = displayName;
		this.world = world;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(name) == this;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world);
	}

	/**
	 * Exact, case-sensitive match against the listed names only, unlike Bukkit, which ignores case
	 * and grants operators and permission defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		for (String line : message.split("\n", -1)) {
			out.println(name + ": " + line);
		}
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		out.println(name + " hears " + sound + " in " + location.getWorld().getName() + " (volume " + volume + ", pitch " + pitch + ")");
	}
}
