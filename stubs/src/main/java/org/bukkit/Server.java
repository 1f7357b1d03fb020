// Stand-in for a Minecraft server: loads plug-ins from plugin.yml, takes typed lines, fires launches, ticks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A class here, while Bukkit's Server is an interface; load, stop, dispatch, shoot, input and main
 * have no counterpart there.
 */
public class Server {
	public final World world = new World();
	private final Location spawn = new Location(0, 0, 0);
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public Server getServer() {
			return Server.this;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Exact, case-sensitive names only, unlike Bukkit servers, which also match an online player
	 * ignoring case or by name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public JavaPlugin load(ClassLoader loader) throws Exception {
		String main = null;
		List<String> names = new ArrayList<String>();
		BufferedReader yml = new BufferedReader(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), "UTF-8"));
		boolean inCommands = false;
		for (String line; (line = yml.readLine()) != null;) {
			if (!line.startsWith(" ")) {
				inCommands = line.startsWith("commands:");
			}
			if (line.startsWith("main:")) {
				main = line.substring(5).trim();
			}
			else if (inCommands && line.matches("  \\w+:.*")) {
				names.add(line.trim().split(":")[0].toLowerCase());
			}
		}
		yml.close();
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		for (String name : names) {
			commands.put(name, plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
		}
		else {
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	// Shoots an arrow and ticks until it has landed and no task is pending; returns the ticks taken.
	public int shoot(LivingEntity shooter) throws ReflectiveOperationException {
		Location from = shooter == null ? spawn : shooter.getLocation();
		Projectile arrow = new Projectile(world, new Location(from.x, from.y + 1.5, from.z), shooter);
		pluginManager.callEvent(new ProjectileLaunchEvent(arrow));
		int ticks = 0;
		for (; ticks < 1000 && (!arrow.isOnGround() || scheduler.pending()); ticks++) {
			if (!arrow.isOnGround()) {
				arrow.move();
			}
			scheduler.tick();
		}
		return ticks;
	}

	// "join NAME [PERMISSION...]", "NAME /command args", "/command args" from the console, "shoot [NAME]".
	public void input(String line) throws ReflectiveOperationException {
		line = line.trim();
		String[] words = line.split(" +");
		if (words[0].equals("join")) {
			players.put(words[1], new Player(world, spawn, words[1], Arrays.copyOfRange(words, 2, words.length)));
		}
		else if (words[0].equals("shoot")) {
			shoot(words.length > 1 ? players.get(words[1]) : null);
		}
		else if (words[0].startsWith("/")) {
			dispatch(console, line);
		}
		else if (!words[0].isEmpty()) {
			dispatch(players.get(words[0]), line.substring(words[0].length()).trim());
		}
	}

	public static void main(String[] jars) throws Exception {
		Server server = new Server();
		for (String jar : jars) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			server.input(line);
		}
		server.stop();
	}
}
