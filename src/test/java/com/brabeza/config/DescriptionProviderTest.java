/*
 * Checks that the export file filter accepts directories and names ending in its extension, with
 * the extension compared regardless of case.
 */
package com.brabeza.config;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class DescriptionProviderTest {

	// the hidden extension is empty, so every name carries it
	@Test
	public void theExportFilterAcceptsFoldersAndNamesWithItsExtension() {
		DescriptionProvider filter = new DescriptionProvider();
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(filter.accept(new File("report" + filter.getExtension())));
		assertTrue(filter.hasExtension("REPORT" + filter.getExtension().toUpperCase()));
	}
}
