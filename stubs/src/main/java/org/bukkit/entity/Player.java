// Stand-in for Bukkit's API: a player with the permissions it joined with; prints and keeps its messages.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	public final List<String> messages = new ArrayList<String>();

	public Player(World world, Location location, String name, String... permissions) {
		super(world, location);
		this.name = name;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	/**
	 * Only permissions named at join count here; in Bukkit, defaults such as those for operators
	 * also grant them.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
}
