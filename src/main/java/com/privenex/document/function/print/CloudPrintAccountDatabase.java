/*
 * Names the account table and its id and token columns, and builds a create statement that adds
 * the BaseColumns _ID as an autoincrement primary key.
 */
package com.privenex.document.function.print;

import android.provider.BaseColumns;

public class CloudPrintAccountDatabase {
	public static final class CreateDB implements BaseColumns {
		public static final String AccountId = "AccountId";
		public static final String AccountToken = "AccountToken";
		public static final String _TABLENAME = "Account";
		public static final String _CREATE = "create table " + _TABLENAME + "(" + _ID + " integer primary key autoincrement, "
				+ AccountId + " text not null , " + AccountToken + " text not null " + ");";
	}
}
