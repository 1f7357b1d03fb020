// Stand-in for Bukkit's API: a plug-in, bound to the server that creates it.
package org.bukkit.plugin;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class Plugin {
	private final Server server = Bukkit.getServer();

	public Server getServer() {
		return server;
	}
}
