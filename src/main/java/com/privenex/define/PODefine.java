/*
 * Holds the shared constants that screens pass to each other: request codes, result codes, tab
 * types, menu ids, a post-save enum, Intent extra key names and a feature key. Request and Result
 * each add an offset to a private base of 4096. Type and MenuId use -1 for NONE and hand-picked
 * small numbers for the rest. Classes and the enum nested in an interface are implicitly public
 * and static, so callers use them as PODefine.Request and so on, with no instance.
 */
package com.privenex.define;

public interface PODefine {

    class Request {
        /**
         * The base is private, so callers only ever see the finished sums; changing it shifts
         * every code below by the same amount.
         */
        private static final int PORequest = 4096;

        /**
         * 4096 + 3 = 4099, which equals Result.RESULT_FILE_SYNC_CANCEL. DIALOG_CHECK_LICENSE
         * (4101) equals RESULT_ADD_DEVICE_CLOUD, so a bare number does not show which class it
         * came from.
         */
        public static final int DIALOG_AUTO_RECOVERY = PORequest + 3;
        public static final int DIALOG_CHECK_LICENSE = PORequest + 5;

        public static final int DIALOG_MAIN_BROWSER = PORequest + 10;
        public static final int DIALOG_MAIN_TYPES = PORequest + 12;
        public static final int DIALOG_MAIN_FAVORITE = PORequest + 14;

        /**
         * Offsets are not declared in numeric order: this one is 4096 + 90 = 4186 and sits above
         * the offset-20 codes, so scan the whole class for a free offset before adding one.
         */
        public static final int PPS_DOCUMENT_CLOSE = PORequest + 90;


        public static final int DIALOG_OPEN_DOCUMENT = PORequest + 20;
        public static final int DIALOG_OPEN_SETTINGS = PORequest + 21;


        public static final int DIALOG_START_FOLDER = PORequest + 80;

        //< template
        public static final int DIALOG_TEMPLATE_LIST = PORequest + 60;
        public static final int DIALOG_TEMPLATE_PPTLIST = PORequest + 61;


        /**
         * 4096 + 131 = 4227. MSG_RESULT_CAPTURE below is 4096 + 1000 = 5096, the largest value in
         * Request.
         */
        public static final int REQ_ACTION_SAVE_FOR_RESTART_OFFICE = PORequest + 131;

        public static final int MSG_RESULT_CAPTURE = PORequest + 1000;
    }

    class Result {
        private static final int POResult = 4096;

        public static final int RESULT_MOVE_STORAGE = POResult + 0;
        public static final int RESULT_GOTO_FOLDER = POResult + 1;
        public static final int RESULT_FILE_SYNC_OK = POResult + 2;
        public static final int RESULT_FILE_SYNC_CANCEL = POResult + 3;
        public static final int RESULT_FILE_SYNC_FAIL = POResult + 4;
        public static final int RESULT_ADD_DEVICE_CLOUD = POResult + 5;

        /**
         * 4096 + 100 = 4196, which leaves offsets 6 to 99 unused after the sync results.
         */
        public static final int RESULT_CHANGE_DOCUMENT = POResult + 100;
    }


    /**
     * The numbers 2 and 3 are not assigned here, and NONE is -1 rather than 0.
     */
    class Type {
        public static final int NONE = -1;
        public static final int BROWSER = 1;
        public static final int TYPES = 4;
        public static final int FAVORITE = 5;
        public static final int TEMPLATE = 6;
    }

    class MenuId {
        /**
         * Every id shown is distinct, but the groups are loose and out of order: NEW_ACCOUNT is 28
         * among the general items, and MOVE_LOCAL 61 is declared after MOVE_CLOUD 62. Confirm a
         * number is unused across the whole class before adding one.
         */
        public static final int NONE = -1;

        // NEW
        public static final int NEW_FORM = 0;
        public static final int NEW_FOLDER = 1;

        public static final int SEARCH_FILE = 2;
        public static final int MANAGE_FILE = 3;
        public static final int UPLOAD = 4;
        public static final int REFRESH = 5;
        public static final int SORTBY = 6;
        public static final int HELP = 7;
        public static final int SETTINGS = 8;
        public static final int SYNC_FOLDER = 9;
        public static final int SYNC_CANCEL = 10;
        public static final int DEFAULT_VIEW = 11;
        public static final int AUTO_RECOVERY = 12;
        public static final int NEW_ACCOUNT = 28;

        public static final int NEW_DOC = 20;
        public static final int NEW_DOCX = 21;
        public static final int NEW_XLS = 22;
        public static final int NEW_XLSX = 23;
        public static final int NEW_PPT = 24;
        public static final int NEW_PPTX = 25;
        public static final int NEW_TEXT = 26;
        public static final int NEW_TEMPLATE = 27;
        /**
         * 29 follows NEW_TEMPLATE's 27 because NEW_ACCOUNT already holds 28.
         */
        public static final int NEW_HWP = 29;

        public static final int SORT_NAME = 30;
        public static final int SORT_DATE = 31;
        public static final int SORT_SIZE = 32;
        public static final int SORT_PATH = 33; // 경로
        public static final int SORT_TYPE = 34; // 문서종류
        public static final int SORT_RECENT = 35; // 최신순

        //< 문서검색 기능 메뉴 아이디
        public static final int SEARCH_DOC = 40;
        public static final int SEARCH_XLS = 41;
        public static final int SEARCH_PPT = 42;
        public static final int SEARCH_PDF = 43;
        public static final int SEARCH_TXT = 44;

        //< MOVE
        public static final int MOVE_STORAGE = 60;
        public static final int MOVE_TYPES = 64;
        public static final int MOVE_FAVORITE = 65;

        // Move file to cloud/local
        public static final int MOVE_CLOUD = 62;
        public static final int MOVE_LOCAL = 61;

        public static final int CHANGE_CHARSET = 50;


        public static final int MENU_SAVE_TEST = 100;
        public static final int MENU_LENGH_UNIT = 101;

        public static final int SELECT_ALL = 91;
        public static final int UNSELECT_ALL = 92;

        public static final int MENU_MORE = 99;
    }

    enum ActionAfterSaving {
        NONE,
        LINK_SHARE,
        SEND_TO_DEVICE
    }


    // Extra에 들어가는 Key 정의
    class ExtraKey {
        /**
         * Extras are matched by these string values, not by the constant names, so the text is
         * what must stay stable. Most values start with key_, but CURRENT_PATH and FROM_HOME do
         * not.
         */
        public static final String CURRENT_TAB = "key_current_tab";
        public static final String SERVICE_TYPE = "key_service_type";

        public static final String MENU_ID = "key_menu_id";

        public static final String CURRENT_PATH = "current_path";
        public static final String FILELIST_ITEM = "key_filelist_item";
        public static final String WEB_TITLE = "key_web_title";
        public static final String WEB_URL = "key_web_url";
        /**
         * The stored key is key_web_has_folder, although the constant is named IS_SELECTED_FOLDER.
         */
        public static final String WEB_IS_SELECTED_FOLDER = "key_web_has_folder";

        public static final String TAB_INDEX = "key_tab_index";

        public static final String FILE_NAME = "key_file_name";
        public static final String FILE_EXT = "key_file_ext";
        public static final String FILE_WEBEXT = "key_file_web_ext";
        public static final String FILE_ID = "key_file_id";

        public static final String ACCOUNT_ID = "key_account_id";
        public static final String ACCOUNT_TOKEN1 = "key_account_token1";
        public static final String ACCOUNT_TOKEN2 = "key_account_token2";
        public static final String ACCOUNT_NICKNAME = "key_account_nickname";

        //< search
        public static final String SEARCH_TYPE = "key_search_type";
        public static final String SEARCH_KEY = "key_search_key";
        public static final String SEARCH_PATH = "key_search_path";

        // Zip / UnZip
        public static final String ZIP_FILE = "key_zip_file";
        public static final String ZIP_MOVE = "key_zip_move";
        public static final String ZIP_CHARSET = "key_zip_charset";

        public static final String STORAGE_FILE = "key_storage_file";
        public static final String STORAGE_TYPE = "key_storage_type";
        public static final String SHOW_TIME = "key_show_time";

        public static final String IS_ROOT = "key_is_root";

        public static final String LIST_TYPE = "key_list_type";

        /**
         * The stored key is key_action_type, not a dialog-named string.
         */
        public static final String DIALOG_TYPE = "key_action_type";

        public static final String IS_ACCOUNT = "key_is_account";

        public static final String FROM_HOME = "from_home";

    }


    /**
     * feature value
     */
    class Feature{
        /**
         * This key shares the key_ prefix with ExtraKey, so its string must not equal any ExtraKey
         * value.
         */
        public static final String AI = "key_feature_ai";
    }

}
