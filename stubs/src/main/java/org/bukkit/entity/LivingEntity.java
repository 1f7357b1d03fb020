// Stand-in for Bukkit's API: an entity that can shoot.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class LivingEntity extends Entity {
	public LivingEntity(World world, Location location) {
		super(world, location);
	}
}
