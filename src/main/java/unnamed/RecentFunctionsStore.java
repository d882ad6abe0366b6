/*
 * Persists recently used functions as rows of title, definition and date in a RecentFunctions
 * table, reached through a ContextBaseView helper. Saving first checks whether the title exists. A
 * match only refreshes its date, and otherwise a new row is inserted. Reading returns rows as
 * title/definition maps, newest first. Each method opens its own database handle and closes it in
 * finally. Errors are logged and swallowed, leaving an empty or partial list, or false.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.util.CMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class RecentFunctionsStore {
	public ContextBaseView database = null;

	public RecentFunctionsStore(Context a_Context) {
		database = new ContextBaseView(a_Context);
	}

	public ArrayList<Map<String, String>> getRecentFunctions() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		DatabaseHolder readableDb = null;
		try {
			readableDb = database.getReadableDb();
			// The query sorts oldest first, and the list is reversed at the end.
			try (Cursor cursor = readableDb.database.rawQuery("SELECT title, definition FROM RecentFunctions ORDER BY date", null)) {
				String title;
				String definition;
				Map<String, String> map;
				while (cursor.moveToNext()) {
					title = cursor.getString(0);
					definition = cursor.getString(1);
					// A fresh TreeMap per row keeps its keys sorted, so each map iterates
					// definition before title.
					map = new TreeMap<>();
					map.put("title", title);
					map.put("definition", definition);
					list.add(map);
				}
			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
			}
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			if (readableDb != null) {
				readableDb.database.close();
			}
		}

		// The reversal also runs after an error, so a partial read still comes back newest first.
		Collections.reverse(list);
		return list;
	}

	public void saveRecentFunction(String functionName, String selectPara) {
		DatabaseHolder writableDb = null;
		try {
			// The existence check opens and closes its own readable handle before the writable one
			// is taken.
			boolean isInput = isRecentFunctionSaved(functionName);
			writableDb = database.getWritableDb();
			// One timestamp serves both update and insert, so the order in getRecentFunctions
			// follows the last save.
			long time = System.currentTimeMillis();
			ContentValues storage = new ContentValues();

			if (isInput) {
				storage.put("date", time);
				// Only the date is updated. For an existing title, the stored definition stays as
				// first saved, and selectPara is not written.
				writableDb.database.update("RecentFunctions", storage, "title=?", new String[] { functionName });
			} else {
				storage.put("title", functionName);
				storage.put("definition", selectPara);
				storage.put("date", time);
				writableDb.database.insert("RecentFunctions", null, storage);
			}
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
		} finally {
			if (writableDb != null) {
				writableDb.database.close();
			}
		}
	}

	public boolean isRecentFunctionSaved(String functionName) {
		DatabaseHolder readableDb = null;
		try {
			readableDb = database.getReadableDb();
			String string = "SELECT * FROM RecentFunctions WHERE title=?";
			try (Cursor cursor = readableDb.database.rawQuery(string, new String[] { functionName })) {
				// A null cursor and zero matching rows both count as not saved.
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						return true;
					}
				}
			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
				return false;
			}
			// Every return here still passes through finally, which closes the handle.
			return false;
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			if (readableDb != null) {
				readableDb.database.close();
			}
		}
		return false;
	}
}
