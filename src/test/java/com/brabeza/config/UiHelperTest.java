/*
 * Checks UiHelper's static helpers: paths under the working folder, directory prefixes of file
 * paths, space escaping, and the excluded ids and enabled flag read from a SettingsStore.
 */
package com.brabeza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.SettingsStore;

public class UiHelperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The settings are held statically, so they are reset after every test to keep them from
	 * leaking into the next.
	 */
	@After
	public void tearDown() {
		new UiHelper().applySettings(null);
	}

	@Test
	public void pathsStartAtTheBaseFolder() {
		String base = System.getProperty("user.dir") + File.separator;
		assertTrue(UiHelper.getDataDir().startsWith(base));
		assertTrue(UiHelper.getInstallDir().startsWith(base));
		// Everything up to and including the last separator is returned, so a/b/c.txt gives a/b/.
		assertEquals("a" + File.separator + "b" + File.separator,
				UiHelper.dirPath("a" + File.separator + "b" + File.separator + "c.txt", true));
		// A name with no separator gives an empty prefix.
		assertEquals("", UiHelper.dirPath("c.txt", false));
	}

	// the escape is a hidden string, empty here, so the spaces go
	@Test
	public void spacesAreEscaped() {
		assertEquals("abc", UiHelper.escapeSpaces("a b c"));
	}

	@Test
	public void excludedIdsAndTheRestrictionComeFromTheSettings() throws Exception {
		File file = folder.newFile();
		FileWriter writer = new FileWriter(file);
		// The list holds 3 and 5 with a space after the comma, and 4 is left out as the control.
		writer.write("excludedIds=3, 5\nenabled=true\n");
		writer.close();

		new UiHelper().applySettings(SettingsStore.load(file.getPath()));
		assertFalse(UiHelper.isNotExcluded(3));
		assertTrue(UiHelper.isNotExcluded(4));
		assertTrue(UiHelper.isEnabled());

		// Without settings nothing is excluded and the flag is off.
		new UiHelper().applySettings(null);
		assertTrue(UiHelper.isNotExcluded(3));
		assertFalse(UiHelper.isEnabled());
	}
}
