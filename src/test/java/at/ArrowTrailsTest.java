package at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class ArrowTrailsTest {
	/**
	 * JUnit builds a new instance for every test, so each test gets a fresh server, and
	 * constructing it also makes it the one Bukkit.getServer returns.
	 */
	private final Server server = new Server();
	/**
	 * Aliases the world's own list, so it fills as effects play and needs no refetching.
	 */
	private final List<String> effects = server.world.effects;
	private ArrowTrails plugin;

	@Before
	public void load() throws Exception {
		// Reads plugin.yml from the test class path, maps its commands to the plug-in and enables
		// it before any test line runs.
		plugin = (ArrowTrails) server.load(getClass().getClassLoader());
	}

	/**
	 * The first word must be a joined player's name; returns that player's newest message or null
	 * if none was ever sent, so a command that replies nothing yields an older message.
	 */
	private String type(String line) throws Exception {
		server.input(line);
		List<String> messages = server.getPlayer(line.split(" ")[0]).messages;
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	private int shoot(String name) throws Exception {
		effects.clear();
		return server.shoot(server.getPlayer(name));
	}

	@Test
	public void pickedTrailPlaysEveryTickAndWhereTheArrowLands() throws Exception {
		server.input("join Steve arrowtrails.fire");
		assertEquals(ChatColor.GREEN + "Your current arrow trail is now " + ChatColor.RED + "fire", type("Steve /trail fire"));
		// Ticks counts until the arrow lands and no scheduled task remains.
		int ticks = shoot("Steve");
		// One effect per tick plus one more where the arrow lands.
		assertEquals(ticks + 1, effects.size());
		// Only the final two entries coincide, leaving ticks distinct lines.
		assertEquals(ticks, new HashSet<String>(effects).size());
		// The arrow moves one block in x per tick from x 0, so landing at x equal to ticks shows
		// the last effect came from the landing spot.
		assertEquals("MOBSPAWNER_FLAMES 2004 at (" + ticks + ".00, 0.00, 0.00)", effects.get(ticks));
		assertEquals(effects.get(ticks), effects.get(ticks - 1));
	}

	@Test
	public void eachTrailPlaysItsOwnEffectAndNamesMatchInAnyCase() throws Exception {
		server.input("join Alex arrowtrails.fire arrowtrails.smoke arrowtrails.ender arrowtrails.potion arrowtrails.explosion");
		// Columns: name as typed in any case, expected effect prefix, effects per tick; smoke is
		// expected five times per tick and per landing.
		String[][] trails = { { "FIRE", "MOBSPAWNER_FLAMES 2004", "1" }, { "Smoke", "SMOKE 2000", "5" },
				{ "ender", "ENDER_SIGNAL 2003", "1" }, { "potion", "POTION_BREAK 2002", "1" },
				{ "explosion", "explosion 0.0", "1" } };
		for (String[] trail : trails) {
			type("Alex /trail " + trail[0]);
			int ticks = shoot("Alex");
			// The trail name labels a failing assertion.
			assertEquals(trail[0], (ticks + 1) * Integer.parseInt(trail[2]), effects.size());
			for (String effect : effects) {
				assertTrue(effect, effect.startsWith(trail[1] + " at "));
			}
		}
	}

	@Test
	public void noneClearsTheTrailOnlyWithItsPermission() throws Exception {
		server.input("join Alex arrowtrails.fire arrowtrails.none");
		server.input("join Bob arrowtrails.fire");
		type("Alex /trail fire");
		type("Bob /trail fire");
		assertEquals(ChatColor.GREEN + "Your arrow trail has been removed", type("Alex /trail none"));
		// Bob lacks arrowtrails.none, so his fire trail must still play on the next shot.
		assertEquals(ChatColor.RED + "Error: You do not have permission for this trail type", type("Bob /trail none"));
		shoot("Alex");
		assertTrue(effects.isEmpty());
		shoot("Bob");
		assertFalse(effects.isEmpty());
	}

	@Test
	public void commandMistakesAreRefusedAndStoreNothing() throws Exception {
		server.input("join Sam arrowtrails.fire");
		server.input("join Nobody");
		String usage = ChatColor.RED + "Usage: /trail <trail:none>";
		assertEquals(usage, type("Sam /trail"));
		assertEquals(usage, type("Sam /trail fire smoke"));
		// Nobody holds no permissions, yet an unknown name is reported as invalid rather than as
		// refused.
		assertEquals(ChatColor.RED + "sparkle" + ChatColor.GREEN + " is not a valid trail", type("Nobody /trail sparkle"));
		assertEquals(ChatColor.RED + "Error: You do not have permission for this trail type", type("Nobody /trail fire"));
		// Sent from the console, which is not a player.
		server.input("/trail fire");
		// None of the refused lines above may leave a stored trail.
		assertTrue(plugin.trailType.isEmpty());
	}

	@Test
	public void launchesWithoutATrailPlayNothing() throws Exception {
		server.input("join Pat arrowtrails.fire");
		server.input("join Lee arrowtrails.fire");
		type("Lee /trail fire");
		// Rejoining replaces Lee with a new player object, so the trail picked earlier is expected
		// not to carry over.
		server.input("join Lee");
		// Without a name the arrow has no shooter and starts at spawn.
		server.input("shoot");
		server.input("shoot Pat");
		server.input("shoot Lee");
		assertTrue(effects.isEmpty());
	}
}
