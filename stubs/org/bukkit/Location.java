// Stand-in for a place on the server; it holds only the world.
package org.bukkit;

public class Location {

	final World world;

	public Location(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
