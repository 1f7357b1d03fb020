// Stand-in for Bukkit's API: the effects the plug-in plays.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES, SMOKE, ENDER_SIGNAL, POTION_BREAK
}
