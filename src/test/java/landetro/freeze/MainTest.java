/*
 * Drives the plug-in end to end by feeding typed lines to a StandInServer and checking what each
 * player was sent, where they stand, and what was logged. Bukkit keeps online players and the
 * plugin manager in static fields, so start builds a fresh server before every test; its
 * constructor clears both, then two players join. The helpers read back a player's recorded
 * messages, the newest one, or the x coordinate.
 */
package landetro.freeze;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** Drives the plug-in as the start does: typed lines through the stand-in server. */
public class MainTest {
	/**
	 * Prefix the plug-in puts before its replies; each § pair is a chat formatting code.
	 */
	private static final String TAG = "§8§l[§b§lFlashFreeze§8§l] ";
	private static final String RULE = "§8§l§m------------------------";
	private static final String NO_PERMISSION = TAG + "§cYou don't have permission to use that command.";
	private static final String UNFROZEN = TAG + "§a§lBob §7has been unfrozen.";
	private StandInServer server;

	@Before
	public void start() throws ReflectiveOperationException {
		server = new StandInServer();
		// The first player holds both permission nodes and the second none, so the second player's
		// messages come only from the plug-in acting on them.
		run("join Alice flashfreeze.freeze flashfreeze.freeze.msg", "join Bob");
	}

	private void run(String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
	}

	private List<String> told(String name) {
		return Bukkit.getPlayer(name).messages;
	}

	private String last(String name) {
		List<String> messages = told(name);
		// Throws IndexOutOfBoundsException if the player was sent nothing.
		return messages.get(messages.size() - 1);
	}

	private double x(String name) {
		return Bukkit.getPlayer(name).getLocation().getX();
	}

	@Test
	public void enableLogsTheCreditLine() throws ReflectiveOperationException {
		List<String> logged = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The handler must be attached before construction, because the constructor calls
		// onEnable; the finally block detaches it even if construction throws, so the shared
		// logger keeps no handler into later tests.
		Bukkit.getLogger().addHandler(handler);
		try {
			new StandInServer();
		} finally {
			Bukkit.getLogger().removeHandler(handler);
		}
		assertEquals(List.of("[FlashFreeze] FlashFreeze was created by ExampleTeam. For more information, visit example-team.example"), logged);
	}

	@Test
	public void freezeByAliasAsTyped() {
		// The server lower-cases the label before looking it up, and getPlayer ignores case, yet
		// the reply still uses the joined name "Bob".
		run("Alice /FR bob");
		assertEquals(List.of(TAG + "§a§lBob §7has been frozen."), told("Alice"));
		assertEquals(List.of("§cYou have been frozen."), told("Bob"));
	}

	@Test
	public void consoleFreezes() {
		run("console /fr Bob");
		assertEquals(List.of("§cYou have been frozen."), told("Bob"));
	}

	@Test
	public void unfreezeLetsThePlayerMoveFreely() {
		// The server applies a move only when the listener left the same Location object in place,
		// so an x of 5 proves the move went through.
		run("Alice /fr Bob", "Alice /unfreeze Bob", "move Bob 5 64 5");
		assertEquals(UNFROZEN, last("Alice"));
		assertEquals("§cYou have been unfrozen.", last("Bob"));
		assertEquals(5, x("Bob"), 0);
	}

	@Test
	public void freezeWithAReason() {
		run("Alice /freezemsg Bob no &cflying");
		assertEquals(TAG + "§a§lBob §7has been frozen with the message§a§l no &cflying§7.", last("Alice"));
		assertEquals(List.of("§cYou have been frozen."), told("Bob"));
	}

	@Test
	public void infoAndHelp() {
		run("Bob /flashfreeze", "Bob /flashfreeze HELP");
		assertEquals(List.of(TAG + "§7This server is running FlashFreeze version 1.0 made by ExampleTeam (§7example-team.example§7). Type §a/flashfreeze help §7for help.",
				"§bHelp for FlashFreeze:", "§a/freeze <player> §7freeze a player",
				"§a/freezemsg <player> <message> §7freeze a player with a message", "§a/unfreeze <player> §7unfreeze a player"), told("Bob"));
	}

	@Test
	public void frozenMovesAreUndoneWithTheNotice() {
		run("join Carl", "Alice /frm Bob no &cflying", "Alice /fr Carl", "move Bob 5 64 5", "move Carl 5 64 5");
		// Both players joined at (0, 64, 0), so an x of 0 means the move was undone.
		assertEquals(0, x("Bob"), 0);
		assertEquals(0, x("Carl"), 0);
		// subList(1, 5) skips the freeze notice at index 0 and checks the four-line block sent on
		// the move; the reason's &c shows up as §c.
		assertEquals(List.of(RULE, "§c§lYou are frozen!", "§c§lReason:§6 no §cflying", RULE), told("Bob").subList(1, 5));
		assertEquals(List.of(RULE, "§c§lYou are frozen!", "§7Contact a staff member for more information.", RULE), told("Carl").subList(1, 5));
	}

	@Test
	public void quitNoticeToTheFreezer() {
		run("Alice /fr Bob", "quit Bob");
		assertEquals(TAG + "§a§lBob§7 logged out while frozen.", last("Alice"));
	}

	@Test
	public void quitNoticeSkippedWhenTheFreezerIsOffline() {
		// The reference is taken first because getPlayer returns null once that player quits.
		Player alice = Bukkit.getPlayer("Alice");
		run("Alice /fr Bob", "quit Alice", "quit Bob");
		assertEquals(1, alice.messages.size());
	}

	@Test
	public void freezeOnAFrozenPlayerUnfreezes() {
		run("Alice /fr Bob", "Alice /freeze Bob", "move Bob 5 64 5");
		assertEquals(UNFROZEN, last("Alice"));
		assertEquals(5, x("Bob"), 0);
	}

	@Test
	public void freezeMsgReplacesAnotherReasonAndUnfreezesOnTheSame() {
		// A second /frm with another reason replaces the first; repeating the same reason
		// unfreezes.
		run("Alice /frm Bob a", "Alice /frm Bob b");
		assertEquals(TAG + "§7Reason§a§l b§7 has been appended to§a§l Bob§7's freeze.", last("Alice"));
		run("Alice /frm Bob b", "move Bob 5 64 5");
		assertEquals(UNFROZEN, last("Alice"));
		assertEquals(5, x("Bob"), 0);
	}

	@Test
	public void eachCommandChecksItsPermission() {
		// Each of these two players holds only one of the two permission nodes, so every command
		// is refused and the target is sent nothing.
		run("join Carl flashfreeze.freeze", "join Dave flashfreeze.freeze.msg", "Carl /frm Bob x", "Dave /fr Bob", "Dave /ufr Bob");
		assertEquals(List.of(NO_PERMISSION), told("Carl"));
		assertEquals(List.of(NO_PERMISSION, NO_PERMISSION), told("Dave"));
		assertEquals(List.of(), told("Bob"));
	}

	@Test
	public void errorMessages() {
		// The replies are asserted in this exact order; "Zed" never joined, and the bare "/frm
		// Bob" has no message.
		run("Alice /fr", "Alice /ufr", "Alice /frm", "Alice /fr Zed", "Alice /ufr Zed", "Alice /frm Zed x",
				"Alice /ufr Bob", "Alice /frm Bob", "Alice /flashfreeze x");
		String offline = TAG + "§cThat player isn't online.";
		String freezeMsgSyntax = TAG + "§cInvalid syntax: /freezemsg <player> <message>";
		assertEquals(List.of(TAG + "§cInvalid syntax: /freeze <player>", TAG + "§cInvalid syntax: /unfreeze <player>", freezeMsgSyntax,
				offline, offline, offline, TAG + "§7That player isn't frozen.", freezeMsgSyntax, TAG + "§cInvalid syntax: /flashfreeze help"), told("Alice"));
	}
}
