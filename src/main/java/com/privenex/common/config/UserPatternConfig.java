/*
 * Keeps integer usage counters in a private SharedPreferences file, addressed by numeric codes
 * from 1001 to 1079. A single lazily created instance builds a map from each code to a preference
 * key name. Every public method first turns the caller's code into that name, and does nothing or
 * returns the default when the code has no entry. initializeSettings writes zero to every counter,
 * setIntPreference and AddCountIntPreference overwrite or increment one counter, and the two
 * getIntPreference overloads read one counter or join all of them into text. Each call takes a
 * Context only to open the file; no SharedPreferences object is kept in a field.
 */
package com.privenex.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserPatternConfig {
	/**
	 * Name of the single preferences file that every method opens, always with mode 0
	 * (Context.MODE_PRIVATE), so all counters live side by side in it.
	 */
	private static final String PREFERENCE_USER_PATTERN_FILE_NAME = "polaris:preferences_upattern";

	/**
	 * The string values below are the keys actually stored in the file; the numbers in the
	 * trailing comments are the codes callers pass, linked to these keys only through the map
	 * filled in the constructor.
	 */
	private static final String PREFERENCE_UPATTERN_EXEC_DIRECTLY = "exec_directly" ; // 직접실행,1001
	private static final String PREFERENCE_UPATTERN_EXEC_INDIRECTLY = "exec_indirectly" ; // 간접실행,1002

	// 문서 종류별 생성, Open, Save 건수 및 실패 건수
	private static final String PREFERENCE_UPATTERN_DOC03_CREATE_ALL = "doc03_create_all" ; // 신규생성 doc03, 1003
	/**
	 * Each document type gets five consecutive codes in the same order: create, open, open failed,
	 * save, save failed; for example doc03 uses 1003 to 1007 and doc07 uses 1008 to 1012.
	 */
	private static final String PREFERENCE_UPATTERN_DOC03_OPEN_ALL = "doc03_open_all"; // Open doc03, 1004
	private static final String PREFERENCE_UPATTERN_DOC03_OPEN_FAILED = "doc03_open_failed" ; // 1005
	private static final String PREFERENCE_UPATTERN_DOC03_SAVE_ALL = "doc03_save_all" ; // 1006
	private static final String PREFERENCE_UPATTERN_DOC03_SAVE_FAILED = "doc03_save_failed" ; // 1007
	private static final String PREFERENCE_UPATTERN_DOC07_CREATE_ALL = "doc07_create_all" ; // 신규생성 doc07, 1008
	private static final String PREFERENCE_UPATTERN_DOC07_OPEN_ALL = "doc07_open_all" ; // 1009
	private static final String PREFERENCE_UPATTERN_DOC07_OPEN_FAILED = "doc07_open_failed" ; // 1010
	private static final String PREFERENCE_UPATTERN_DOC07_SAVE_ALL = "doc07_save_all" ; // 1011
	private static final String PREFERENCE_UPATTERN_DOC07_SAVE_FAILED = "doc07_save_failed" ; // 1012
	private static final String PREFERENCE_UPATTERN_PPT03_CREATE_ALL = "ppt03_create_all" ; // 신규생성 ppt03, 1018
	private static final String PREFERENCE_UPATTERN_PPT03_OPEN_ALL = "ppt03_open_all" ; // 1019
	private static final String PREFERENCE_UPATTERN_PPT03_OPEN_FAILED = "ppt03_open_failed" ; // 1020
	private static final String PREFERENCE_UPATTERN_PPT03_SAVE_ALL = "ppt03_save_all" ; // 1021
	private static final String PREFERENCE_UPATTERN_PPT03_SAVE_FAILED = "ppt03_save_failed" ; // 1022
	private static final String PREFERENCE_UPATTERN_PPT07_CREATE_ALL = "ppt07_create_all" ; // 신규생성 ppt07, 1023
	private static final String PREFERENCE_UPATTERN_PPT07_OPEN_ALL = "ppt07_open_all" ; // 1024
	private static final String PREFERENCE_UPATTERN_PPT07_OPEN_FAILED = "ppt07_open_failed" ; // 1025
	private static final String PREFERENCE_UPATTERN_PPT07_SAVE_ALL = "ppt07_save_all" ; // 1026
	private static final String PREFERENCE_UPATTERN_PPT07_SAVE_FAILED = "ppt07_save_failed" ; // 1027
	private static final String PREFERENCE_UPATTERN_XLS03_CREATE_ALL = "xls03_create_all" ; // 신규생성 xls03, 1033
	private static final String PREFERENCE_UPATTERN_XLS03_OPEN_ALL = "xls03_open_all" ; // 1034
	private static final String PREFERENCE_UPATTERN_XLS03_OPEN_FAILED = "xls03_open_failed" ; // 1035
	private static final String PREFERENCE_UPATTERN_XLS03_SAVE_ALL = "xls03_save_all" ; // 1036
	private static final String PREFERENCE_UPATTERN_XLS03_SAVE_FAILED = "xls03_save_failed" ; // 1037
	private static final String PREFERENCE_UPATTERN_XLS07_CREATE_ALL = "xls07_create_all" ; // 신규생성 xls07, 1038
	private static final String PREFERENCE_UPATTERN_XLS07_OPEN_ALL = "xls07_open_all" ; // 1039
	private static final String PREFERENCE_UPATTERN_XLS07_OPEN_FAILED = "xls07_open_failed" ; // 1040
	private static final String PREFERENCE_UPATTERN_XLS07_SAVE_ALL = "xls07_save_all" ; // 1041
	private static final String PREFERENCE_UPATTERN_XLS07_SAVE_FAILED = "xls07_save_failed" ; // 1042
	private static final String PREFERENCE_UPATTERN_PDF_CREATE_ALL = "pdf_create_all" ; // 신규생성 pdf, 1048
	private static final String PREFERENCE_UPATTERN_PDF_OPEN_ALL = "pdf_open_all" ; // 1049
	private static final String PREFERENCE_UPATTERN_PDF_OPEN_FAILED = "pdf_open_failed" ; // 1050
	private static final String PREFERENCE_UPATTERN_PDF_SAVE_ALL = "pdf_save_all" ; // 1051
	private static final String PREFERENCE_UPATTERN_PDF_SAVE_FAILED = "pdf_save_failed" ; // 1052
	private static final String PREFERENCE_UPATTERN_TXT_CREATE_ALL = "txt_create_all" ; // 신규생성 txt, 1053
	private static final String PREFERENCE_UPATTERN_TXT_OPEN_ALL = "txt_open_all" ; // 1054
	private static final String PREFERENCE_UPATTERN_TXT_OPEN_FAILED = "txt_open_failed" ; // 1055
	private static final String PREFERENCE_UPATTERN_TXT_SAVE_ALL = "txt_save_all" ; // 1056
	private static final String PREFERENCE_UPATTERN_TXT_SAVE_FAILED = "txt_save_failed" ; // 1057
	// HWP 파일은 Open 항목만 있음
	private static final String PREFERENCE_UPATTERN_HWP_OPEN_ALL = "hwp_open_all" ; // 1059
	/**
	 * Only two codes exist for this type, so callers passing a create or save code for it, such as
	 * 1058, hit no map entry and are ignored.
	 */
	private static final String PREFERENCE_UPATTERN_HWP_OPEN_FAILED = "hwp_open_failed" ; // 1060

	private static final String PREFERENCE_UPATTERN_PRINT_ALL = "print_all"; // 인쇄, 1071
	/**
	 * The stored key is "print_all_failed" even though the constant name says PRINT_FAILED;
	 * renaming the string would leave counts already saved under the old key unread.
	 */
	private static final String PREFERENCE_UPATTERN_PRINT_FAILED = "print_all_failed"; // 인쇄 실패, 1072
	private static final String PREFERENCE_UPATTERN_MGT_FILE = "mgt_file"; // 파일 관리, 1073

	// 클라우드 연결수
	private static final String PREFERENCE_UPATTERN_CLOUD01_CONN = "cloud01_conn"; // 1074
	/**
	 * Five connection counters with codes 1074 to 1078, one per numbered entry; nothing here ties
	 * a number to a particular service.
	 */
	private static final String PREFERENCE_UPATTERN_CLOUD02_CONN = "cloud02_conn"; // 1075
	private static final String PREFERENCE_UPATTERN_CLOUD03_CONN = "cloud03_conn"; // 1076
	private static final String PREFERENCE_UPATTERN_CLOUD04_CONN = "cloud04_conn"; // 1077
	private static final String PREFERENCE_UPATTERN_CLOUD05_CONN = "cloud05_conn"; // 1078

	/**
	 * Highest mapped code, 1079; the dump loop in getIntPreference(Context) must reach at least
	 * this code to include it.
	 */
	private static final String PREFERENCE_UPATTERN_END_FAILED = "end_failed" ; // 종료 실패, 1079

	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static UserPatternConfig instance = null;

	/**
	 * Code-to-key lookup shared by all methods; it is filled once in the constructor and not
	 * changed afterwards. Codes in the gaps, such as 1013 to 1017 or 1061 to 1070, have no entry.
	 */
	private HashMap<Integer, String> m_oIntUserPatternKeyMap = null;


	/**
	 * Lazily creates the instance without locking, so the first call builds the map and later
	 * calls return the same object.
	 */
	public static UserPatternConfig getInstance()
	{
		if (instance == null) {
			instance = new UserPatternConfig();
		}
		return instance;
	}


	/**
	 * Private so that instances come only from getInstance; registers all 53 codes, and a new
	 * counter needs both an entry here and a line in initializeSettings.
	 */
	private UserPatternConfig() {
		m_oIntUserPatternKeyMap = new HashMap<Integer, String>();

		m_oIntUserPatternKeyMap.put(1001, PREFERENCE_UPATTERN_EXEC_DIRECTLY);
		m_oIntUserPatternKeyMap.put(1002, PREFERENCE_UPATTERN_EXEC_INDIRECTLY);

		// 문서 종류별 생성, Open, Save 건수 및 실패 건수
		m_oIntUserPatternKeyMap.put(1003, PREFERENCE_UPATTERN_DOC03_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1004, PREFERENCE_UPATTERN_DOC03_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1005, PREFERENCE_UPATTERN_DOC03_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1006, PREFERENCE_UPATTERN_DOC03_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1007, PREFERENCE_UPATTERN_DOC03_SAVE_FAILED);
		m_oIntUserPatternKeyMap.put(1008, PREFERENCE_UPATTERN_DOC07_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1009, PREFERENCE_UPATTERN_DOC07_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1010, PREFERENCE_UPATTERN_DOC07_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1011, PREFERENCE_UPATTERN_DOC07_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1012, PREFERENCE_UPATTERN_DOC07_SAVE_FAILED);

		// Codes 1013 to 1017 are skipped, so the ppt group starts at 1018.
		m_oIntUserPatternKeyMap.put(1018, PREFERENCE_UPATTERN_PPT03_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1019, PREFERENCE_UPATTERN_PPT03_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1020, PREFERENCE_UPATTERN_PPT03_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1021, PREFERENCE_UPATTERN_PPT03_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1022, PREFERENCE_UPATTERN_PPT03_SAVE_FAILED);
		m_oIntUserPatternKeyMap.put(1023, PREFERENCE_UPATTERN_PPT07_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1024, PREFERENCE_UPATTERN_PPT07_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1025, PREFERENCE_UPATTERN_PPT07_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1026, PREFERENCE_UPATTERN_PPT07_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1027, PREFERENCE_UPATTERN_PPT07_SAVE_FAILED);

		m_oIntUserPatternKeyMap.put(1033, PREFERENCE_UPATTERN_XLS03_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1034, PREFERENCE_UPATTERN_XLS03_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1035, PREFERENCE_UPATTERN_XLS03_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1036, PREFERENCE_UPATTERN_XLS03_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1037, PREFERENCE_UPATTERN_XLS03_SAVE_FAILED);
		m_oIntUserPatternKeyMap.put(1038, PREFERENCE_UPATTERN_XLS07_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1039, PREFERENCE_UPATTERN_XLS07_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1040, PREFERENCE_UPATTERN_XLS07_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1041, PREFERENCE_UPATTERN_XLS07_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1042, PREFERENCE_UPATTERN_XLS07_SAVE_FAILED);

		m_oIntUserPatternKeyMap.put(1048, PREFERENCE_UPATTERN_PDF_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1049, PREFERENCE_UPATTERN_PDF_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1050, PREFERENCE_UPATTERN_PDF_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1051, PREFERENCE_UPATTERN_PDF_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1052, PREFERENCE_UPATTERN_PDF_SAVE_FAILED);

		m_oIntUserPatternKeyMap.put(1053, PREFERENCE_UPATTERN_TXT_CREATE_ALL);
		m_oIntUserPatternKeyMap.put(1054, PREFERENCE_UPATTERN_TXT_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1055, PREFERENCE_UPATTERN_TXT_OPEN_FAILED);
		m_oIntUserPatternKeyMap.put(1056, PREFERENCE_UPATTERN_TXT_SAVE_ALL);
		m_oIntUserPatternKeyMap.put(1057, PREFERENCE_UPATTERN_TXT_SAVE_FAILED);

		// Code 1058 is not registered; the hwp group holds only 1059 and 1060.
		m_oIntUserPatternKeyMap.put(1059, PREFERENCE_UPATTERN_HWP_OPEN_ALL);
		m_oIntUserPatternKeyMap.put(1060, PREFERENCE_UPATTERN_HWP_OPEN_FAILED);

		m_oIntUserPatternKeyMap.put(1071, PREFERENCE_UPATTERN_PRINT_ALL);
		m_oIntUserPatternKeyMap.put(1072, PREFERENCE_UPATTERN_PRINT_FAILED);
		m_oIntUserPatternKeyMap.put(1073, PREFERENCE_UPATTERN_MGT_FILE);

		m_oIntUserPatternKeyMap.put(1074, PREFERENCE_UPATTERN_CLOUD01_CONN);
		m_oIntUserPatternKeyMap.put(1075, PREFERENCE_UPATTERN_CLOUD02_CONN);
		m_oIntUserPatternKeyMap.put(1076, PREFERENCE_UPATTERN_CLOUD03_CONN);
		m_oIntUserPatternKeyMap.put(1077, PREFERENCE_UPATTERN_CLOUD04_CONN);
		m_oIntUserPatternKeyMap.put(1078, PREFERENCE_UPATTERN_CLOUD05_CONN);

		// Last registration; this map lookup is the only place the code 1079 is connected to
		// "end_failed".
		m_oIntUserPatternKeyMap.put(1079, PREFERENCE_UPATTERN_END_FAILED);

	}

	/**
	 * Resets every counter to zero in one edit. The key list is written out by hand rather than
	 * taken from the map, so a key added only to the map would keep its old value here. Keys
	 * stored in the file under other names are left as they are.
	 */
	public void initializeSettings(Context context) {

		// Mode 0 is Context.MODE_PRIVATE; the same name and mode are used by every method, so all
		// reads and writes hit one file.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_USER_PATTERN_FILE_NAME, 0).edit();

		editor.putInt(PREFERENCE_UPATTERN_EXEC_DIRECTLY, 0);
		editor.putInt(PREFERENCE_UPATTERN_EXEC_INDIRECTLY, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC03_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC03_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC03_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC03_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC03_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC07_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC07_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC07_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC07_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_DOC07_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT03_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT03_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT03_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT03_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT03_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT07_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT07_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT07_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT07_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PPT07_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS03_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS03_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS03_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS03_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS03_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS07_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS07_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS07_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS07_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_XLS07_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_PDF_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PDF_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PDF_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_PDF_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PDF_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_TXT_CREATE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_TXT_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_TXT_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_TXT_SAVE_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_TXT_SAVE_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_HWP_OPEN_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_HWP_OPEN_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_PRINT_ALL, 0);
		editor.putInt(PREFERENCE_UPATTERN_PRINT_FAILED, 0);
		editor.putInt(PREFERENCE_UPATTERN_MGT_FILE, 0);
		editor.putInt(PREFERENCE_UPATTERN_CLOUD01_CONN, 0);
		editor.putInt(PREFERENCE_UPATTERN_CLOUD02_CONN, 0);
		editor.putInt(PREFERENCE_UPATTERN_CLOUD03_CONN, 0);
		editor.putInt(PREFERENCE_UPATTERN_CLOUD04_CONN, 0);
		editor.putInt(PREFERENCE_UPATTERN_CLOUD05_CONN, 0);
		editor.putInt(PREFERENCE_UPATTERN_END_FAILED, 0);

		// commit applies all 53 puts together and writes them synchronously before returning.
		editor.commit();
	}


	/**
	 * Stores value under the key mapped from preferenceKey, replacing whatever count was there. An
	 * unknown code writes nothing and reports nothing to the caller.
	 */
	public void setIntPreference(Context context, int preferenceKey, int value)
	{
		// For example, 1004 yields "doc03_open_all", while 1013 yields null and skips the write.
		String pattern = m_oIntUserPatternKeyMap.get(preferenceKey);
		if (pattern != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_USER_PATTERN_FILE_NAME, 0).edit();
			editor.putInt(pattern, value);
			editor.commit();
		}
	}


	/**
	 * Reads one counter. It returns default_value both for an unmapped code and for a mapped key
	 * never written yet, so the caller cannot tell those cases apart by the result.
	 */
	public int getIntPreference(Context context, int preferenceKey, int default_value)
	{
		int nValue = default_value;
		String pattern = m_oIntUserPatternKeyMap.get(preferenceKey);
		if (pattern == null) {
			return nValue;
		}
		SharedPreferences result = context.getSharedPreferences(PREFERENCE_USER_PATTERN_FILE_NAME, 0);
		// The default applies only when the key is absent; after initializeSettings every mapped
		// key exists, and this returns 0 instead.
		nValue = result.getInt(pattern, default_value);

		return nValue;
	}


	/**
	 * Increments one counter by reading it and writing back the sum. The result is false only for
	 * an unmapped code and true otherwise; it does not carry the result of commit.
	 */
	public boolean AddCountIntPreference(Context context, int preferenceKey)
	{
		boolean bAddRst = false;

		String pattern = m_oIntUserPatternKeyMap.get(preferenceKey);
		if (pattern == null) {
			return bAddRst;
		}
		SharedPreferences result = context.getSharedPreferences(PREFERENCE_USER_PATTERN_FILE_NAME, 0);

		// A key that was never written reads as 0, so the first increment stores 1; a stored 4
		// becomes 5.
		int nValue = result.getInt(pattern, 0);
		nValue++;

		// A second getSharedPreferences call on the same name opens the same file, so this edit
		// overwrites the value just read.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_USER_PATTERN_FILE_NAME, 0).edit();
		editor.putInt(pattern, nValue);
		editor.commit();
		bAddRst = true;

		return bAddRst;
	}


	// 키 1001부터 80개를 "값/이름;" 형식으로 이어 붙임
	public String getIntPreference(Context context)
	{
		// Builds a text dump of every mapped counter: it walks codes in ascending order and
		// appends "value/key;" for each one that has a map entry, reading absent keys as 0.
		int nValue = 0;
		String result= "";
		SharedPreferences preferenceResult = context.getSharedPreferences(PREFERENCE_USER_PATTERN_FILE_NAME, 0);

		// i from 0 to 79 covers codes 1001 to 1080, which includes the highest registered code
		// 1079; unregistered codes inside that range are skipped.
		for (int i = 0; i < 80; i++) {
			String pattern = m_oIntUserPatternKeyMap.get( i + 1001);
			if (pattern != null) {
				nValue = preferenceResult.getInt(pattern, 0);
				// For example, if exec_directly is 3 and exec_indirectly is 0, the text starts
				// with "3/exec_directly;0/exec_indirectly;" and continues in code order.
				result+= (nValue+"/"+ pattern+";");
			}
		}

		// The result always ends with ";", and an empty string would mean no code from 1001 to
		// 1080 has a map entry.
		return result;
	}
}
