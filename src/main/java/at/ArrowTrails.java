/*
 * Lets online players pick an arrow trail with /trail and then draws that trail behind every
 * projectile they launch. onCommand turns the chosen name into an integer code, after a permission
 * check, and stores it in trailType under the player's name. The launch handler reads that code
 * back, checks the matching permission again, and starts one trail method. That method reschedules
 * itself on the main thread once per tick for as long as the projectile flies. The map exists only
 * in memory, and onDisable does nothing with it.
 */
package at;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ArrowTrails extends JavaPlugin implements Listener {

	/**
	 * Maps player name to trail code: 0 none, 1 fire, 2 smoke, 3 ender, 4 potion, 5 explosion.
	 * Entries are added or overwritten but never removed.
	 */
	public Map<String, Integer> trailType = new HashMap<String, Integer>();

	public void onEnable() {
		// Registering this object as a Listener is what makes trail receive launch events; without
		// it choices would be stored but never drawn.
		getServer().getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {
	}

	@EventHandler
	public void trail(final ProjectileLaunchEvent event) {
		final Projectile proj = event.getEntity();
		final LivingEntity shooter = proj.getShooter();
		// A null shooter also fails instanceof, so projectiles with no shooter, or with a
		// non-player shooter, get no trail.
		if (!(shooter instanceof Player)) {
			return;
		}
		Player player = (Player) shooter;
		final String playerName = player.getName();
		// players who never picked a trail have no entry
		if (!trailType.containsKey(playerName)) {
			return;
		}

		// The permission is checked again at launch, so a player who loses it keeps the stored
		// code but gets no trail. For example, code 3 without arrowtrails.ender draws nothing.
		// Each code matches at most one branch, and code 0 matches none.
		if (trailType.get(playerName) == 1 && player.hasPermission("arrowtrails.fire")) {
			trailFire(proj);
		}
		if (trailType.get(playerName) == 2 && player.hasPermission("arrowtrails.smoke")) {
			trailSmoke(proj);
		}
		if (trailType.get(playerName) == 3 && player.hasPermission("arrowtrails.ender")) {
			trailEnder(proj);
		}
		if (trailType.get(playerName) == 4 && player.hasPermission("arrowtrails.potion")) {
			trailPotion(proj);
		}
		if (trailType.get(playerName) == 5 && player.hasPermission("arrowtrails.explosion")) {
			trailExplosions(proj);
		}
	}

	// Each trail method reschedules itself every tick until the projectile lands or dies.
	public void trailFire(final Projectile proj) {
		final World w = proj.getWorld();
		// The first effect is drawn one tick after the check, at wherever the projectile is by
		// then. Once the projectile is on the ground or dead, the else branch draws one last
		// effect at its resting spot and stops rescheduling. An arrow that flies for three ticks
		// therefore gets one effect per tick plus the final one.
		if (!proj.isOnGround() && !proj.isDead()) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
				@Override
				public void run() {

					Location location = proj.getLocation();

					w.playEffect(location, Effect.MOBSPAWNER_FLAMES, 2004);
					// The recursive call repeats the ground and dead check, so each scheduled task
					// decides whether the next one is queued.
					trailFire(proj);
				}
			}, 1L);
		}
		else {
			Location location = proj.getLocation();
			w.playEffect(location, Effect.MOBSPAWNER_FLAMES, 2004);
		}
	}

	public void trailSmoke(final Projectile proj) {
		final World w = proj.getWorld();
		if (!proj.isOnGround() && !proj.isDead()) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
				@Override
				public void run() {
					Location location = proj.getLocation();

					// Five identical calls per tick make this trail denser than the others, which
					// play one effect per tick.
					w.playEffect(location, Effect.SMOKE, 2000);
					w.playEffect(location, Effect.SMOKE, 2000);
					w.playEffect(location, Effect.SMOKE, 2000);
					w.playEffect(location, Effect.SMOKE, 2000);
					w.playEffect(location, Effect.SMOKE, 2000);

					trailSmoke(proj);
				}
			}, 1L);
		}
		else {
			Location location = proj.getLocation();

			w.playEffect(location, Effect.SMOKE, 2000);
			w.playEffect(location, Effect.SMOKE, 2000);
			w.playEffect(location, Effect.SMOKE, 2000);
			w.playEffect(location, Effect.SMOKE, 2000);
			w.playEffect(location, Effect.SMOKE, 2000);
		}
	}

	public void trailEnder(final Projectile proj) {
		final World w = proj.getWorld();
		if (!proj.isOnGround() && !proj.isDead()) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
				@Override
				public void run() {
					Location location = proj.getLocation();

					w.playEffect(location, Effect.ENDER_SIGNAL, 2003);
					trailEnder(proj);
				}
			}, 1L);
		}
		else {
			Location location = proj.getLocation();
			w.playEffect(location, Effect.ENDER_SIGNAL, 2003);
		}
	}

	public void trailPotion(final Projectile proj) {
		final World w = proj.getWorld();
		if (!proj.isOnGround() && !proj.isDead()) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
				@Override
				public void run() {
					Location location = proj.getLocation();

					w.playEffect(location, Effect.POTION_BREAK, 2002);
					trailPotion(proj);
				}
			}, 1L);
		}
		else {
			Location location = proj.getLocation();

			w.playEffect(location, Effect.POTION_BREAK, 2002);
		}
	}

	public void trailExplosions(final Projectile proj) {
		// The power is fixed at zero and passed to createExplosion on every tick of flight and
		// once more where the projectile stops.
		final float explosionPower = 0.0F;
		final World w = proj.getWorld();
		if (!proj.isOnGround() && !proj.isDead()) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
				@Override
				public void run() {

					Location location = proj.getLocation();

					// scheduleSyncDelayedTask runs this on the server's main thread, so the world
					// is changed from the same thread as the event.
					w.createExplosion(location, explosionPower);
					trailExplosions(proj);
				}
			}, 1L);
		}
		else {
			Location location = proj.getLocation();
			w.createExplosion(location, explosionPower);
		}
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		if (cmd.getName().equalsIgnoreCase("trail")) {
			final String playerName = sender.getName();
			// A sender that is not an online player, such as the console, gets a null lookup and
			// the command ends silently. Returning true keeps Bukkit from printing a usage
			// message.
			final Player player = sender.getServer().getPlayer(sender.getName());
			// only online players can pick a trail
			if (player == null) {
				return true;
			}


			// Exactly one argument is accepted; zero or two or more arguments get the usage
			// message.
			if (args.length == 0 || args.length > 1) {
				player.sendMessage(ChatColor.RED + "Usage: /trail <trail:none>");
				return true;
			}

			// Rejecting anything outside the six names here means each branch below can assume a
			// valid name. The checks ignore case, so "/trail Fire" is accepted and stores 1.
			if (!args[0].equalsIgnoreCase("fire")
					&& !args[0].equalsIgnoreCase("smoke")
					&& !args[0].equalsIgnoreCase("explosion")
					&& !args[0].equalsIgnoreCase("ender")
					&& !args[0].equalsIgnoreCase("potion")
					&& !args[0].equalsIgnoreCase("none")) {

				player.sendMessage(ChatColor.RED + args[0] + ChatColor.GREEN + " is not a valid trail");

				return true;
			}


			if (args[0].equalsIgnoreCase("fire")) {
				if (player.hasPermission("arrowtrails.fire")) {
					// Both branches make the same put, so the choice is stored the same way
					// whether or not the player already had one.
					if (trailType.containsKey(playerName)) {
						trailType.put(playerName, 1);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "fire");
						return true;
					}
					else {
						trailType.put(playerName, 1);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "fire");
						return true;
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "Error: You do not have permission for this trail type");
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("smoke")) {
				if (player.hasPermission("arrowtrails.smoke")) {
					if (trailType.containsKey(playerName)) {
						trailType.put(playerName, 2);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "smoke");
						return true;
					}
					else {
						trailType.put(playerName, 2);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "smoke");
						return true;
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "Error: You do not have permission for this trail type");
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("ender")) {
				if (player.hasPermission("arrowtrails.ender")) {
					if (trailType.containsKey(playerName)) {
						trailType.put(playerName, 3);
						// Here sender and player are the same player, so the message reaches the
						// same person as in the other branches.
						sender.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "ender");
						return true;
					}
					else {
						trailType.put(playerName, 3);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "ender");
						return true;
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "Error: You do not have permission for this trail type");
					return true;
				}
			}

			if (args[0].equalsIgnoreCase("potion")) {
				if (player.hasPermission("arrowtrails.potion")) {
					if (trailType.containsKey(playerName)) {
						trailType.put(playerName, 4);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "potion");
						return true;
					}
					else {
						trailType.put(playerName, 4);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "potion");
						return true;
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "Error: You do not have permission for this trail type");
					return true;
				}
			}

			if (args[0].equalsIgnoreCase("explosion")) {
				if (player.hasPermission("arrowtrails.explosion")) {
					if (trailType.containsKey(playerName)) {
						trailType.put(playerName, 5);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "explosion");
						return true;
					}
					else {
						trailType.put(playerName, 5);
						player.sendMessage(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "explosion");
						return true;
					}
				}
				else {
					player.sendMessage(ChatColor.RED + "Error: You do not have permission for this trail type");
					return true;
				}
			}

			// "none" stores 0 instead of deleting the key, so trail finds an entry but no branch
			// matches it.
			if (args[0].equalsIgnoreCase("none")) {
				if (player.hasPermission("arrowtrails.none")) {
					if (trailType.containsKey(playerName)) {
						trailType.put(playerName, 0);
						player.sendMessage(ChatColor.GREEN + "Your arrow trail has been removed");
					}
					else {
						trailType.put(playerName, 0);
						player.sendMessage(ChatColor.GREEN + "Your arrow trail has been removed");
					}
					return true;
				}
				else {
					// Without arrowtrails.none, the stored trail stays as it was and control falls
					// through to the final return.
					player.sendMessage(ChatColor.RED + "Error: You do not have permission for this trail type");
				}
			}
		}
		// Reached after "none", after a denied "none", and for any other command name sent here.
		// Returning true in every case means Bukkit never shows its own usage text.
		return true;
	}

}
