/*
 * Gives each test a fresh temporary folder, so no file outlives its test; subclasses drive the
 * server through load, start, stop, restart and run and inspect players, console messages and
 * files through the helpers, and tearDown disables a server still running before restoring
 * System.out.
 */
package vacuum.lgadmin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/**
 * Starts the stand-in server in a temporary folder on a copy of target/LGAdmin.jar, with a config
 * whose update check reads a local file, and keeps what is printed.
 */
public abstract class ServerTest {

	protected File folder;
	protected StandInServer standIn;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream original = System.out;

	@Before
	public void setUp() throws IOException {
		folder = Files.createTempDirectory("server").toFile();
		// Tests overwrite config.yml or version.txt before start() to change what the update check
		// reads.
		write("plugins/LGAdmin/config.yml", "autoupdate:\n  version: " + file("version.txt").toURI() + "\n  update: false\n");
		write("version.txt", "1.0.0\n");
		Files.copy(Paths.get("target/LGAdmin.jar"), file("plugins/LGAdmin.jar").toPath());
		// Each byte goes both to the buffer that printed() reads and to the real output.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				printed.write(b);
				original.write(b);
			}
		}, true) {});
	}

	@After
	public void tearDown() {
		// Disables a server the test left running, so the plug-in's disable steps still happen.
		if (standIn != null) stop();
		System.setOut(original);
	}

	protected File file(String path) {
		return new File(folder, path);
	}

	protected void write(String path, String text) throws IOException {
		file(path).getParentFile().mkdirs();
		Files.write(file(path).toPath(), text.getBytes());
	}

	protected String read(String path) throws IOException {
		return new String(Files.readAllBytes(file(path).toPath()));
	}

	/** Loads the plug-in from its jar as the server does; enable() starts it. */
	protected void load() throws Exception {
		standIn = new StandInServer(folder);
		standIn.load();
	}

	protected void start() throws Exception {
		load();
		standIn.enable();
	}

	protected void stop() {
		standIn.disable();
		// Cleared so tearDown does not disable twice; run and player fail until load() runs again.
		standIn = null;
	}

	protected void restart() throws Exception {
		stop();
		start();
	}

	protected void run(String... lines) {
		for (String line : lines) standIn.run(line);
	}

	protected Player player(String name) {
		return standIn.server.getPlayer(name);
	}

	protected String console() {
		return String.join("\n", standIn.server.getConsoleSender().messages);
	}

	protected String printed() {
		return printed.toString();
	}
}
