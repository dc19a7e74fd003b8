/*
 * Checks mute, ban, their timed forms, the saved lists and tell with reply. A muted player loses
 * chat, the commands in the part's config, and tell and reply; timed entries end by themselves;
 * muted.txt holds one name|end line per entry, -1 for none, written sorted and read back without
 * ended ones.
 */
package vacuum.lgadmin.punishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import vacuum.lgadmin.ServerTest;

public class PunishmentTest extends ServerTest {

	private List<String> to(String name) {
		return player(name).messages;
	}

	@Test
	public void muteAndUnmute() throws Exception {
		write("plugins/LGAdmin/LGPunishment/config.yml", "mute:\n  blockedcommands: Me, msg\n");
		start();
		run("@Steve join", "@Bob join", "mute steve");
		// With no time given the text carries a doubled space before "an indefinite".
		assertTrue(to("Steve").contains("You have been muted for  an indefinite period of time."));
		assertTrue(to("Bob").contains("Steve has been muted for  an indefinite period of time."));
		assertTrue(console().endsWith("Muted Steve"));
		run("@Steve say hi", "@Steve /me waves", "@Steve /tell Bob hi", "@Steve /r hi", "@Steve /ram");
		// Messages 2 to 5: chat, /me matched by the config's "Me" in another case, then /tell and
		// /r with their own refusal; /ram is not blocked.
		assertEquals(List.of("You are muted and cannot speak!", "You are muted and cannot use this command!",
				"You do not have access to this command while muted.", "You do not have access to this command while muted."),
				to("Steve").subList(2, 6));
		assertTrue(to("Steve").get(6).contains("Free memory"));
		assertEquals(1, to("Bob").size());
		run("unmute Steve", "@Steve say hi");
		assertTrue(to("Steve").contains("You have been unmuted."));
		assertTrue(console().contains("Unmuted Steve"));
		assertTrue(to("Bob").contains("<Steve> hi"));
	}

	@Test
	public void muteRefusesBadTimes() throws Exception {
		start();
		run("@Steve join", "mute Steve -1d", "mute Steve 5x", "mute Steve 5m spamming", "@Steve say hi");
		// -1d and 5x bring the usage line, and even 5m with a reason mutes no one, so Steve chats
		// and muted.txt stays empty.
		assertTrue(console().startsWith("/mute"));
		assertTrue(printed().contains("Error! Time argument x not recognized."));
		assertEquals(List.of("<Steve> hi"), to("Steve"));
		assertEquals("", read("plugins/LGAdmin/LGPunishment/muted.txt"));
	}

	@Test
	public void banKicksAndKeepsOutUntilUnban() throws Exception {
		start();
		run("@Steve join", "ban steve");
		// Kicked players are off the online list, so getPlayer gives null; a later join is refused
		// at login with the "!" message.
		assertNull(player("Steve"));
		assertTrue(printed().contains("[Steve was kicked: You were banned from the server.]"));
		run("@Steve join");
		assertNull(player("Steve"));
		assertTrue(printed().contains("[Steve was kicked: You were banned from the server!]"));
		run("unban Steve", "@Steve join");
		assertTrue(player("Steve").isOnline());
	}

	@Test
	public void timedPunishmentsEndByThemselves() throws Exception {
		start();
		run("@Steve join", "@Bob join", "mute Bob 1s", "mute Steve 1s", "mute Bob 1h", "ban Carl 2s", "@Carl join");
		assertTrue(to("Steve").contains("You have been muted for 1 seconds."));
		assertNull(player("Carl"));
		// Three seconds outlast the 1s mutes and the 2s ban; Bob stays muted because his later 1h
		// mute took over.
		Thread.sleep(3000);
		assertTrue(to("Steve").contains("You have been unmuted."));
		run("@Carl join", "@Steve say hi", "@Bob say hi");
		assertTrue(player("Carl").isOnline());
		assertTrue(to("Carl").contains("<Steve> hi"));
		assertFalse(to("Carl").contains("<Bob> hi"));
	}

	@Test
	public void listsAreSavedSortedAndReadBackWithoutEndedOnes() throws Exception {
		long later = System.currentTimeMillis() + 3600000;
		// zed has no end, Amy's end at 1000 ms is long past, and bob's is an hour away.
		write("plugins/LGAdmin/LGPunishment/muted.txt", "zed|-1\nAmy|1000\nbob|" + later + "\n");
		start();
		run("mute Carl", "mute ZED 1h", "@Zed join", "@Zed say hi", "@BOB join", "@Bob say hi");
		assertEquals("You are muted and cannot speak!", to("Zed").get(0));
		assertEquals("You are muted and cannot speak!", to("Bob").get(0));
		String[] lines = read("plugins/LGAdmin/LGPunishment/muted.txt").split("\n");
		// Sorted ignoring case, bob before Carl before zed, with names as the file first wrote
		// them; Amy's ended entry is gone and the mute of ZED lands on the zed line.
		assertEquals("bob|" + later, lines[0]);
		assertEquals("Carl|-1", lines[1]);
		assertTrue(lines[2].startsWith("zed|") && lines.length == 3);
		run("ban Dan");
		restart();
		run("@Dan join", "@Carl join", "@Carl say hi");
		// After the restart the banned Dan stays out and Carl's mute, read back from muted.txt,
		// still holds.
		assertNull(player("Dan"));
		assertEquals("You are muted and cannot speak!", to("Carl").get(0));
	}

	@Test
	public void tellAndReply() throws Exception {
		start();
		run("@Steve join", "@Bob join", "@Carl join", "@Steve /tell bob hello there", "@Bob /r hi", "@Carl /r hi", "@Carl /tell Nobody hi");
		// Names match in any case, whispers end with a space, and /r answers the last sender,
		// failing when there is none or they left.
		assertTrue(to("Steve").contains("\u00a77You whisper to Bob: hello there "));
		assertTrue(to("Bob").contains("\u00a77Steve whispers to you: hello there "));
		assertTrue(to("Steve").contains("\u00a77Bob whispers to you: hi "));
		assertTrue(to("Carl").contains("\u00a7cNo one to reply to."));
		assertTrue(to("Carl").contains("\u00a7cPlayer Nobody not found."));
		run("@Bob quit", "@Steve /r back");
		assertTrue(to("Steve").contains("\u00a7cRecipient is not online."));
	}

	@Test
	public void stoppingRightAfterStartSavesBothLists() throws Exception {
		// holding the output's lock keeps the forgiving threads at their first log line
		synchronized (System.out) {
			start();
			stop();
		}
		assertTrue(printed().contains("Saving data for muted.txt"));
		assertTrue(printed().contains("Saving data for banned.txt"));
	}
}
