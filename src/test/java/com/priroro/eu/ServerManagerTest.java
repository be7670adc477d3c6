/*
 * Runs the ServerManager plug-in end to end with no real server. Each test gets a fresh JUnit
 * temporary folder, and start builds a Server over it that loads and enables the plug-in at once.
 * send dispatches one "<sender> /<command> args" line and returns only what that line printed, one
 * line per message, led by the receiver's name. Behaviour is changed by editing config.yml on disk
 * and then either sending /sm reload or building a new Server.
 */
package com.priroro.eu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server of stubs/ with the plug-in in a temporary data folder and sends
 * commands as the players of stubs/players and as the console.
 */
class ServerManagerTest {

	/**
	 * Every plug-in reply below starts with this prefix; the section-sign pairs are Minecraft
	 * colour codes as clients read them.
	 */
	static final String PREFIX = "\u00a78[\u00a7bServerManager\u00a78] ";

	@TempDir
	File folder;
	/**
	 * All players and the console print into this one buffer, so send must clear it before each
	 * command.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// The stream flushes on every println, so out holds each message as soon as it is sent.
		server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	String send(String line) {
		// Without this reset the result would also hold the enabling output and earlier commands.
		out.reset();
		server.dispatch(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	Path config() {
		return folder.toPath().resolve("config.yml");
	}

	void edit(String from, String to) throws IOException {
		// Every match is replaced, and a text that is absent leaves the file unchanged without
		// error, so a renamed key shows up only in the later assertions.
		Files.writeString(config(), Files.readString(config()).replace(from, to));
	}

	File[] backups() {
		// listFiles gives null when the backup folder does not exist, so callers index it only
		// after a reset has created one.
		return new File(folder, "backup").listFiles();
	}

	@Test
	void enableWritesConfigDisableRestoresItAndResetConfigBacksItUp() throws Exception {
		String bundled = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(bundled, Files.readString(config()));
		Files.delete(config());
		// Disabling with config.yml deleted must write the bundled file back.
		server.disable();
		assertEquals(bundled, Files.readString(config()));

		edit("resetConfig: false", "resetConfig: true");
		// Enabling again with resetConfig true moves the old file into backup under a name of five
		// two-digit fields and writes the bundled config anew.
		new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		assertEquals(1, backups().length);
		assertTrue(backups()[0].getName().matches("config\\.\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.yml"));
		assertTrue(Files.readString(backups()[0].toPath()).contains("resetConfig: true"));
		assertEquals(bundled, Files.readString(config()));
	}

	@Test
	void findTellsTheWorldOrWhyNot() {
		assertEquals("Steve: " + PREFIX + "\u00a7aAlex is in world \u00a7eworld_nether\n", send("Steve /find Alex"));
		// /f and /where reach the same command as aliases; the missing-arguments reply names the
		// sender by display name.
		assertEquals("Steve: " + PREFIX + "\u00a7cMissing arguments, Builder_Steve\n", send("Steve /f"));
		assertEquals("Steve: " + PREFIX + "\u00a7cBob is not online\n", send("Steve /where Bob"));
		assertEquals("Alex: " + PREFIX + "\u00a7cAlex, you need the permission ServerManager.find\n", send("Alex /find Steve"));
	}

	@Test
	void disabledWorldsAreSkippedOnlyWithBypassWhenItIsOn() throws IOException {
		String blocked = PREFIX + "\u00a7cSam is in a world where nobody can be found";
		// Sam is refused even about himself, yet Steve's lookup passes until
		// permissionBypassFindWorlds is turned off and reloaded.
		assertEquals("Sam: " + blocked + "\n", send("Sam /find Sam"));
		assertTrue(send("Steve /find Sam").contains("Sam is in world \u00a7eworld_the_end"));
		edit("permissionBypassFindWorlds: true", "permissionBypassFindWorlds: false");
		send("Steve /sm reload");
		assertEquals("Steve: " + blocked + "\n", send("Steve /find Sam"));
	}

	@Test
	void broadcastReachesEveryPlayerWithTheSound() throws IOException {
		String sent = send("Sam /bc hi &aall");
		for (String player : List.of("Steve", "Alex", "Sam")) {
			// &a in the typed text arrives as a section sign followed by a.
			assertTrue(sent.contains(player + " hears ENTITY_PLAYER_LEVELUP"));
			assertTrue(sent.contains(player + ": \u00a78[\u00a7cBroadcast\u00a78] \u00a77Sam_the_Miner\u00a7f: hi \u00a7aall\n"));
		}
		// /shout is another alias of the broadcast command.
		assertEquals("Sam: " + PREFIX + "\u00a7cMissing arguments, Sam_the_Miner\n", send("Sam /shout"));
		edit("playSoundOnBroadcast: true", "playSoundOnBroadcast: false");
		send("Steve /sm reload");
		assertFalse(send("Sam /broadcast hi").contains("hears"));
	}

	@Test
	void serverManagerShowsVersionHelpAndReloadsSavesAndResets() throws IOException {
		assertTrue(send("Steve /sm").startsWith("Steve: \u00a7a\u00a7lServerManager - v.1.0\n"));
		assertTrue(send("Steve /ServerManager help").contains("Steve: \u00a7e\u00a7l/sm reload \u00a7e- reload config\n"));
		assertEquals("Alex: " + PREFIX + "\u00a7cAlex, you need the permission ServerManager.reset\n", send("Alex /sm reset"));

		edit("Config reloaded", "Reloaded anew");
		// Reload rereads message texts, so the edited one appears at once.
		assertTrue(send("Steve /sm reload").endsWith("\u00a7aReloaded anew\n"));

		Files.delete(config());
		send("Steve /sm save");
		assertTrue(Files.exists(config()));

		edit("resetConfig: false", "resetConfig: false # mine");
		String confirm = "Steve: " + PREFIX + "\u00a7cType /sm reset again to reset the config to default\n";
		// Reset needs a second request; the first only warns.
		assertEquals(confirm, send("Steve /sm reset"));
		// The confirmed reset replies nothing, backs up the edited file and restores the bundled
		// one.
		assertEquals("", send("Steve /sm reset"));
		assertTrue(Files.readString(backups()[0].toPath()).contains("# mine"));
		assertFalse(Files.readString(config()).contains("# mine"));
		// After a reset, confirmation is required again.
		assertEquals(confirm, send("Steve /sm reset"));
		// Steve's request is still pending, yet Sam is asked to confirm his own, so pending resets
		// are kept per sender.
		assertEquals(confirm.replace("Steve:", "Sam:"), send("Sam /sm reset"));
	}

	@Test
	void clearChatPushesChatOutOfViewForEveryoneThenTellsThem() {
		String notice = PREFIX + "\u00a7aChat cleared by Builder_Steve";
		List<String> lines = List.of(send("Steve /ClearChat").split("\n"));
		// 606 lines are 603 blank chat lines and then one notice for each of the three players.
		assertEquals(606, lines.size());
		// Sam is last in the stubs/players order, so the last blank line is his.
		assertEquals("Sam:  ", lines.get(602));
		assertEquals(List.of("Steve: " + notice, "Alex: " + notice, "Sam: " + notice), lines.subList(603, 606));
	}

	@Test
	void consoleGetsNoReply() {
		// The console would print "CONSOLE: " before any message, so empty output means no message
		// was sent.
		assertEquals("", send("console /sm"));
		assertEquals("", send("console /find Steve"));
	}
}
