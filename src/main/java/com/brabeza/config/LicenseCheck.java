/*
 * Reads a licence file as text and answers questions about it by parsing the XML again on each
 * call. It checks whether the root is a license element for a given product number, whether its
 * expires date has passed, and whether its renewal date has come. Unparseable text counts as not
 * matching in matches and as due in both date checks.
 */
package com.brabeza.config;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

// reads the licence file: <license product="N" expires="yyyy-mm-dd" renewal="yyyy-mm-dd"/>
public class LicenseCheck {

	public static boolean isPresent(String path) {
		return new File(path).isFile();
	}

	public static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	public static boolean matches(String xml, int skillTech) {
		Element license = root(xml);
		return license != null && license.getName().equals("license")
				&& Integer.toString(skillTech).equals(license.getAttributeValue("product"));
	}

	// a licence with no expiry date doesn't expire
	public static boolean isExpired(String xml) {
		return isDue(xml, "expires", false);
	}

	// renewal is due from its date on
	public static boolean needsRenewal(String xml) {
		return isDue(xml, "renewal", true);
	}

	// an unreadable licence is always due
	private static boolean isDue(String xml, String attribute, boolean onTheDay) {
		Element license = root(xml);
		if (license == null)
			return true;

		String value = license.getAttributeValue(attribute);
		if (value == null)
			return false;

		// The attribute must be an ISO yyyy-mm-dd date, since LocalDate.parse throws on any other
		// text and nothing here catches it.
		LocalDate date = LocalDate.parse(value);
		LocalDate today = LocalDate.now();
		// With a date equal to today, isExpired gives false but needsRenewal gives true; both give
		// true for any earlier date.
		return date.isBefore(today) || (onTheDay && date.isEqual(today));
	}

	private static Element root(String xml) {
		try {
			SAXBuilder builder = new SAXBuilder();
			return builder.build(new StringReader(xml)).getRootElement();
		} catch (JDOMException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
}
