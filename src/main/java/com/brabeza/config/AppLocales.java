/*
 * Names java.util.Locale constants in groups: three language groups (French, German, Italian) and
 * four font sets (Japanese, simplified Chinese, traditional Chinese, Korean), most pairing a
 * country locale with its bare language.
 */
package com.brabeza.config;

import java.util.Locale;

// the locales the program treats apart: three language groups and four font sets
public class AppLocales {
	public static final Locale groupOnePrimary = Locale.FRANCE;
	public static final Locale groupOneSecondary = Locale.FRENCH;
	public static final Locale groupOneTertiary = Locale.CANADA_FRENCH;

	public static final Locale groupTwoPrimary = Locale.GERMANY;
	public static final Locale groupTwoSecondary = Locale.GERMAN;

	public static final Locale groupThree = Locale.ITALY;

	public static final Locale fontSetOnePrimary = Locale.JAPAN;
	public static final Locale fontSetOneSecondary = Locale.JAPANESE;

	public static final Locale fontSetTwoPrimary = Locale.SIMPLIFIED_CHINESE;
	public static final Locale fontSetTwoSecondary = Locale.CHINESE;
	/**
	 * In java.util.Locale, PRC and SIMPLIFIED_CHINESE are the same zh_CN locale.
	 */
	public static final Locale fontSetTwoTertiary = Locale.PRC;

	public static final Locale fontSetThreePrimary = Locale.TRADITIONAL_CHINESE;
	/**
	 * TAIWAN and TRADITIONAL_CHINESE are likewise the same zh_TW locale.
	 */
	public static final Locale fontSetThreeSecondary = Locale.TAIWAN;

	public static final Locale fontSetFourPrimary = Locale.KOREA;
	public static final Locale fontSetFourSecondary = Locale.KOREAN;
}
