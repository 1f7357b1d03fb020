// Stand-in for Bukkit's API: prints each effect and explosion with where it happened, and keeps them.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
	public final List<String> effects = new ArrayList<String>();

	public void playEffect(Location at, Effect effect, int data) {
		record(effect + " " + data + " at " + at);
	}

	public void createExplosion(Location at, float power) {
		record("explosion " + power + " at " + at);
	}

	private void record(String effect) {
		System.out.println(effect);
		effects.add(effect);
	}
}
