/*
 * Caches one writable database; helper must be set, by AppDatabaseHelper.getInstance, before
 * getDatabase first runs.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHolder {
	private static SQLiteDatabase database;
	static AppDatabaseHelper helper;

	public static SQLiteDatabase getDatabase() {
		if (database == null) {
			database = helper.openDatabase();
		}
		return database;
	}
}
