// Stand-in for Bukkit's API: an arrow that flies by its velocity, with a little gravity, to the ground at y 0.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Projectile extends Entity {
	private final LivingEntity shooter;
	private double climb = 0.5;

	public Projectile(World world, Location location, LivingEntity shooter) {
		super(world, location);
		this.shooter = shooter;
	}

	public LivingEntity getShooter() {
		return shooter;
	}

	public void move() {
		location = new Location(location.x + 1, Math.max(0, location.y + climb), location.z);
		climb -= 0.05;
		onGround = location.y == 0;
	}
}
