/*
 * Holds the shared integer and string constants that the file manager code passes between its
 * parts. These cover operation codes, result and error codes, file-type and sort identifiers, bit
 * flags for list updates, preference keys and storage paths. Nested classes only group related
 * constants. The outer class holds the few mutable statics and every computed value. Storage paths
 * are computed once when the class is first initialized, from Environment and UDM fields, and a
 * static block fills the default-new-file-name map at that same moment. Two kinds of helper derive
 * values: getOperationMode strips the top byte from a FileOperation flag word, and the
 * thumbnail-count methods multiply the grid column and row fields.
 */
package com.privenex.filemanager;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Every int or String declared static final with a literal or constant expression is a
 * compile-time constant. Callers therefore inline its value and can use it as a switch case label,
 * so changing a value here has no effect on a caller until that caller is recompiled.
 */
public class FileDefine
{
	/**
	 * These are distinct action codes, not combinable flags, so they are compared with == rather
	 * than masked. NONE is -1 so that it cannot be mistaken for CUT at 0. The in-document variants
	 * at 42 and 43 continue the sequence after DELETE_BY_OVER_WRITE at 41.
	 */
	public class Operation
	{
		static public final int NONE = -1;

		static public final int CUT	= 0;
		static public final int COPY = 1;
		static public final int PASTE = 2;
		static public final int DELETE = 3;
		static public final int RENAME = 4;
		static public final int SEND = 5;
		static public final int PROPERTY = 6;
		static public final int LOGIN = 10;
		static public final int UPLOAD = 11;
		static public final int DOWNLOAD = 12;
		static public final int NEWFOLDER =13;
		static public final int NEWFILE = 14;
		static public final int DOWNLOADnVIEW = 15;
		static public final int DOWNLOADnSAVE = 15;
		static public final int DELETE_FOLDER = 16;
		static public final int REFERSH = 17;
		static public final int COPYPROGRESS = 18;
		static public final int PROGRESSGOINGGESTURE = 19;
		static public final int MULTIDELETE = 20;
		static public final int AUTH = 21;
		static public final int SEARCH = 22;
		static public final int ZIP_PREVIEW = 23;
		static public final int ZIP_EXTRACT = 24;
		static public final int RENAME_FOLDER = 25;
		static public final int MAKE_BIG_FILE_LIST = 26;
		static public final int MAKE_BIG_FILE_PROGRESS_END = 27;
		static public final int EXPAND_FOLDER = 28;
		static public final int GET_PROPERTY = 29;
		static public final int DOWNLOAD_NEXT = 30;
		static public final int RENAME_DOWNLOAD_PATH = 31;
		static public final int CLOUD_COPY_NEXT = 32;
		static public final int CLOUD_COPY_COMPLETE = 33;
		static public final int CLOUD_COPY_FAIL = 34;
		static public final int CLOUD_COPY_CANCEL = 35;
		static public final int UPLOAD_FILE_DUPLICATED = 36;
		static public final int UPLOAD_FILE_OK = 37;
		static public final int CLOUD_UPLOAD_FILE_DUPLICATED = 38;
		static public final int CLOUD_UPLOAD_FILE_OK = 39;
		static public final int OVER_WRITE = 40;
		static public final int DELETE_BY_OVER_WRITE = 41;
		
		static public final int UPLOAD_IN_DOC = 42;
		static public final int OVER_WRITE_IN_DOC = 43;
		
	}

	public class FileOperationMode
	{
		static public final int NONE = 0;
		static public final int COPY_YIELD = 1;
	}

	/**
	 * File-type identifiers start at 1, so 0 never names a type. They are plain codes rather than
	 * bit masks. ICS and VCS are declared out of numeric order (33 before 32), so rely on the
	 * names and never on declaration position.
	 */
	public class FileType
	{
		static public final int AUDIO	 	= 1;
		static public final int BOX 		= 2;
		static public final int CONTACT 	= 3;
		static public final int DOCX	 	= 4;
		static public final int DRM 		= 5;
		static public final int ETC 		= 6;
		static public final int FOLDER		= 7;
		static public final int FOLDER_UP	= 8;
		static public final int GOOGLE		= 9;
		static public final int GOOGLE_SMALL= 10;
		static public final int HWP			= 11;
		static public final int IMG			= 12;
		static public final int INSTALL		= 13;
		static public final int INTERNET	= 14;
		static public final int NOT_IMG		= 15;
		static public final int NOT_TXT		= 16;
		static public final int PDF			= 17;
		static public final int PPT			= 18;
		static public final int PPTX		= 19;
		static public final int SHEET		= 20;
		static public final int TXT 		= 21;
		static public final int VIDEO		= 22;
		static public final int ZIP			= 23;
		static public final int WORD		= 24;
		static public final int XLSX		= 25;
		static public final int PPS			= 26;	// MS 2003 slideshow format
		static public final int VNT			= 27;
		static public final int EPUB		= 28;
		static public final int WEB_ARCHIVE_XML = 29;
		static public final int CSV			= 30;
		static public final int RTF			= 31;
		static public final int ICS			= 33;
		static public final int VCS			= 32;
		static public final int STORAGE		= 34;
		static public final int SNB			= 35;
		static public final int PPSX			= 36;
		static public final int DOT		= 37;
		static public final int DOTX		= 38;
		static public final int POT		= 39;
		static public final int POTX		= 40;
		static public final int XLT		= 41;
		static public final int XLTX		= 42;
		static public final int ASC		= 43;
		static public final int ODT		= 44;
		static public final int ODS		= 45;
		static public final int ODP		= 46;
		
	}

	/**
	 * These are bit masks. FOLDER is bit 0 (0x01) and FILE is bit 4 (0x10), so DEFAULT is 0x11,
	 * which is 17. A filter value includes a category when ANDing it with that mask gives a
	 * nonzero result: for example 17 & FOLDER = 1, while FILE alone gives 16 & FOLDER = 0.
	 */
	public class FilterType
	{
		static public final int FOLDER	= 0x0001 << 0;
		static public final int FILE	= 0x0001 << 4;
		static public final int DEFAULT = FOLDER | FILE;
	}

	/**
	 * Modes 0 through 7 are the actual adapter modes. ADAPTER_MODE_MAX equals 8, the count of
	 * those modes, and ADAPTER_MODE_NONE at 9 lies above it. A bound check such as mode <
	 * ADAPTER_MODE_MAX therefore accepts every real mode and rejects NONE.
	 */
	public class AdapterMode
	{
		static public final int ADAPTER_MODE_LOCAL          = 0;
		static public final int ADAPTER_MODE_LOCAL_SYNC     = 1;
		static public final int ADAPTER_MODE_RECENT_FILES   = 2;
		static public final int ADAPTER_MODE_ZIP            = 3;
		static public final int ADAPTER_MODE_WEB_STORAGE    = 4;
		static public final int ADAPTER_MODE_WEB_STORAGE_SYNC   = 5;
		static public final int ADAPTER_MODE_WEB_FOLDER     = 6;
		static public final int ADAPTER_MODE_LOCAL_FOLDER   = 7;
		static public final int ADAPTER_MODE_MAX			= 8;
		static public final int ADAPTER_MODE_NONE			= 9;
	}

	/**
	 * Zero means success, negative values are failures, and 1 to 3 are progress phases (init, in
	 * progress, end), so the sign alone separates failures from the rest. The failure codes span
	 * -1 to -22 but are not declared in numeric order. Scan the whole class for a free number
	 * before adding a new one.
	 */
	public class Result
	{
		static public final int SUCCESS = 0;
		static public final int FAIL_UNKNOWN = -1;
		static public final int FAIL_SAMEDIR = -2;
		static public final int FAIL_DUPLICATE = -3;
		static public final int FAIL_SRC_NOT_EXIST = -4;
		static public final int FAIL_SRC_NOT_DEFINED = -5;
		static public final int FAIL_INVALID_OPERATION = -6;
		static public final int FAIL_USER_CANCELED = -7;
		static public final int FAIL_ALREADY_EXIST = -8;
		static public final int FAIL_NETWORK_ERROR = -9;
		static public final int FAIL_INVALID_FILENAME = -10;
		static public final int FAIL_INVALID_FILELENGTH = -11;
		static public final int FAIL_RECURSIVE_FOLDER = -12;
		static public final int FAIL_INSUFFICIENT_MEMORY	= -13;// Web Storage 저장 실패
		static public final int FAIL_WEBSTORAGE_BUSY		= -14;
		static public final int FAIL_COPY					= -22;// 동기화 & 이동 장치에서 용량 부족 등의 문제로 복사에 실패..
		
		static public final int PROGRESS_INIT = 1;
		static public final int PROGRESS_IN = 2;
		static public final int PROGRESS_END = 3;
		static public final int FAIL_RENAME_ERROR = -15;// File rename error
		static public final int FAIL_INVAILD_ADDRESS = -16;// doc open error
		static public final int FAIL_INVALID_PASSWORD =-17;// 패스워드 관련
		static public final int FAIL_MAX_FILENAME	= -18;
		static public final int FAIL_ACCESS_TO_PREF = 	-19;
		static public final int FAIL_NOTHING_CHANGED = -20;	// 같은 문자열로 수정하려는 경우(rename,mkfile,mkdir)
		static public final int FAIL_SRC_IS_SUBDIR = -21;
	}

	/**
	 * Unlike Result, SUCCESS here is 1 and 0 is FAIL_UNKNOWN, with NONE at 2 and failures running
	 * negative from -1 to -20. A value from this class must not be tested against Result.SUCCESS
	 * or checked with == 0, because 0 would read as success there.
	 */
	public class webhardResult
	{
		static public final int FAIL_NETWORK_CONNECTION = -1;
		static public final int FAIL_DUPLICATE = -2;
		static public final int FAIL_INVALID_PATH = -3;
		static public final int FAIL_SIZE_OVER = -4;
		static public final int FAIL_LOGIN = -5;
		static public final int FAIL_USER_CANCEL = -6;
		static public final int FAIL_THREAD_DEAD = -7;
		static public final int FAIL_NOT_SUPPORT_TYPE = -8;
		static public final int FAIL_INSUFFICIENT_MEMORY = -9;
		static public final int FAIL_UPLOAD = -10;
		static public final int FAIL_DOWNLOAD = -11;
		static public final int FAIL_READ_TIME_OUT = -12;
		static public final int FAIL_400_BAD_REQUEST = -13;
		static public final int FAIL_403_FORBIDDEN = -14;		
		static public final int FAIL_RENAME = -15;
		static public final int FAIL_RENAME_DUPLICATION = -16;
		static public final int FAIL_UPLOAD_SIZE_OVER = -17;
		static public final int FAIL_COPY = -19;
		static public final int FAIL_MOVE = -20;
		static public final int FAIL_UNAUTHORIZED = -18;	// do case fail/cancel at api 401 on async method
		static public final int SUCCESS = 1;
		static public final int NONE = 2;
		static public final int FAIL_UNKNOWN		= 0;
	}

	/**
	 * Only FILE_COUNT and FOLDER_COUNT are non-negative (0 and 1); NONE sits below them at -1.
	 */
	public class FolderSizeCalc
	{
		public static final int NONE = -1;
		public static final int FILE_COUNT = 0;
		public static final int FOLDER_COUNT = 1;
	}

	/**
	 * NAME through FAVORITE take 0 to 4, and MAX is 5, the number of sort keys. MAX works as an
	 * exclusive upper bound when checking a stored sort value: 4 passes and 5 does not.
	 */
	public class Sort
	{
		static public final int NAME     = 0;
		static public final int DATE     = 1;
		static public final int SIZE     = 2;
		static public final int TYPE     = 3;
		static public final int FAVORITE = 4;
		static public final int MAX      = 5;
	}

	/**
	 * Storage-source identifiers here start at 1 with LOCAL, whereas NavigationType ordinals start
	 * at 0. The two numberings cannot be used in place of each other: ZIP is 2 here, but ordinal 2
	 * is the third navigation constant.
	 */
	public class Type
	{
		static public final int LOCAL     = 1;
		static public final int ZIP       = 2;
		static public final int DROPBOX   = 3;
		static public final int GOOGLE    = 4;
		static public final int BOXNET    = 5;
		static public final int SUGARSYNC = 6;
		static public final int SKYDRIVE  = 7;
		static public final int UCLOUD    = 8;
		static public final int WEBDAV    = 9;
	}

	/**
	 * Declaration order fixes each constant's ordinal(), and NavigationTypeIndex copies those
	 * ordinals by hand. Inserting, removing or reordering a constant here shifts every later
	 * ordinal, so the matching fields there must change the same way.
	 */
	public enum NavigationType
	{
		Dropbox,
		Google,
		Boxnet,
		Sugarsync,
		SdCard,
		FromType,
		Favorite,
		Broadcast,
		Skydrive,
		Ucloud,
		Webdav
	}

	// NavigationType 순서와 같은 인덱스
	public static class NavigationTypeIndex
	{
		/**
		 * Each value must equal the ordinal of the NavigationType constant with the same name. For
		 * example, Skydrive is the ninth enum constant, so its ordinal is 8, and Webdav, the
		 * eleventh, is 10.
		 */
		public static final int Dropbox   = 0;
		public static final int Google    = 1;
		public static final int Boxnet    = 2;
		public static final int Sugarsync = 3;
		public static final int SdCard    = 4;
		public static final int FromType  = 5;
		public static final int Favorite  = 6;
		public static final int Broadcast = 7;
		public static final int Skydrive  = 8;
		public static final int Ucloud    = 9;
		public static final int Webdav    = 10;
	}

	/**
	 * States are sequential from 0 to 8, and each is a separate code rather than a flag.
	 */
	public class UIUpdateHandlerState
	{
		static public final int UI_UPDATE_INIT_STATE		= 0;
		static public final int UI_UPDATE_FILE_LIST 		= 1;
		static public final int UI_UPDATE_PROG_START 		= 2;
		static public final int UI_UPDATE_PROG_INC  		= 3;
		static public final int UI_UPDATE_PROG_VAL  		= 4;
		static public final int UI_UPDATE_PROG_END  		= 5;
		static public final int UI_UPDATE_ERROR_TOAST 		= 6;
		static public final int UI_UPDATE_WEB_PROG_START 	= 7;
		static public final int UI_UPDATE_FAIL 				= 8;
	}

	/**
	 * Flags are combined with | into one int word, and most of them set a single bit. CLEAR_LIST
	 * (bit 24) and ERROR_SHOW (bit 28) sit in the top byte, which getOperationMode masks off. The
	 * remaining flags lie in the low 24 bits that getOperationMode keeps.
	 */
	public class FileOperation
	{
		public static final int UPDATE_LOCAL_LIST = 0x00000001;
		public static final int PREVIEW_ZIPFILE = 0x00000002;
		public static final int UPDATE_BY_OBSERVER = 0x00000004;

		public static final int MOVE_LOCAL_PATH = 0x00000010;
		public static final int UPDATE_BIG_LOCAL_LIST = 0x00000020;// 대용량 파일 리스트 업데이트 
		public static final int UPDATE_BIG_WEB_LIST = 0x00000040;

		public static final int CHANGE_ZIPMODE = 0x00000200;
		public static final int UPDATE_WEB_LIST = 0x00000100;

		public static final int CHANGE_BACK = 0x00001000;
		public static final int UPDATE_LOCAL_FOLDER_LIST = 0x00000800;
		public static final int REPRESH_COMPLETE = 0x00001600;
		public static final int UPDATE_WEB_FOLDER_LIST = 0x00000400;

		public static final int EXTRACT_ZIPFILE = 0x00100000;
		public static final int CLEAR_LIST = 0x01000000;

		public static final int CHANGE_STORAGE = 0x00010000;
		public static final int ERROR_SHOW = 0x10000000;
	}

	/**
	 * Codes start at 100, and AUTO_SAVE_TEST stands apart at 130, so 106 to 129 are free for new
	 * requests.
	 */
	public class Request
	{
		static public final int DIALOG_RECENT_FILE	= 100;
		static public final int DIALOG_ADD_GOOGLE	= 101;
		static public final int DIALOG_ADD_BOXNET	= 102;
		static public final int DIALOG_USER_REGISTE	= 103;
		static public final int DIALOG_OPEN_DOCUMENT	= 104;
		static public final int DIALOG_SHOW_PROPERTY = 105;
		static public final int AUTO_SAVE_TEST = 130;
	}

	/**
	 * Non-negative values report list updates, success or a selection. Negative values report why
	 * a search ended without a usable result.
	 */
	public class searchResult
	{
		static public final int UPDATE_LIST = 0;
		static public final int SUCCESS = 1;
		static public final int SELECT_ITEM = 2;
		static public final int FAIL = -1;
		static public final int FAIL_USER_CANCEL = -2;
		static public final int FAIL_NO_RESULT	 = -3;
	}

	public class searchType
	{
		static public final int TYPE_SEARCH = 1;	// 파일 타입으로 검색
		static public final int FILE_SEARCH = 2;	// 파일 이름으로 검색
	}

	/**
	 * These are consecutive indices from 0 to 12, written in hex as 0x00 to 0x0c, and each names
	 * one colour group. They are codes, not masks, and must not be ORed: FILL_COLORS |
	 * FONT_HIGHLIGHT_COLORS is 2 | 1 = 3, which is LINE_COLORS.
	 */
	public class preferenceColor
	{
		static public final int FONT_COLORS = 0x000000;
		static public final int FONT_HIGHLIGHT_COLORS = 0x000001;
		static public final int FILL_COLORS = 0x000002;
		static public final int LINE_COLORS = 0x000003;
		static public final int SHAPE_LINE_COLORS = 0x000004;
		static public final int TABLE_FILL_COLORS = 0x000005;
		static public final int TABLE_LINE_COLORS = 0x000006;
		static public final int IMAGE_SATURATION_COLORS = 0x000007;
		static public final int FONT_UNDER_COLORS = 0x000008;
		static public final int PAGE_LAYOUT_FILL_COLOR = 0x000009;
		static public final int IMAGE_ADJUST_COLOR = 0x00000a;
		static public final int INK_COLORS = 0x00000b;
		static public final int SLIDE_BACKGROUND_COLORS = 0x00000c;
	}

	/**
	 * Each document format gets a block of five consecutive codes in the order create, open, open
	 * failed, save, save failed. Block k starts at 1003 + 5k. For example, XLS10 is block 8, so it
	 * starts at 1003 + 40 = 1043, and its SAVE_FAILED is 1047. The per-format blocks end with ETC
	 * at 1067.
	 */
	public class PreferenceUserPattern
	{
		// 웹하드 실행 상태 패턴.
		public static final int EXEC_DIRECTLY = 1001;		// 앱 바로 실행.
		public static final int EXEC_INDIRECTLY = 1002;		// 팝업 후 실행.
		
		// 각 어플에 대한 true, false
		public static final int DOC03_CREATE_ALL = 1003;	// 새로 만들기(에디터 초기 팝업)
		public static final int DOC03_OPEN_ALL = 1004;		// DOC03 오픈 true, false.
		public static final int DOC03_OPEN_FAILED = 1005;	// DOC03 오픈 실패 true, false
		public static final int DOC03_SAVE_ALL = 1006;		// DOC03 저장 true, false	
		public static final int DOC03_SAVE_FAILED = 1007;	// DOC03 저장 실패 true, false
		 
		public static final int DOC07_CREATE_ALL = 1008;	// 새로 만들기(에디터 초기 팝업)
		public static final int DOC07_OPEN_ALL = 1009;
		public static final int DOC07_OPEN_FAILED = 1010;
		public static final int DOC07_SAVE_ALL = 1011;
		public static final int DOC07_SAVE_FAILED = 1012;
		
		public static final int DOC10_CREATE_ALL = 1013;	// 새로 만들기(에디터 초기 팝업)
		public static final int DOC10_OPEN_ALL = 1014;
		public static final int DOC10_OPEN_FAILED = 1015;
		public static final int DOC10_SAVE_ALL = 1016;
		public static final int DOC10_SAVE_FAILED = 1017;

		public static final int PPT03_CREATE_ALL = 1018;	// 새로 만들기(에디터 초기 팝업)
		public static final int PPT03_OPEN_ALL = 1019;
		public static final int PPT03_OPEN_FAILED = 1020;
		public static final int PPT03_SAVE_ALL = 1021;
		public static final int PPT03_SAVE_FAILED = 1022;
		
		public static final int PPT07_CREATE_ALL = 1023;	// 새로 만들기(에디터 초기 팝업)
		public static final int PPT07_OPEN_ALL = 1024;
		public static final int PPT07_OPEN_FAILED = 1025;
		public static final int PPT07_SAVE_ALL = 1026;
		public static final int PPT07_SAVE_FAILED = 1027;

		public static final int PPT10_CREATE_ALL = 1028;	// 새로 만들기(에디터 초기 팝업)
		public static final int PPT10_OPEN_ALL = 1029;
		public static final int PPT10_OPEN_FAILED = 1030;
		public static final int PPT10_SAVE_ALL = 1031;
		public static final int PPT10_SAVE_FAILED = 1032;

		public static final int XLS03_CREATE_ALL = 1033;	// 새로 만들기(에디터 초기 팝업)
		public static final int XLS03_OPEN_ALL = 1034;
		public static final int XLS03_OPEN_FAILED = 1035;
		public static final int XLS03_SAVE_ALL = 1036;
		public static final int XLS03_SAVE_FAILED = 1037;
		
		public static final int XLS07_CREATE_ALL = 1038;	// 새로 만들기(에디터 초기 팝업)
		public static final int XLS07_OPEN_ALL = 1039;
		public static final int XLS07_OPEN_FAILED = 1040;
		public static final int XLS07_SAVE_ALL = 1041;
		public static final int XLS07_SAVE_FAILED = 1042;

		public static final int XLS10_CREATE_ALL = 1043;	// 새로 만들기(에디터 초기 팝업)
		public static final int XLS10_OPEN_ALL = 1044;
		public static final int XLS10_OPEN_FAILED = 1045;
		public static final int XLS10_SAVE_ALL = 1046;
		public static final int XLS10_SAVE_FAILED = 1047;
		
		public static final int PDF_CREATE_ALL = 1048;
		public static final int PDF_OPEN_ALL = 1049;
		public static final int PDF_OPEN_FAILED = 1050;
		public static final int PDF_SAVE_ALL = 1051;
		public static final int PDF_SAVE_FAILED = 1052;
		
		public static final int TXT_CREATE_ALL = 1053;
		public static final int TXT_OPEN_ALL = 1054;
		public static final int TXT_OPEN_FAILED = 1055;
		public static final int TXT_SAVE_ALL = 1056;
		public static final int TXT_SAVE_FAILED = 1057;
		
		public static final int HWP_CREATE_ALL = 1058;
		public static final int HWP_OPEN_ALL = 1059;
		public static final int HWP_OPEN_FAILED = 1060;
		public static final int HWP_SAVE_ALL = 1061;
		public static final int HWP_SAVE_FAILED = 1062;
		
		public static final int ETC_CREATE_ALL = 1063;
		public static final int ETC_OPEN_ALL = 1064;
		public static final int ETC_OPEN_FAILED = 1065;
		public static final int ETC_SAVE_ALL = 1066;
		public static final int ETC_SAVE_FAILED = 1067;
		
		/**
		 * From 1068 on, each entry is a single code and no longer follows the five-per-format
		 * layout.
		 */
		public static final int MP3_OPEN_ALL = 1068;
		public static final int AVI_OPEN_ALL = 1069;
		public static final int APK_OPEN_ALL = 1070;
		
		public static final int PRINT_ALL = 1071;
		public static final int PRINT_FAILED = 1072;
		
		public static final int MGT_FILE = 1073;
		
		// 클라우드 커넥션 비밀 정보
		public static final int CLOUD01_CONN = 1074;
		public static final int CLOUD02_CONN = 1075;
		public static final int CLOUD03_CONN = 1076;
		public static final int CLOUD04_CONN = 1077;
		public static final int CLOUD05_CONN = 1078;
		
		// 앱 처음 시작 실패 여부 
		public static final int END_FAILED = 1079;
	}
	
	/**
	 * These zero-based codes from 0 to 5 are independent of the Operation numbers: Upload is 0
	 * here, while Operation.UPLOAD is 11.
	 */
	public static class WebOperationType
	{
		public static final int Upload = 0;
		public static final int Move = 1;
		public static final int Copy = 2;
		public static final int OverWrite = 3;
		public static final int UploadInDoc = 4;
		public static final int OverWriteInDoc = 5;
	}

	public static class SelectType
	{
		public static final String SELECT_SDCARD	= "select_sdcard";
		public static final String SELECT_WEBSTORAGE = "select_webstorage";
		public static final String SELECT_EXTERNAL_SDCARD	= "ExSdCard";
		public static final String SELECT_EXTERNAL_SDCARD_PATH	= "ExSdCardPath";
	}
	
	
	/**
	 * The base path ends with '/', so the language folders join without an extra separator:
	 * "guide/" + "ko/" gives "guide/ko/". A file name such as GUIDE_FILE_WORD is then appended
	 * directly.
	 */
	public static final String _GUIDE_FILE_PATH = "guide/" ;
	public static final String GUIDE_FILE_PATH_KO = _GUIDE_FILE_PATH + "ko/";
	public static final String GUIDE_FILE_PATH_EN = _GUIDE_FILE_PATH + "en/";
	public static final String GUIDE_FILE_WORD = "Sample_document.docx";
	public static final String GUIDE_FILE_SHEET = "Sample_sheet.xlsx";
	public static final String GUIDE_FILE_SLIDE = "Sample_slide.pptx";
	public static final String DEVICE_STORAGE_NAME 	= "Device Storage";
	public static final String EULA_FILE_NAME = "eula.txt";// EULA 파일 명
	public static final String LICENSE_FILE_NAME = "license.html";// 오픈소스 라이센스 파일명
	public static final String ABOUT_FILE_NAME = "about.html";
	/**
	 * This is a placeholder with the shape of a yyyy/MM/dd date, made of dashes and slashes only.
	 */
	public static final String EMPTY_DATE_FORMAT  = "----/--/--";

	public static final String OFFICE_WORD_PACKAGENAME = "com.privenex.polarisofficepro.word";
	public static final String OFFICE_SHEET_PACKAGENAME = "com.privenex.polarisofficepro.sheet";
	public static final String OFFICE_SLIDE_PACKAGENAME = "com.privenex.polarisofficepro.slide";

	public static final int FULL_SCREEN_MODE = 1;
	public static final int PINUP_MODE = 2;

	// 사용자 환경 정보 저장을 위한 프리퍼런스 키
	public static final String NAVIGATION_SEQUENCE_PREFERENCE	= "Pref_Navigation_Sequence";
	public static final String FILE_SORT_PREFERENCE 			= "filesort_config" ;// 정렬 정보 저장.
	public static final String FAVORITE_SORT_PREFERENCE			= "favorite_config";
	public static final String FORMTYPE_SORT_PREFERENCE			= "formtype_config";
	public static final String PREF_VALUE_TOKEN = ","; 			// preference의 value 분리용 토크.(값 내용에 들어가지 않는 것)
	public static final String USER_RIGHT_CONTRACT_PREFERENCE = "user_right_contract";
	public static final String MOVE_AUTO_RESTORE = "move_auto_restore";
	public static final String USER_REGISTRATION_PREFERENCE = "user_registration";
	public static final String DEFAULT_FOLDER_PREFERENCE 		= "Pref_default_folder" ;// 기본 디렉토리 저장.
	public static final String RECENT_FILE_PREFERENCE = "recent_files";// SharedPreference key
	public static final String GOOGLE_ACCOUNT_PREFERENCE 	= "google_account";// 구글 드라이브 계정정보를 저장.
	public static final String BOXNET_ACCOUNT_PREFERENCE = "boxnet_account";// 박스넷 계정 정보
	public static final String SEARCH_HISTORY = "search_history";
	public static final String LOAD_GUIDE_FILE_PREFERENCE = "load_guide_file";// 파일 매니저 처음 실행시 가이드 파일을 오픈했는지
	public static final String NAVIGATION_GUIDE_SHOW_COUNT_PREFERENCE = "navigation_guide_show_count";
	
	public static final String PREVIOUS_DOWNLOAD	= "previous_download";
	public static final String PREFERENCE_ACTIONBAR_FILENAME = "pref_actionbar_filename";		// actionbar에 파일명 표시 설정
	public static final String PREFERENCE_ACTIONBAR_OPEN_FILENAME = "actionbar_open_filename";	// actionbar에 파일명 표시 설정
	
	public static final String NOTICE_LIMIT_DATE	= "notice_limit_date";
	public static final String NOTICE_LIST	= "notice_list";
	public static final String NOTICE_URL	= "notice_url";
	public static final String NOTICE_FAQ_URL = "notice_faq_url";
	public static final String NOTICE_USER_GUIDE_URL = "notice_user_guide_url";
	public static final String NOTICE_CREATE_DATE = "notice_create_date";
	public static final String NOTICE_INFO	= "notice_info";
	public static final String UPDATE_INFO	= "update_info";
	public static final String NOTICE_CHECK	= "notice_check";
	public static final String LATEST_UPDATE_TIME = "latest_update_time";
	public static final String LATEST_NOTICE_CHECK_TIME = "latest_notice_check_time";
	public static final String LATEST_CHECK_TIME = "latest_check_time";
	public static final String MAIN_URL	= "main_url";
	public static final String SLIDINGVIEW_EXPEND ="slidingview_expend";
	public static final String COPYRIGHT_URL		= "http://m.office-vendor.example/OpensourceLicense.asp";
	
	/**
	 * These three keys are static but not final. They are therefore ordinary mutable fields rather
	 * than compile-time constants: any code may reassign them, and they cannot serve as case
	 * labels in a String switch.
	 */
	public static String WEBSTORAGE_API_LISTS ="WebStorageAPILists";
	public static String CURRENT_SERVICE_TYPE = "currentServiceType";
	public static String CURRENT_ID = "currnetId";
	
	/**
	 * Callback outcomes start at 1, so 0 is not one of them.
	 */
	public static final int NETWORK_CALLBACK_SUCCESS	= 1;
	public static final int NETWORK_CALLBACK_FAIL		= 2;
	public static final int NETWORK_CALLBACK_CANCEL		= 3;
	
	public static final String SDCARD_NAME 	= "SD Card";
    public static final String WEB_ROOT_PATH = "/";
    public static final String SD_CARD_PATH	= "/mnt/extSdCard";
    public static final String USB_PATH = "/mnt/UsbDriveA";
    /**
     * This is evaluated once, when FileDefine is first initialized, from the platform's primary
     * external storage directory. The string keeps that first value even if the directory reported
     * later differs. The call runs on whichever thread first touches the class.
     */
    public static final String ROOT_FILE_MANAGER_PATH = Environment.getExternalStorageDirectory().toString();
	public static final String PO_LINK_NAME	= "Link";
	public static final String UPPER_FOLDER_PATH = "..";// 상위 디렉토리 패스.
	public static final String SYSTEM_ROOT_PATH		= "/mnt";
	public static final String FM_SDCARD_NAME				= "Device Storage";
	public static final String FM_EXTERNAL_STORAGE_NAME	= "SD card";
	public static final String FM_USB_NAME				= "USB";
	/**
	 * These temp paths are concatenated during class initialization, capturing whatever
	 * UDM.EXTERNAL_STORAGE_PATH holds at that moment. Each suffix starts and ends with '/', so a
	 * file name can be appended with no extra separator.
	 */
	public static final String UNZIP_TEMP_PATH	= UDM.EXTERNAL_STORAGE_PATH + "/temp/";
	public static final String WEB_TEMP_PATH	= UDM.EXTERNAL_STORAGE_PATH + "/.temp_web/";
	public static final String WEB_UPLOAD_TEMP_PATH = UDM.EXTERNAL_STORAGE_PATH + "/.temp_uploadweb/";
	public static final String AUTO_RESTORE_PATH = null;
	public static final String ENGINE_TEMP_PATH	= UDM.EXTERNAL_STORAGE_PATH + "/.polaris_temp/";
	public static final String INTERNAL_THUMBNAIL_PATH	= UDM.EXTERNAL_STORAGE_PATH + "/.thumbnails/";
	/**
	 * The grid-thumbnail and guide paths below are rooted at UDM.INTERNAL_APP_DATA_DIR, not at
	 * external storage, and are likewise fixed at class initialization.
	 */
	public static final String INTERNAL_THUMBNAIL_FOR_GRID_PATH	= UDM.INTERNAL_APP_DATA_DIR + "/gridthumbnails/";
	public static final String DEFAULT_NEW_FILE_NAME = "Untitled";
	/**
	 * The reference is final, but the HashMap itself stays mutable and unsynchronized. The static
	 * block below fills it. Java runs static initializers in textual order, so this field is
	 * assigned before the block's put calls execute.
	 */
	public static final Map<String,String> DEFAULT_NEW_FILE_NAME_MAP = new HashMap<String, String>();
	public static final String INTERNAL_GUIDE_PATH 		= UDM.INTERNAL_APP_DATA_DIR + "/guide/";
	public static final String INTERNAL_GUIDE_PATH_EN 	= UDM.INTERNAL_APP_DATA_DIR + "/guide/en/";
	public static final String INTERNAL_GUIDE_PATH_KO 	= UDM.INTERNAL_APP_DATA_DIR + "/guide/ko/";
    
    public static final int NAVIGATION_GUIDE_SHOW_COUNT = 3;
    public static final boolean USE_SORT_IN_MENU = true;
	public static final int MILLET_SMALLEST_SCREEN_WIDTH_DP = 600;

	/**
	 * Keys are lower-case extensions without the dot, and HashMap lookups are case-sensitive. So
	 * get("docx") returns "New document", while get("DOCX") or an unlisted extension such as "pdf"
	 * returns null. The older binary and the XML form of each office format map to the same base
	 * name.
	 */
	static
	{
		DEFAULT_NEW_FILE_NAME_MAP.put( "doc", "New document" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "docx", "New document" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "xls", "New sheet" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "xlsx", "New sheet" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "ppt", "New slide" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "pptx", "New slide" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "txt", "New text" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "jpeg", "Capture" );
		DEFAULT_NEW_FILE_NAME_MAP.put( "hwp", "New hwp" );
	}
	
	//Home thumbnail grid view properties
	public static int HOME_NUM_COLUMNS_LANDSCAPE = 6;
	/**
	 * Grid sizes are mutable statics, not constants, so code may change them at runtime. The count
	 * methods below multiply them on every call, giving 6 × 2 = 12 in landscape and 3 × 4 = 12 in
	 * portrait with these defaults, and they follow any reassignment.
	 */
	public static int HOME_NUM_COLUMNS_PORTRAIT = 3;

	public static int HOME_NUM_ROWS_LANDSCAPE = 2;
	public static int HOME_NUM_ROWS_PORTRAIT = 4;

	public static int HOME_THUMBNAIL_COUNT_LANDSCAPE() {
		return HOME_NUM_COLUMNS_LANDSCAPE * HOME_NUM_ROWS_LANDSCAPE;
	}

	public static int HOME_THUMBNAIL_COUNT_PORTRAIT() {
		return HOME_NUM_COLUMNS_PORTRAIT * HOME_NUM_ROWS_PORTRAIT;
	}
	
	/**
	 * The mask keeps the low 24 bits and clears the top byte, which drops the modifier flags
	 * stored there. For example, CLEAR_LIST | UPDATE_LOCAL_LIST = 0x01000001 gives 0x00000001, and
	 * ERROR_SHOW | UPDATE_WEB_LIST = 0x10000100 gives 0x00000100. A negative input also loses its
	 * sign bit, so -1 becomes 0x00FFFFFF, which is 16777215.
	 */
	public static int getOperationMode( int a_nOperation )
	{
		return a_nOperation & 0x00FFFFFF;
	}
	
	/**
	 * The state is queried from Environment on every call rather than cached. The result is one of
	 * the Environment.MEDIA_* strings, for example Environment.MEDIA_MOUNTED when storage is
	 * mounted with read and write access.
	 */
	public static String getExternalStorageState()
	{
		return Environment.getExternalStorageState();
	}
	
	/**
	 * WIFI and MOBILE use distinct bits (0x01 and 0x02), and OFF is 0 with no bits set.
	 */
	public class LiveUpdateStatus
	{
		public static final int LIVEUPDATE_OFF		= 0x00;
		public static final int LIVEUPDATE_WIFI		= 0x01;
		public static final int LIVEUPDATE_MOBILE	= 0x02;
	}
	
	public static class DocOpenMode
	{
		public static final int OPENMDOE_VIEW = 0;
		public static final int OPENMDOE_EDIT = 1;
	}
	
	/**
	 * Every key except FM_SETTING starts with "fm_setting_". Keep that prefix on new keys so they
	 * cannot match any other preference name declared in this class.
	 */
	public static class Settingkey
	{
		public static final String FM_SETTING = "FmSetting";
		
		public static final String SETTING_OPEN_MODE = "fm_setting_open_mode";
		public static final String SETTING_FILE_EXTENSION = "fm_setting_file_extension";
		public static final String SETTING_AUTO_FIT = "fm_setting_auto_fit";
		public static final String SETTING_DATA_NETWORK = "fm_setting_data_network";
		public static final String SETTING_AUTO_RECOVERY = "fm_setting_auto_recovery";
		public static final String SETTING_RECOVERY_CYCLE = "fm_setting_recovery_cycle";
		public static final String SETTING_RECOVERY_KEEP_FINAL_AUTOSAVE_VERSION = "fm_setting_recovery_keep_final_autosave_version";
		public static final String SETTING_BACKUP_KEY = "fm_setting_backup_file";
	}
	
	
	
	/**
	 * Every key starts with "pouserinfo_", and most end in "_pref". USER_STATUS, PAYGATE_TYPE,
	 * INVITED_USER, USER_ID and HAS_PASSWORD do not end that way, so a key's string cannot be
	 * derived from its field name. Check the literal when reading or writing a stored value.
	 */
	public static class PoLinkUserInfokey
	{
		public static final String USER_INFO_USERCAPACITY_PREF = "pouserinfo_usercapacity_pref";
		public static final String USER_INFO_DRIVEUSAGE_PREF = "pouserinfo_drive_usage_pref";
		public static final String USER_INFO_PORTRAIT_PREF = "pouserinfo_portrait_pref";
		public static final String USER_INFO_LEVEL_PREF = "pouserinfo_level_pref";
		public static final String USER_INFO_LOCALE_PREF = "pouserinfo_locale_pref";
		public static final String USER_INFO_EMAIL_RECEIVE_PREF = "pouserinfo_email_receive_pref";
		public static final String USER_INFO_EMAIL_PREF = "pouserinfo_email_pref";
		public static final String USER_INFO_FIRST_NAME_PREF = "pouserinfo_first_name_pref";
		public static final String USER_INFO_LAST_NAME_PREF = "pouserinfo_last_name_pref";
		public static final String USER_INFO_FULL_NAME_PREF = "pouserinfo_full_name_pref";
		public static final String USER_INFO_USER_STATUS_PREF = "pouserinfo_user_status";  // 고객구분: FULL BLOCK
		public static final String USER_INFO_TRASHCAN_USAGE_PREF = "pouserinfo_trashcan_usage_pref";
		public static final String USER_INFO_SCANNERUSAGE_PREF = "pouserinfo_scanner_usage_pref";
		public static final String USER_INFO_DEVICE_PREF = "pouserinfo_device_pref";
		public static final String USER_INFO_PAYDUE_DATE_PREF = "pouserinfo_paydue_date_pref";
		public static final String USER_INFO_ONLY_SOCIAL_USER_PREF = "pouserinfo_only_social_user_pref";
		public static final String USER_INFO_DEVICE_COUNT_PREF = "pouserinfo_device_count_pref";
		public static final String USER_INFO_PAYGATE_TYPE = "pouserinfo_paygate_type";
		public static final String USER_INFO_INVITED_USER = "pouserinfo_invited_user";
		public static final String USER_INFO_USER_ID_PREF = "pouserinfo_user_id";
		public static final String USER_INFO_LOCAL_DRIVEUSAGE_PREF = "pouserinfo_local_drive_usage_pref";
		public static final String USER_INFO_PREF = "pouserinfo_pref";
		public static final String USER_INFO_HAS_PASSWORD = "pouserinfo_has_password";
	}

}
