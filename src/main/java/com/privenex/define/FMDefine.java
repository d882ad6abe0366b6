package com.privenex.define;

/**
 * FMDefine
 */
public class FMDefine {

	/** 확장자 및 파일명 최대길이 **/
	public static final int MAX_EXTENSION_LENGTH = 5;
	public static final int MAX_FILENAME_LENGTH = 60;

    /**
     * result define
     */
	public class Result {

	    /**
	     * Zero is success, every failure code is negative and every progress code is positive, so
	     * the sign alone tells them apart; keep new codes in their range.
	     */
	    public static final int SUCCESS                     = 0;

	    /**
	     * error define
	     */
		public static final int FAIL_UNKNOWN 				= -1;		/** Unknown */
		public static final int FAIL_SAMEDIR                = -2;       /** 동일 폴더 선택시 */
		public static final int FAIL_ALREADY_EXIST          = -3;       /** 동일명 파일 존재시*/
		public static final int FAIL_SRC_NOT_EXIST          = -4;       /** 소스 파일 없을시 */
		public static final int FAIL_SRC_NOT_DEFINED        = -5;       /** 소스 미지정시 */
		public static final int FAIL_INVALID_OPERATION      = -6;       /** 삭제 불가 */
		public static final int FAIL_USER_CANCELED          = -7;       /** 사용자 Cancel */
		public static final int FAIL_NETWORK_ERROR          = -8;       /** 네트워크 에러 */
		public static final int FAIL_INVALID_FILENAME       = -9;       /** [ODS_ERR] 파일명 길이 에러 */
		public static final int FAIL_INVALID_FILELENGTH     = -10;      /** [ODS_ERR] 파일 길이 에러 */
		public static final int FAIL_RECURSIVE_FOLDER       = -11;      /** [ODS_ERR] 소스폴더내부로 이동 불가시 */
		public static final int FAIL_WEBSTORAGE_BUSY        = -12;      /** [ODS_ERR] 서버사용중. 사용불가 */
		public static final int FAIL_RENAME_ERROR           = -13;      /** [ODS_ERR] 파일명 변경 에러*/
		public static final int FAIL_HIDDEN_DELETE_FILE     = -14;      /** [ODS_ERR] 히든폴더내 삭제 불가  */
		public static final int FAIL_HIDDEN_MOVE_FILE       = -15;      /** [ODS_ERR] 히든폴더로 이동 불가  */
		public static final int FAIL_FOLDER_NOT_EMPTY       = -16;      /** [ODS_ERR] 소스폴더내부가 비어있지 않음  */
		public static final int FAIL_UPLOAD_LIMIT           = -17;      /** [ODS_ERR] Request entity too large(업로드 용량 초과) */
		/**
		 * Codes run in sequence and are not taken from the HTTP status: 404 maps to -21, so
		 * negating a status number does not give its code.
		 */
		public static final int FAIL_BAD_REQUEST            = -18;      /** [ODS_ERR] 400 에러 */
		public static final int FAIL_UNAUTHORIZED           = -19;      /** [ODS_ERR] 401 에러 */
		public static final int FAIL_FORBIDDEN              = -20;      /** [ODS_ERR] 403 에러 */
		public static final int FAIL_PATH_NOT_FOUND         = -21;      /** [ODS_ERR] 404 에러 */
		public static final int FAIL_NOT_ALLOWED_METHOD     = -22;      /** [ODS_ERR] 405 에러 */
		public static final int FAIL_CONFLICT               = -23;      /** [ODS_ERR] 409 에러 */
		public static final int FAIL_LENGTH_REQUIRE         = -24;      /** [ODS_ERR] 411 에러 */
		public static final int FAIL_PRECONDITION           = -25;      /** [ODS_ERR] 412 에러 */
		public static final int FAIL_SERVER_ERROR           = -26;      /** [ODS_ERR] 500 에러 */
		public static final int FAIL_BAD_GATEWAY            = -27;      /** [ODS_ERR] 502 에러 */
		public static final int FAIL_SERVICE_UNAVAILABLE    = -28;      /** [ODS_ERR] 503 에러 */
		public static final int FAIL_INSUFFICIENT_MEMORY    = -29;      /** [ODS_ERR] 507 에러 */
		public static final int FAIL_ACCESS_REFUSED         = -30;      /** [ODS_ERR] 508 에러 */
		public static final int FAIL_INVALID_ACCOUNT        = -31;      /** [ODS_ERR] 잘못 된 사용자 계정 오류  */
		public static final int FAIL_INVALID_FILE_RENAME    = -32;      /** [ODS_ERR] 사용할 수 없는 파일명  */
		
		/**
		 * progress 진행 상태 코드 정의
		 */
		public static final int PROGRESS_INIT				= 1;		/** progressbar 초기화, 0% 부터 시작*/
		public static final int PROGRESS_UNIT				= 2;		/** 한개 파일내에서 퍼센트를 표시할경우 */
		public static final int PROGRESS_IN					= 3;		/** 여러파일 담고있을경우 */
		public static final int PROGRESS_OUT				= 4;		/** 여러파일 중 i 번째 파일 형태로 진행을 표시할경우 */
		public static final int PROGRESS_END				= 5;		// 진행 완료
		public static final int PROGRESS_SUB_IN				= 6;		// 큰파일하나 이상 업로드,다운로드 할경우 사용 
		public static final int PROGRESS_SUB_INIT			= 7;		// 큰파일하나 이상 업로드,다운로드 할경우 사용 
		public static final int PROGRESS_SUB_USE			= 8;		// 현재 파일 서브(chunk) 작업 진행중. 
	}
	
	/***
	 * define units of data size
	 */
	public class Unit {
		
		/**
		 * NONE is 1, so dividing a byte count by it leaves the count unchanged.
		 */
		public static final int NONE = 1;
		public static final int KB = 1 << 10;
		public static final int MB = 1 << 20;
		/**
		 * Ints hold these exactly: KB is 1024, MB is 1048576 and GB is 1073741824 (2^30). GB is
		 * the largest power of two an int can hold, so 2 * GB overflows to Integer.MIN_VALUE;
		 * widen to long before multiplying.
		 */
		public static final int GB = 1 << 30;
	}
	
	/***
	 * define Extra Keys
	 */
	public class ExtraKey {

        //Service
		public static final String SERVICE_ID							= "key_service_id";
        /**
         * Every key string is unique and starts with "key_"; a duplicate would make two keys read
         * and overwrite the same entry.
         */
        public static final String SERVICE_TYPE                         = "key_service_type";

        //Authentication
        public static final String LOGIN_ID                             = "key_signup_id";
        public static final String LOGIN_PASSWORD                       = "key_login_password";

        //Storage
        public static final String STORAGE_TYPE	                        = "key_storage_type";
        /**
         * The key string says folder, not path; lookups match on the string, so rename the
         * constant freely but keep the value.
         */
        public static final String CURRENT_PATH                         = "key_current_folder";

        //file
		public static final String CURRENT_FILE							= "key_current_file";
        public static final String FILE_ITEM							= "key_file_item";
        public static final String FILE_COUNT                           = "key_file_count";
        public static final String FILE_EXT                             = "key_file_ext";

        //folder
        public static final String NEW_FOLDER			                = "key_new_folder";
        public static final String RENAME_FOLDER                        = "key_rename_folder";

		//selection
		public static final String SELECT_FILES                         = "key_select_files";
	}
    
    /***
     * define types of storage
     */
    @Deprecated
    public class Type {
        
        public static final int ROOT                                    = 0;
        public static final int LOCAL                                   = 1;
    }
}
