// Stand-in for Bukkit's API: who typed a command, a player or the console.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	String getName();

	Server getServer();

	void sendMessage(String message);
}
