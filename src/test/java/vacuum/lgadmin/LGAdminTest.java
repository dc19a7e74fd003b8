/*
 * Runs the whole plug-in through ServerTest: each listed part and LGAdmin itself log being enabled
 * and disabled, a missing config is fetched from configURL on first enable, the auto-update
 * replaces jar and config only when update is true and the published version is not the plug-in's
 * own, and a player without permission gets no answer from a command.
 */
package vacuum.lgadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class LGAdminTest extends ServerTest {

	/**
	 * Names must match the logged "[LGAdmin] <name> enabled!" lines exactly, version number
	 * included.
	 */
	private static final String[] PARTS = { "LGMonsterSpawnv1.1.4", "LGPunishmentv1.1.3", "Performancev1.0.0", "LGJailv1.2.1" };

	@Test
	public void enablesAndDisablesEachPart() throws Exception {
		start();
		for (String part : PARTS) assertTrue(part, printed().contains("[LGAdmin] " + part + " enabled!"));
		assertTrue(printed().contains("[LGAdmin] LGAdmin enabled!"));
		stop();
		for (String part : PARTS) assertTrue(part, printed().contains("[LGAdmin] " + part + " disabled!"));
		assertTrue(printed().contains("[LGAdmin] LGAdmin disabled!"));
	}

	@Test
	public void firstRunFetchesTheConfig() throws Exception {
		file("plugins/LGAdmin/config.yml").delete();
		// load() without enable(), so configURL can point at the bundled config.yml before the
		// plug-in looks for its config.
		load();
		((LGAdmin) standIn.plugins.get(0)).configURL = Paths.get("src/main/resources/config.yml").toUri().toString();
		standIn.enable();
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml"))), read("plugins/LGAdmin/config.yml"));
	}

	@Test
	public void autoUpdateReplacesJarAndConfigOnlyWhenEnabledAndNewer() throws Exception {
		write("new.jar", "new jar");
		write("new.yml", "autoupdate:\n  version: " + file("version.txt").toURI() + "\n  update: false\nmarker: new\n");
		String urls = "  jar: " + file("new.jar").toURI() + "\n  config: " + file("new.yml").toURI() + "\n";
		write("version.txt", "2.0.0\n");
		write("plugins/LGAdmin/config.yml", "autoupdate:\n  version: " + file("version.txt").toURI() + "\n  update: false\n" + urls);
		start();
		// With update false only this notice appears and the jar stays the copied one.
		assertTrue(printed().contains("[LGAdmin] Find experimental builds at " + file("new.jar").toURI() + "."));
		assertFalse(read("plugins/LGAdmin.jar").equals("new jar"));
		stop();

		// the published version, less its line break, is the plug-in's own: nothing to do
		write("version.txt", "1.0.0\n");
		write("plugins/LGAdmin/config.yml", "autoupdate:\n  version: " + file("version.txt").toURI() + "\n  update: true\n" + urls);
		start();
		assertFalse(read("plugins/LGAdmin.jar").equals("new jar"));
		stop();

		write("version.txt", "2.0.0\n");
		load();
		// Players join between load and enable, so the update's notice reaches them: Admin, made
		// op, gets it and Bob gets nothing.
		run("op Admin", "@Admin join", "@Bob join");
		standIn.enable();
		assertEquals("new jar", read("plugins/LGAdmin.jar"));
		assertTrue(read("plugins/LGAdmin/config.yml").contains("marker: new"));
		// new.yml says update false, so update: true here shows the running setting was kept.
		assertTrue(read("plugins/LGAdmin/config.yml").contains("update: true"));
		assertTrue(player("Admin").messages.contains("\u00a7d[LGAdmin] Updated. Reloading plugins."));
		assertTrue(player("Bob").messages.isEmpty());
		assertTrue(console().contains("The server reloads its plug-ins."));
	}

	@Test
	public void registeredCommandsNeedTheirPermission() throws Exception {
		start();
		run("@Steve join", "@Bob join", "@Bob /jail Steve");
		assertTrue(player("Steve").messages.isEmpty());
		assertTrue(player("Bob").messages.isEmpty());
		run("op Bob", "@Bob /jail Steve");
		assertTrue(player("Steve").messages.contains("\u00a7cYou've been locked up."));
	}
}
