/*
 * Checks that ram reports free, maximum and total memory in MB, that gc reports the MB collected,
 * possibly negative, and that either command with an argument answers Too many arguments.
 */
package vacuum.lgadmin.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vacuum.lgadmin.ServerTest;

public class PerformanceTest extends ServerTest {

	@Test
	public void ramAndGc() throws Exception {
		start();
		run("ram");
		assertTrue(console().matches("(?s).*Free memory: \\d+MB\\..*Maximum memory: \\d+MB\\..*Total memory: \\d+MB\\..*Type /gc to force garbage collection\\."));
		run("gc");
		assertTrue(console().matches("(?s).*Initializing garbage collection\\.\\.\\..*Garbage collection finished\\. Collected -?\\d+MB\\."));
		run("ram now", "gc now");
		assertTrue(console().endsWith("\u00a7cToo many arguments.\n\u00a7cToo many arguments"));
	}
}
