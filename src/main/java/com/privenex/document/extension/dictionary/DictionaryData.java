/*
 * Shared constants: integer codes for the dictionary types, and the intent extra keys plus the
 * package, activity and service class names for the external dictionary app. DICTYPE_ENGKOR (0) is
 * also the preference default, which the search code treats as "no stored choice".
 */
package com.privenex.document.extension.dictionary;

public class DictionaryData
{
	// 사전의 종류
	public static final int DICTYPE_ENGKOR	= 0;
	public static final int DICTYPE_KORENG	= 1;
	public static final int DICTYPE_OXFORD_FLTRP_ENG_CHN		= 1302;
	public static final int DICTYPE_OXFORD_FLTRP_CHN_ENG		= 1303;
	public static final int DICTYPE_MANTOU_SIMPTOKOR			= 3329;
	public static final int DICTYPE_MANTOU_KORTOSIMP			= 3328;
	
	// Cylazo 설치 사전 정보 관련 상수
	public static final String INTENT_EXTRA_DICTIONARY_NAME = "dic_type";
	public static final String INTENT_EXTRA_WORD_NAME 		= "search_word";
	public static final String INTENT_EXTRA_WORD_SUID 		= "search_suid";
	public static final String INTENT_MODE_NAME 			= "display_mode";
	public static final String INTENT_MODE_VALUE			= "display_mode_view";
	public static final String PACKAGE 						= "com.sec.android.EDictionary";
	public static final String ACTIVITY_CLASS 				= "com.sec.android.EDictionary.DioDictActivity";
	public static final String SERVICE_CLASS 				= "com.sec.android.EDictionary.service.DioDictService";
}
