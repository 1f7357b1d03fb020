// Stand-in for Bukkit's API: an entity's world, place and state.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final World world;
	protected Location location;
	protected boolean onGround;

	public Entity(World world, Location location) {
		this.world = world;
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return world;
	}

	public boolean isOnGround() {
		return onGround;
	}

	// Nothing in the stand-in removes an entity.
	public boolean isDead() {
		return false;
	}
}
