/*
 * Wraps the platform SQLite helper so subclasses work with PLSQLiteDatabase wrappers instead of
 * raw databases. The final platform onCreate and onUpgrade first let the definition from getTable
 * create or upgrade its table, then call the wrapper-typed overloads, which subclasses override
 * for further work. The Ex getters wrap the readable or writable database in a new wrapper on each
 * call.
 */
package com.privenex.porting;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.porting.db.DBTable;

  public abstract class PLSQLiteOpenHelper extends SQLiteOpenHelper
  {
  	
      public synchronized PLSQLiteDatabase getReadableDatabaseEx() {//getReadableDatabase로 
    	  return new PLSQLiteDatabase( super.getReadableDatabase());
    }

      
      public synchronized PLSQLiteDatabase getWritableDatabaseEx() {//getWritableDatabase로 
    	   return new PLSQLiteDatabase( super.getWritableDatabase());
      }    


      public PLSQLiteOpenHelper(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
    	  super(context, dataBaseName, factory, version, errorHandler);
      }

      public PLSQLiteOpenHelper(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int version) {
    	  super(context, dataBaseName, factory, version);
      }



//테이블 정의를 반환 (없으면 null)
  	public abstract DBTable getTable();
  	


  	//테이블 생성 후 onCreate(PLSQLiteDatabase) 호출
        @Override
        public final void onCreate(SQLiteDatabase db)
  	{
  		DBTable oTable = getTable();
  		if(oTable != null)
  		{
  			// Each step builds its own wrapper around the same underlying database, so the table
  			// work and the subclass hook see one database.
  			oTable.createTable(new PLSQLiteDatabase(db));
  		}
  		
  		onCreate(new PLSQLiteDatabase(db));
  	}
  	


  	public void onCreate(PLSQLiteDatabase db)
  	{
  	}
  	


  	//테이블 업그레이드 후 onUpgrade(PLSQLiteDatabase, ...) 호출
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  	{
  		DBTable oTable = getTable();
  		if(oTable != null)
  		{
  			oTable.upgradeTable(new PLSQLiteDatabase(db));
  		}
  		
  		// upgradeTable receives no version numbers, so any migration that depends on oldVersion or
  		// newVersion belongs in this overload.
  		onUpgrade(new PLSQLiteDatabase(db), oldVersion, newVersion);
  	}
  	


  	public void onUpgrade(PLSQLiteDatabase eswDatabase, int oldVersion, int newVersion)
  	{
  	}
  }
