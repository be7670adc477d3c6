// Stand-in for the server's sounds: only the one that config.yml names.
package org.bukkit;

public enum Sound {
	ENTITY_PLAYER_LEVELUP
}
