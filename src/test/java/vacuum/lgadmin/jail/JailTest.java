/*
 * Drives the jail commands through console lines and player actions and compares positions as
 * text: jail moves a player to the jail, 0, 0, 0 until setjail moves it, and release puts them
 * back where they stood; a prisoner's commands, clicks and teleports are cancelled, and both the
 * jail spot and the prisoners survive a restart.
 */
package vacuum.lgadmin.jail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.stream.Collectors;

import org.junit.Test;

import vacuum.lgadmin.ServerTest;

public class JailTest extends ServerTest {

	private String at(String name) {
		return player(name).getLocation().toString();
	}

	@Test
	public void jailAndRelease() throws Exception {
		start();
		run("op Admin", "@Admin join", "@Steve join", "@Bob join", "@Steve tp 12.5 64 -3", "jail Steve griefing");
		assertEquals("world 0.0, 0.0, 0.0", at("Steve"));
		assertTrue(player("Steve").messages.contains("\u00a7cYou've been locked up for griefing."));
		assertTrue(player("Admin").messages.contains("Steve has been jailed."));
		assertTrue(player("Bob").messages.contains("\u00a7bSteve was jailed for griefing."));
		assertTrue(!player("Bob").messages.contains("Steve has been jailed."));
		run("jail steve", "jail Nobody", "jail");
		// Sliced from the first red message: "jail steve" finds Steve already jailed despite the
		// case, and an unknown name or no name gives Player not found.
		assertEquals("\u00a7c that player is already in jail!\n\u00a7cPlayer not found.\n\u00a7cPlayer not found.", console().substring(console().indexOf("\u00a7c ")));
		run("release Steve", "release Nobody");
		assertEquals("world 12.5, 64.0, -3.0", at("Steve"));
		assertTrue(player("Steve").messages.contains("\u00a7aYou're free!"));
		assertTrue(console().endsWith("\u00a7cPlayer not found."));
	}

	@Test
	public void aJailedPlayerIsHeld() throws Exception {
		start();
		run("@Steve join", "jail Steve", "@Steve /ram", "@Steve click left", "@Steve click right", "@Steve tp 5 5 5");
		assertTrue(player("Steve").messages.contains("You may not use commands while in jail!"));
		// /ram never runs, so Steve gets no memory report.
		assertTrue(player("Steve").messages.stream().noneMatch(message -> message.contains("memory")));
		// Only the cancelled lines, as the forgive threads print from their own threads meanwhile.
		assertEquals("[PlayerCommandPreprocessEvent of Steve cancelled][PlayerInteractEvent of Steve cancelled][PlayerInteractEvent of Steve cancelled][teleport of Steve cancelled]",
				printed().lines().filter(line -> line.endsWith("cancelled]")).collect(Collectors.joining()));
		assertEquals("world 0.0, 0.0, 0.0", at("Steve"));
		run("release Steve", "@Steve respawn");
		// Released, a respawn lands at the spawn 0, 64, 0; jailed again, a respawn keeps him in
		// the jail.
		assertEquals("world 0.0, 64.0, 0.0", at("Steve"));
		run("jail Steve", "@Steve tp 1 1 1", "@Steve respawn");
		assertEquals("world 0.0, 0.0, 0.0", at("Steve"));
	}

	@Test
	public void setJailFromAPlayerIsSavedAndReadAtTheNextStart() throws Exception {
		start();
		run("setjail");
		assertTrue(console().startsWith("You must be in-game to perform this command."));
		run("op Steve", "@Steve join", "@Steve tp 5.7 70 -2.2", "@Steve /setjail");
		assertTrue(player("Steve").messages.contains("\u00a7bLocation set!"));
		// Stored as whole blocks: 5.7 and -2.2 floor to 5 and -3, so Bob is later jailed at 5.0,
		// 70.0, -3.0.
		assertTrue(read("plugins/LGAdmin/LGJail/config.yml").matches("(?s)jail:\\s+world: world\\s+x: 5\\s+y: 70\\s+z: -3\\s*"));
		restart();
		run("@Bob join", "jail Bob");
		assertEquals("world 5.0, 70.0, -3.0", at("Bob"));
	}

	@Test
	public void prisonersAreSavedAtStopAndStayJailed() throws Exception {
		start();
		run("@Steve join", "@Steve tp 12.5 64 -3", "jail Steve");
		restart();
		// Steve joins again because the restarted server has no players; he is still refused
		// commands and is released to where he was jailed from.
		run("@Steve join", "@Steve /ram");
		assertTrue(player("Steve").messages.contains("You may not use commands while in jail!"));
		run("release Steve");
		assertEquals("world 12.5, 64.0, -3.0", at("Steve"));
	}
}
