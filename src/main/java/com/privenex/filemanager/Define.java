/*
 * Groups the file manager's constants in nested classes: integer storage types, integer internal
 * modes and string keys that name the current path, file, service, storage type, mode and
 * selection.
 */
package com.privenex.filemanager;

public class Define
{
	/**
	 * Types are compared as ints, so a new type needs a value not used here; 4 is currently
	 * unassigned.
	 */
	public class Type
	{
		public static final int ROOT 		= 0;
		public static final int LOCAL		= 1;
		public static final int WEBSTORAGE	= 2;
		public static final int POLINK		= 3;
		public static final int SELECT		= 5;
	}
	
	public class InternalMode
	{
		/**
		 * Browsing modes take 1 to 5, while the copy, move, save, upload and download modes start
		 * at 11.
		 */
		public static final int NONE		= 0;
		public static final int FILE_NORMAL	= 1;
		public static final int FILE_RECENT = 2;
		public static final int FILE_SEARCH	= 3;
		public static final int FILE_FAVORITE = 4;
		public static final int FILE_MANAGE = 5;
		
		public static final int FILE_COPY = 11;
		public static final int FILE_MOVE = 12;
		public static final int FILE_SAVE = 13;
		public static final int FILE_UPLOAD = 14;
		public static final int FILE_DOWNLOAD = 15;
	}
	
	public class ExtraKey
	{
		public static final String CURRENT_PATH		= "key_current_folder";
		public static final String CURRENT_FILE		= "key_current_file";
		public static final String NEW_FOLDER		= "key_new_folder";
		public static final String SERVICE_TYPE		= "key_service_type";
		public static final String SERVICE_ID		= "key_service_id";
		public static final String STORAGE_TYPE		= "key_storage_type";
		public static final String FILE_ITEM		= "key_file_item";
		/**
		 * Readers match the key text itself, so code should use this constant instead of retyping
		 * the string.
		 */
		public static final String INTERNAL_MODE	= "key_interanl_mode";
		public static final String SELECT_FILES		= "key_select_files";
	}
}
