package com.cylazo.diodict3.phone.service;

/**
 * Defines a fixed set of supported languages as shared constants, each pairing an int code with an
 * English display name. Codes run from 0 to 25 in alphabetical order of the names, and findByCode
 * maps a code back to its constant by testing each one in that order. There is no equals override,
 * so results of findByCode match the fields by identity, which holds because the same instances
 * are returned.
 */
public class ExSupportLanguage {
	/**
	 * Each code must stay unique: findByCode returns the first constant whose code matches, so a
	 * duplicate code would hide the later constant.
	 */
	public static final ExSupportLanguage ARABIC					= new ExSupportLanguage(0, "Arabic");
	public static final ExSupportLanguage CHINESE_SIMPLIFIED		= new ExSupportLanguage(1, "Chinese (Simplified)");
	public static final ExSupportLanguage CROATIAN					= new ExSupportLanguage(2, "Croatian");
	public static final ExSupportLanguage CZECH						= new ExSupportLanguage(3, "Czech");
	public static final ExSupportLanguage DANISH					= new ExSupportLanguage(4, "Danish");
	public static final ExSupportLanguage DUTCH						= new ExSupportLanguage(5, "Dutch");
	public static final ExSupportLanguage ENGLISH_UK				= new ExSupportLanguage(6, "English (UK)");
	public static final ExSupportLanguage ENGLISH_US				= new ExSupportLanguage(7, "English (US)");
	public static final ExSupportLanguage FINNISH					= new ExSupportLanguage(8, "Finnish");
	public static final ExSupportLanguage FRENCH					= new ExSupportLanguage(9, "French");
	public static final ExSupportLanguage GERMAN					= new ExSupportLanguage(10, "German");
	public static final ExSupportLanguage GREEK						= new ExSupportLanguage(11, "Greek");
	public static final ExSupportLanguage ITALIAN					= new ExSupportLanguage(12, "Italian");
	public static final ExSupportLanguage JAPANESE					= new ExSupportLanguage(13, "Japanese");
	public static final ExSupportLanguage KOREAN					= new ExSupportLanguage(14, "Korean");
	public static final ExSupportLanguage NORWEGIAN					= new ExSupportLanguage(15, "Norwegian");
	public static final ExSupportLanguage POLISH					= new ExSupportLanguage(16, "Polish");		
	public static final ExSupportLanguage PORTUGUESE_BRAZIL			= new ExSupportLanguage(17, "Portuguese (Brazil)");
	public static final ExSupportLanguage PORTUGUESE_PORTUGAL		= new ExSupportLanguage(18, "Portuguese (Portugal)");	
	public static final ExSupportLanguage RUSSIAN					= new ExSupportLanguage(19, "Russian");
	public static final ExSupportLanguage SPANISH					= new ExSupportLanguage(20, "Spanish");		
	public static final ExSupportLanguage SPANISH_LATIN_AMERICA	= new ExSupportLanguage(21, "Spanish (Latin America)");	
	public static final ExSupportLanguage SWEDISH					= new ExSupportLanguage(22, "Swedish");
	public static final ExSupportLanguage THAI						= new ExSupportLanguage(23, "Thai");
	public static final ExSupportLanguage TURKISH					= new ExSupportLanguage(24, "Turkish");
	public static final ExSupportLanguage VIETNAMESE				= new ExSupportLanguage(25, "Vietnamese");
	
	/**
	 * The code is the only value findByCode matches on; the description appears only in toString.
	 */
	private int languageCode;
	private String languageDescription;
	
	/**
	 * Public, so other instances can be created, but findByCode never returns them because it
	 * checks only the constants above.
	 */
	public ExSupportLanguage(int languageCode, String languageDescription) {
		this.languageCode = languageCode;
		this.languageDescription = languageDescription;
	}

	/**
	 * Formats code and description; KOREAN, for example, prints "Language : 14 (Korean)".
	 */
	@Override
	public String toString() {
		return String.format("Language : %d (%s)", languageCode, languageDescription);
	}

	public int getCode() {
		return languageCode;
	}
	
	/**
	 * Walks the constants in declaration order until one code matches: 14 stops at KOREAN after
	 * fourteen failed tests, while any code outside 0 to 25, such as -1 or 26, falls through every
	 * branch.
	 */
	public static ExSupportLanguage findByCode(int languageCode) {
		// Stays null unless a branch below matches.
		ExSupportLanguage supportedLanguage = null;
		
		if (ARABIC.getCode() == languageCode) {
			supportedLanguage = ARABIC;
		} else if (CHINESE_SIMPLIFIED.getCode() == languageCode) {
			supportedLanguage = CHINESE_SIMPLIFIED;
		} else if (CROATIAN.getCode() == languageCode) {
			supportedLanguage = CROATIAN;
		} else if (CZECH.getCode() == languageCode) {
			supportedLanguage = CZECH;
		} else if (DANISH.getCode() == languageCode) {
			supportedLanguage = DANISH;
		} else if (DUTCH.getCode() == languageCode) {
			supportedLanguage = DUTCH;
		} else if (ENGLISH_UK.getCode() == languageCode) {
			supportedLanguage = ENGLISH_UK;
		} else if (ENGLISH_US.getCode() == languageCode) {
			supportedLanguage = ENGLISH_US;
		} else if (FINNISH.getCode() == languageCode) {
			supportedLanguage = FINNISH;
		} else if (FRENCH.getCode() == languageCode) {
			supportedLanguage = FRENCH;
		} else if (GERMAN.getCode() == languageCode) {
			supportedLanguage = GERMAN;
		} else if (GREEK.getCode() == languageCode) {
			supportedLanguage = GREEK;
		} else if (ITALIAN.getCode() == languageCode) {
			supportedLanguage = ITALIAN;
		} else if (JAPANESE.getCode() == languageCode) {
			supportedLanguage = JAPANESE;
		} else if (KOREAN.getCode() == languageCode) {
			supportedLanguage = KOREAN;
		} else if (NORWEGIAN.getCode() == languageCode) {
			supportedLanguage = NORWEGIAN;
		} else if (POLISH.getCode() == languageCode) {
			supportedLanguage = POLISH;
		} else if (PORTUGUESE_BRAZIL.getCode() == languageCode) {
			supportedLanguage = PORTUGUESE_BRAZIL;
		} else if (PORTUGUESE_PORTUGAL.getCode() == languageCode) {
			supportedLanguage = PORTUGUESE_PORTUGAL;
		} else if (RUSSIAN.getCode() == languageCode) {
			supportedLanguage = RUSSIAN;
		} else if (SPANISH.getCode() == languageCode) {
			supportedLanguage = SPANISH;
		} else if (SPANISH_LATIN_AMERICA.getCode() == languageCode) {
			supportedLanguage = SPANISH_LATIN_AMERICA;
		} else if (SWEDISH.getCode() == languageCode) {
			supportedLanguage = SWEDISH;
		} else if (THAI.getCode() == languageCode) {
			supportedLanguage = THAI;
		} else if (TURKISH.getCode() == languageCode) {
			supportedLanguage = TURKISH;
		} else if (VIETNAMESE.getCode() == languageCode) {
			supportedLanguage = VIETNAMESE;
		}
        // 예외처리 사용하지 않음. 없을 경우 null로 리턴.
		return supportedLanguage;
	}
}
