/*
 * Starts the plug-in through the Server stub with standard output captured in a buffer, feeds it
 * console lines (commands, sign writes, clicks, op and deop), and checks both the printed text and
 * the files left in the plug-in's data folder. Each test begins with no plugins folder, so
 * config.yml and signs.txt exist only if start creates them or the test writes them first. The
 * helpers have an order: start builds and enables a fresh server, and only after that can run send
 * one more line to it and return just that line's output.
 */
package de.dravivio.tutorialsigns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravivio.tutorialsigns.database.TutorialSign;
import de.dravivio.tutorialsigns.database.TutorialSignsDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in through the stand-in server, in surefire's working folder under target/. */
class TutorialSignsTest {
	/**
	 * The data folder is relative to the working folder, because JavaPlugin's stub places it at
	 * plugins/<name>.
	 */
	private static final Path DATA = Path.of("plugins/TutorialSigns");
	/**
	 * Keeps the real standard output so that restoreConsole can put it back after each test has
	 * captured into the buffer.
	 */
	private static final PrintStream CONSOLE = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void emptyDataFolder() throws IOException {
		if (Files.exists(Path.of("plugins"))) {
			try (Stream<Path> paths = Files.walk(Path.of("plugins"))) {
				// Reverse order deletes children before their folders, for example
				// plugins/TutorialSigns/signs.txt, then plugins/TutorialSigns, then plugins,
				// because a folder only deletes once it is empty.
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		out.reset();
		// Autoflush is on, so every println is in the buffer before out.toString reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(CONSOLE);
	}

	/** Enables the plug-in as the server's main does, runs the lines, and returns all that was printed. */
	private String start(String... lines) throws Exception {
		server = new Server();
		server.enable();
		for (String line : lines) {
			server.handle(line);
		}
		// Returns the enable log together with the output of every line, since the buffer was last
		// reset in emptyDataFolder.
		return out.toString(StandardCharsets.UTF_8);
	}

	private String run(String line) {
		// Clearing first makes the result hold only this line's output, without the enable log or
		// earlier lines.
		out.reset();
		server.handle(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static String signs() throws IOException {
		return Files.readString(DATA.resolve("signs.txt"));
	}

	@Test
	void enableCopiesConfigCreatesSignsAndRegistersTheCommand() throws Exception {
		String log = start();
		assertTrue(log.contains("Found 0 entries!") && log.contains("[Metrics]") && log.contains("Plugin successfully enabled."), log);
		try (var bundled = getClass().getResourceAsStream("/config.yml")) {
			assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), Files.readString(DATA.resolve("config.yml")));
		}
		assertEquals("", signs());
		assertTrue(run("/tutorialsigns show").contains("No lines found."));
	}

	@Test
	void editedConfigAndExistingSignsAreKeptAtStart() throws Exception {
		Files.createDirectories(DATA);
		Files.writeString(DATA.resolve("config.yml"), "click_type: right\nkey: \"[Help]\"\n");
		Files.writeString(DATA.resolve("signs.txt"), "a;one\nb;two\n");
		assertTrue(start().contains("Found 2 entries!"));
		assertEquals("click_type: right\nkey: \"[Help]\"\n", Files.readString(DATA.resolve("config.yml")));
		// With the edited key, a sign whose first line is [Help] and whose second line is the
		// TextID b is accepted, and only a right click shows b's content.
		assertTrue(run("sign [Help]|b||").contains("Created sign."));
		assertEquals("", run("click left"));
		assertEquals("two\n", run("click right"));
	}

	@Test
	void disableWritesTheEntries() throws Exception {
		start();
		// addLine with 0 leaves signs.txt unchanged until disable writes it.
		TutorialSigns.tsd.addLine("tip", "Hi", 0);
		assertEquals("", signs());
		server.disable();
		assertEquals("tip;Hi\n", signs());
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Plugin disabled."));
	}

	@Test
	void tutsAloneShowsTheHelp() throws Exception {
		start();
		assertTrue(run("tuts").contains("======== TUTORIALSIGNS ========\n§9 -- Author: SignSmith"));
	}

	@Test
	void addWritesAtOnceAndRefusesAStoredTextID() throws Exception {
		start();
		assertEquals("§7[TutorialSigns] §aAdded 'tip'.\n", run("tuts add tip Hello &eworld"));
		// The add command writes signs.txt at once, and the stored content ends with a space after
		// its last word.
		assertEquals("tip;Hello &eworld \n", signs());
		assertEquals("§7[TutorialSigns] §cCan not add 'tip'.\n", run("tuts add tip again"));
		assertEquals("tip;Hello &eworld \n", signs());
	}

	@Test
	void showListsTheTextIDs() throws Exception {
		start();
		assertEquals("§7[TutorialSigns] §aNo lines found.\n", run("tuts show"));
		run("tuts add tip Hi");
		run("tuts add tip2 Ho");
		assertEquals("§7[TutorialSigns] §aLines: §9tip, tip2\n", run("tuts show"));
	}

	@Test
	void showTextIDPrintsItsContentOrN() throws Exception {
		start("tuts add tip Hello &eworld");
		// Showing the entry turns &e into §e, and an unknown TextID prints N for both fields.
		assertEquals("§7[TutorialSigns] §aTextID: tip\n§7[TutorialSigns] §aContent: Hello §eworld \n", run("tuts show tip"));
		assertEquals("§7[TutorialSigns] §aTextID: N\n§7[TutorialSigns] §aContent: N\n", run("tuts show tip2"));
	}

	@Test
	void deleteRemovesTheEntry() throws Exception {
		start("tuts add tip Hi");
		assertEquals("§7[TutorialSigns] §aEntry found and deleted.\n", run("tuts delete tip"));
		assertEquals("§7[TutorialSigns] §aNo lines found.\n", run("tuts show"));
		assertEquals("§7[TutorialSigns] §aEntry not found.\n", run("tuts delete tip"));
	}

	@Test
	void reloadWritesTheEntries() throws Exception {
		start();
		TutorialSigns.tsd.addLine("tip", "Hi", 0);
		assertEquals("§7[TutorialSigns] §aReloaded database. (1 entries)\n", run("tuts reload"));
		assertEquals("tip;Hi\n", signs());
	}

	@Test
	void subcommandsNeedTheirPermissionAndWrongArgumentsGetTheUsage() throws Exception {
		// deop takes every permission from the stub player, so each subcommand below is refused
		// and signs.txt keeps the one entry.
		start("tuts add tip Hi", "deop");
		for (String command : List.of("tuts add x y", "tuts show", "tuts show tip", "tuts delete tip", "tuts reload")) {
			assertEquals("§7[TutorialSigns] §cYou don't have permission!\n", run(command), command);
		}
		assertEquals("tip;Hi \n", signs());
		run("op");
		// The usage text comes from plugin.yml, with <command> replaced by the label as typed,
		// here tuts.
		assertTrue(run("tuts add tip").startsWith("§7[TutorialSigns] §cWrong arguments or usage!\n/tuts [add <TextID>"));
	}

	@Test
	void writingAKeySignNeedsCreatePermission() throws Exception {
		start();
		// The key is accepted in lower case, and the sign keeps its lines when the player has
		// permission.
		assertEquals("§7[TutorialSigns] §aCreated sign.\n[Sign] [tutorialsigns]|tip||\n", run("sign [tutorialsigns]|tip||"));
		run("deop");
		// Without permission the first line becomes No Permission! and the rest are cleared, so
		// the later left click finds no key and prints nothing.
		assertEquals("§7[TutorialSigns] §cYou don't have permission!\n[Sign] No Permission!|||\n", run("sign [TutorialSigns]|tip|a|b"));
		assertEquals("", run("click left"));
	}

	@Test
	void clickSendsTheContentWithOnlyColourCodesReplaced() throws Exception {
		start("tuts add tip &0&9&a&f&A&F&l", "sign x[TutorialSigns]x|tip||");
		// Only &0 to &9, &a to &f and &A to &F become § codes, so &l stays as typed.
		assertEquals("§0§9§a§f§A§F&l \n", run("click left"));
	}

	@Test
	void clickTypeDecidesWhichClicksShowTheContent() throws Exception {
		Map<String, String> expected = Map.of("left", "L", "right", "R", "both", "LR");
		for (String type : expected.keySet()) {
			// Each click type needs a fresh folder and server, because config.yml is written
			// before start and read when the plug-in enables.
			emptyDataFolder();
			Files.createDirectories(DATA);
			Files.writeString(DATA.resolve("config.yml"), "click_type: " + type + "\n");
			start("tuts add tip Hi", "sign [TutorialSigns]|tip||");
			// For example, click_type both shows the content on left and right clicks, giving LR,
			// and a click in the air never shows it.
			String shown = (run("click left").isEmpty() ? "" : "L") + (run("click right").isEmpty() ? "" : "R")
					+ (run("click air").isEmpty() ? "" : "A");
			assertEquals(expected.get(type), shown, type);
		}
	}

	@Test
	void otherPluginsUseTheDatabaseAndTutorialSign() throws Exception {
		start();
		TutorialSignsDatabase tsd = TutorialSigns.tsd;
		assertTrue(tsd.addLine("tip2", "Two", 0));
		assertFalse(tsd.containsLine("tip"));
		// A missing TextID reads as N rather than null.
		assertEquals("N", tsd.getLine("tip"));
		assertTrue(tsd.addLine("tip", "&eOne", 0));
		assertTrue(tsd.overrideLine("tip2", "&lTwo"));
		assertFalse(tsd.overrideLine("x", "y"));
		// tip is listed before tip2 although tip2 was added first.
		assertEquals(List.of("tip;&eOne", "tip2;&lTwo"), tsd.getAllLines());
		tsd.reload();
		assertEquals("tip;&eOne\ntip2;&lTwo\n", signs());
		TutorialSign sign = new TutorialSign("tip");
		assertEquals("tip §eOne &eOne", sign.getTextID() + " " + sign.getContent() + " " + sign.getRawContent());
		assertTrue(sign.delete());
		// After delete removed tip, indDelete on the same sign finds nothing and returns false.
		assertFalse(sign.indDelete());
		assertTrue(new TutorialSign("tip2").indDelete());
		assertEquals(List.of(), tsd.getAllLines());
	}
}
