/*
 * Checks that every translation key the mod's main sources spell out as a string literal has an
 * entry in the English language file. The test collects the file's keys with a line-anchored
 * pattern and collects the quoted keys in the mod's namespaces from every .java file under
 * src/main/java. It then fails with the set of used keys that are left once the translated ones
 * are removed.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LangKeysTest {
	private static final String LANG = "/assets/sophisticated_backpacks_digital_storages_expansion/lang/en_us.json";
	/**
	 * Matches a quoted name followed by a colon at the start of any line, in MULTILINE mode, so
	 * each "key": entry of the flat JSON object lands in group 1.
	 */
	private static final Pattern LANG_KEY = Pattern.compile("^\\s*\"([^\"]+)\"\\s*:", Pattern.MULTILINE);
	/**
	 * The last character class cannot be a dot, so a prefix that ends in a dot and is completed by
	 * concatenation, such as "gui.<modid>.tab.", is not collected as a key.
	 */
	private static final Pattern CODE_KEY = Pattern.compile(
			"\"((?:gui|message|item|itemGroup)\\.sophisticated_backpacks_digital_storages_expansion\\.[a-z0-9_.]+[a-z0-9_])\"");

	@Test
	void everyLiteralKeyOfTheModIsTranslated() throws IOException {
		Set<String> translated = new TreeSet<>();
		try (InputStream input = LangKeysTest.class.getResourceAsStream(LANG)) {
			assertNotNull(input, "missing " + LANG);
			Matcher matcher = LANG_KEY.matcher(new String(input.readAllBytes(), StandardCharsets.UTF_8));
			while (matcher.find()) {
				translated.add(matcher.group(1));
			}
		}

		Set<String> used = new TreeSet<>();
		List<Path> sources;
		// The path is relative, so the test expects the project root as its working directory.
		try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
			sources = files.filter(file -> file.toString().endsWith(".java")).toList();
		}
		for (Path source : sources) {
			Matcher matcher = CODE_KEY.matcher(Files.readString(source));
			while (matcher.find()) {
				used.add(matcher.group(1));
			}
		}

		// The auto-smelting tab's title and tooltip keys are built by the core cooking tab.
		assertTrue(translated.containsAll(Set.of("gui.sophisticatedcore.upgrades.remote_auto_smelting", "gui.sophisticatedcore.upgrades.remote_auto_smelting.tooltip")));
		// After removing the translated keys, only the missing ones are left, and the failure
		// message lists exactly those.
		used.removeAll(translated);
		assertEquals(Set.of(), used, "translation keys missing from en_us.json");
	}
}
