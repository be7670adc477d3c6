// Stand-in for a loaded world of the server.
package org.bukkit;

public class World {

	final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
