/*
 * Tests LicenseCheck with licence text given as strings: a missing file, another product or
 * unreadable text, an expiry date in the past, and a renewal date that has been reached.
 */
package com.brabeza.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseCheckTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void missingFileIsNotPresent() {
		assertFalse(LicenseCheck.isPresent(new File(folder.getRoot(), "none.xml").getPath()));
	}

	@Test
	public void otherProductOrUnreadableTextDoesNotMatch() {
		assertFalse(LicenseCheck.matches("<license product=\"2\"/>", 1));
		assertFalse(LicenseCheck.matches("no licence", 1));
	}

	@Test
	public void pastExpiryIsExpired() {
		assertTrue(LicenseCheck.isExpired("<license expires=\"2000-01-01\"/>"));
		// Without an expires attribute the licence does not count as expired.
		assertFalse(LicenseCheck.isExpired("<license/>"));
	}

	@Test
	public void renewalIsDueOnItsDayAndAfter() {
		// Today's date counts as due, so the renewal day itself is included.
		assertTrue(LicenseCheck.needsRenewal("<license renewal=\"" + LocalDate.now() + "\"/>"));
		assertFalse(LicenseCheck.needsRenewal("<license renewal=\"9999-12-31\"/>"));
	}
}
