// Stand-in for Bukkit's API: runs each task once its delay in ticks has passed.
package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Entry<Long, Runnable>> tasks = new ArrayList<Entry<Long, Runnable>>();
	private long tick;

	/**
	 * Returns no task id and ignores the plug-in, unlike Bukkit, which returns one.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new SimpleEntry<Long, Runnable>(tick + delay, task));
	}

	public boolean pending() {
		return !tasks.isEmpty();
	}

	public void tick() {
		tick++;
		for (Entry<Long, Runnable> task : new ArrayList<Entry<Long, Runnable>>(tasks)) {
			if (task.getKey() <= tick) {
				tasks.remove(task);
				task.getValue().run();
			}
		}
	}
}
