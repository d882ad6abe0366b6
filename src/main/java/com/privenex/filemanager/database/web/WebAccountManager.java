/*
 * Manages a local SQLite database of web storage accounts through one lazily created instance. The
 * inner helper declares the database name and version, and a WebAccount table with service, user
 * id, nickname, two token columns and an access time. The first getInstance call builds the helper
 * from its context. deleteAll empties the table and then closes both the helper and the database
 * it opened.
 */
package com.privenex.filemanager.database.web;

import android.content.Context;

import com.privenex.util.CMLog;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

public class WebAccountManager {

    /**
     * Web Account DB Helper
     */

    public class WebAccountDBHelper extends PLSQLiteOpenHelper
    {
        /**
         * 디비 이름
         */
        public static final String WEB_ACCOUNT_DB_NAME = "PrivenexWebStorageAccount.db";

        /**
         * 디비 버전
         * 유의 사항 : 디비 버전업시 반드시 getTable에서 diff해 주어야 함.
         */
        public static final int WEB_ACCOUNT_DB_VERSION = 3;

        /**
         * 디비 필드 명
         */
        public static final String WEB_ACCOUNT_TABLE_NAME = "WebAccount";                   // 디비 Table 명

        /**
         * This key name is not among the columns passed to DBTable in getTable.
         */
        public static final String WEB_ACCOUNT_DB_FIELD_PKEY = "_id";
        public static final String WEB_ACCOUNT_DB_FIELD_SERVICE = "serviceName";            // 웹스토리지 서비스 명
        public static final String WEB_ACCOUNT_DB_FIELD_USERID = "userId";                  // 웹스토리지 서비스에서 사용하는 사용자 아이디
        public static final String WEB_ACCOUNT_DB_FIELD_NICKNAME = "nickName";
        public static final String WEB_ACCOUNT_DB_FIELD_TOKEN1 = "token1";                  // 토큰1
        public static final String WEB_ACCOUNT_DB_FIELD_TOKEN2 = "token2";                  // 토큰2
        /**
         * Stored as LONG, unlike the other columns, which are TEXT.
         */
        public static final String WEB_ACCOUNT_DB_FIELD_DATE_ACCESSED = "accessTime";       // 사용자들이 마지막으로 접근한 시간 기록

        /**
         * constructor
         * @param context 디비를 생성할 context
         */
        public WebAccountDBHelper(Context context)
        {
            // Passes a null cursor factory along with the fixed database name and version.
            super(context, WEB_ACCOUNT_DB_NAME, null, WEB_ACCOUNT_DB_VERSION);
        }

        /*
         * @see com.privenex.porting.PLSQLiteOpenHelper#getTable()
         */
        @Override
        protected DBTable getTable()
        {
            // Returns the table definition the base helper asks for: five TEXT columns and
            // accessTime as LONG.
            return new DBTable(WEB_ACCOUNT_TABLE_NAME,
                    new DBColumn(WEB_ACCOUNT_DB_FIELD_SERVICE, DBColumnType.TEXT),
                    new DBColumn(WEB_ACCOUNT_DB_FIELD_USERID, DBColumnType.TEXT),
                    new DBColumn(WEB_ACCOUNT_DB_FIELD_NICKNAME, DBColumnType.TEXT),
                    new DBColumn(WEB_ACCOUNT_DB_FIELD_TOKEN1, DBColumnType.TEXT),
                    new DBColumn(WEB_ACCOUNT_DB_FIELD_TOKEN2, DBColumnType.TEXT),
                    new DBColumn(WEB_ACCOUNT_DB_FIELD_DATE_ACCESSED, DBColumnType.LONG)
            );
        }
    }

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile WebAccountManager mWebAccountManager = null;
    /**
     * This field is static but set by the private constructor, so it exists only after getInstance
     * has created the instance.
     */
    private static WebAccountDBHelper mWebAccountDBHelper = null;
    /**
     * Web Account 정보를 관리하는 매니저 (인스턴스)
     */
    private WebAccountManager(Context aContext)
    {
        // The helper is a non-static inner class, so creating it here binds it to the new manager
        // instance.
        mWebAccountDBHelper = new WebAccountDBHelper(aContext);
    }

    public static WebAccountManager getInstance(Context context)
    {
        // The unlocked check skips synchronization after the first call. The second check inside
        // the lock stops two threads from both constructing an instance.
        if(mWebAccountManager == null)
        {
            synchronized (WebAccountManager.class)
            {
                if(mWebAccountManager == null)
                {
                    // Only the context from this first call is kept; later calls ignore their
                    // argument.
                    mWebAccountManager = new WebAccountManager(context);
                }
            }
        }
        return mWebAccountManager;
    }

    public int getWebAccountCount()
    {
        int count = 0;
        return count;
    }

    /**
     * WebAccount 데이터 베이스 정보 전체 삭제
     * 계정정보 및 정보 초기화
     */
    public void deleteAll()
    {
        // Declared outside the try so the finally block can close whatever was opened.
        PLSQLiteDatabase db = null;
        try
        {
            db = mWebAccountDBHelper.getWritableDatabaseEx();
            // Deletes every row but keeps the table itself.
            db.execSQL("DELETE FROM "+WebAccountDBHelper.WEB_ACCOUNT_TABLE_NAME);
        }
        catch (Exception e)
        {
            // Failures are only logged, so the caller gets no sign that rows may remain.
            CMLog.trace(new Throwable().getStackTrace());
        }
        finally
        {
            // The helper is closed before the database handle. Both null checks let cleanup run
            // even when opening failed.
            if(mWebAccountDBHelper != null)
            {
                mWebAccountDBHelper.close();
            }
            if(db != null)
            {
                db.close();
            }
        }
    }
}
