/*
 * Opens the app's SQLite database at schema version 8 and defines its twelve tables. onUpgrade
 * first rebuilds meta_data_table for any old version up to 7, then runs one branch picked by the
 * exact old version. getInstance keeps one helper, stores it in DatabaseHolder.helper and has
 * DatabaseHolder open the writable database, which is when SQLiteOpenHelper calls onCreate or
 * onUpgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * This class is responsible for creating the Tables in App.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Context from the first getInstance call; onUpgrade reads it to locate the internal files
	 * directory.
	 */
	private static Context appContext;
	private static AppDatabaseHelper instance;
	private String logTag;

	/**
	 * Private so helpers are made only through getInstance. When the database is first opened,
	 * SQLiteOpenHelper compares the version stored in the file with 8 and then calls onCreate or
	 * onUpgrade.
	 */
	private AppDatabaseHelper(final Context context) {
		super(context, "Acme.db", null, 8);
		logTag = SQLiteOpenHelper.class.getSimpleName();

		AppDatabaseHelper.appContext = context;
	}

	@Override
	public final void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// Every statement uses if not exists, so running onCreate on a database that already has
		// some tables, as the version 1 upgrade does, only adds the missing ones.
		db.execSQL("create table if not exists data (_id integer primary key autoincrement, _cid text, dataarray text);");

		db.execSQL("create table if not exists video_downloading_table (_id integer primary key autoincrement, _videocid text, percentage_download text,chunk_index text,status_download text);");

		db.execSQL("create table if not exists user_id_table (_id integer primary key autoincrement, user_id text, device_id text,registration_id text,getAuthResp text,channel text,deviceRegistered text);");

		db.execSQL("create table if not exists pending_access_table (_id integer primary key autoincrement, pending_string_index text, pending_string_vo text);");

		db.execSQL("create table if not exists settings_table (_id integer primary key autoincrement, device_id text,security_settings text,wifi_settings text,proxy_settings text,vibrate_settings text,sound_settings text,popup_settings text,roaming_settings text,getcontent_time_settings text,battery_percent_settings text);");
		db.execSQL("create table if not exists prefetch_data_table (_id integer primary key autoincrement, _cid text, dataarray text);");
		db.execSQL("create table if not exists event_table (_id integer primary key autoincrement, _cid text, event_selected text);");
		db.execSQL("create table if not exists offlline_days_table (_id integer primary key autoincrement, update_lastoffline_day text);");
		db.execSQL("create table if not exists notifications_table (_id integer primary key autoincrement, _cid text, notification_vo text);");
		// wifi_id is a plain integer key without autoincrement, so there is at most one row per
		// wifi_id.
		db.execSQL("create table if not exists seamless_data_table (wifi_id integer primary key, seamless_data text);");
		// Inserts that omit _id receive the default 1, so only one such row can exist.
		db.execSQL("create table if not exists meta_data_table (_id integer primary key DEFAULT '1', meta_data_array text);");

		// Keyed by _cid text, giving one row per _cid.
		db.execSQL("create table if not exists file_uploading_table (_cid text primary key, dataarray text);");

	}

	/**
	 * Runs inside the transaction SQLiteOpenHelper opens for an upgrade. Any exception is caught
	 * below and only printed, so statements that ran before it stay applied and the new version is
	 * still recorded.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
					   final int newVersion) {

		Log.w(logTag, "Upgrading from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		try {
			if (oldVersion != newVersion) {
				// With the current version 8, this covers every upgrade. Example: old version 3
				// runs this block, then the version 3 branch below.
				if (oldVersion <= 7) {
					// rebuild meta_data_table through a temporary copy
					String tableName = "meta_data_table";
					// Creating the table first lets the copy below work on files that lack it; the
					// copy then moves zero rows.
					db.execSQL("create table if not exists meta_data_table (_id integer primary key DEFAULT '1', meta_data_array text);");
					db.execSQL("create table if not exists meta_data_temp_table (meta_data_array text);");
					// Only meta_data_array is kept; old _id values are discarded.
					db.execSQL("INSERT INTO meta_data_temp_table(meta_data_array) SELECT meta_data_array FROM "
							+ tableName + ";");
					String mtable = "meta_data_table";
					db.execSQL(" DROP TABLE IF EXISTS " + mtable);
					db.execSQL("create table if not exists meta_data_table (_id integer primary key DEFAULT '1', meta_data_array text);");
					// Rows copied back get _id from the default 1.
					db.execSQL("INSERT INTO " + tableName
							+ "(meta_data_array) SELECT " + "meta_data_array"
							+ " FROM meta_data_temp_table;");
					db.execSQL(" DROP TABLE IF EXISTS meta_data_temp_table");

					db.execSQL("create table if not exists file_uploading_table (_cid text primary key, dataarray text);");

				}

				// At most one of these branches runs; old versions 6 and 7 match none and get only
				// the block above.
				if (oldVersion == 5) {

					db.execSQL("ALTER TABLE settings_table ADD battery_percent_settings text;");
					db.execSQL("create table if not exists meta_data_table (_id integer primary key DEFAULT '1', meta_data_array text);");

				} else if (oldVersion == 4) {

					db.execSQL("ALTER TABLE settings_table ADD battery_percent_settings text;");
					db.execSQL("create table if not exists meta_data_table (_id integer primary key DEFAULT '1', meta_data_array text);");

				} else if (oldVersion == 3) {

					db.execSQL("create table if not exists event_table (_id integer primary key autoincrement, _cid text, event_selected text);");
					db.execSQL("create table if not exists notifications_table (_id integer primary key autoincrement, _cid text, notification_vo text);");
					db.execSQL("create table if not exists offlline_days_table (_id integer primary key autoincrement, update_lastoffline_day text);");

					// The column is added before recreateSettingsTable, whose copy selects
					// battery_percent_settings by name.
					db.execSQL("ALTER TABLE settings_table ADD battery_percent_settings text;");
					String settingsTable = "settings_table";
					recreateSettingsTable(db, settingsTable);
					db.execSQL("create table if not exists seamless_data_table (wifi_id integer primary key, seamless_data text);");
					db.execSQL("create table if not exists meta_data_table (_id integer primary key DEFAULT '1', meta_data_array text);");

				} else if (oldVersion == 2) {

					db.execSQL("create table if not exists event_table (_id integer primary key autoincrement, _cid text, event_selected text);");

					db.execSQL("create table if not exists prefetch_data_table (_id integer primary key autoincrement, _cid text, dataarray text);");
					db.execSQL("create table if not exists event_table (_id integer primary key autoincrement, _cid text, event_selected text);");
					db.execSQL("create table if not exists notifications_table (_id integer primary key autoincrement, _cid text, notification_vo text);");
					db.execSQL("create table if not exists offlline_days_table (_id integer primary key autoincrement, update_lastoffline_day text);");
					db.execSQL("ALTER TABLE settings_table ADD battery_percent_settings text;");
					String settingsTable = "settings_table";
					recreateSettingsTable(db, settingsTable);
					db.execSQL("create table if not exists seamless_data_table (wifi_id integer primary key, seamless_data text);");
					db.execSQL("create table if not exists meta_data_table (_id integer primary key DEFAULT '1', meta_data_array text);");

				} else if (oldVersion == 1) {
					// Version 1 drops nine tables and lets onCreate rebuild them;
					// notifications_table, meta_data_table and file_uploading_table are not
					// dropped, so onCreate leaves them as they are.
					db.execSQL("DROP TABLE IF EXISTS data");
					db.execSQL("DROP TABLE IF EXISTS video_downloading_table");
					db.execSQL("DROP TABLE IF EXISTS user_id_table");
					db.execSQL("DROP TABLE IF EXISTS pending_access_table");
					db.execSQL("DROP TABLE IF EXISTS settings_table");
					db.execSQL("DROP TABLE IF EXISTS prefetch_data_table");
					db.execSQL("DROP TABLE IF EXISTS event_table");
					db.execSQL("DROP TABLE IF EXISTS offlline_days_table");
					db.execSQL("DROP TABLE IF EXISTS seamless_data_table");
					// recreate the dropped tables and remove the stored files

					onCreate(db);
					// The ACME_DATA folder under the external storage root and the one under the
					// internal files directory are both passed to AppUtils.deleteRecursively.
					File checkVideo = new File(Environment
							.getExternalStorageDirectory().toString()
							+ "/ACME_DATA");
					AppUtils.deleteRecursively(checkVideo);
					File checkImages = new File(appContext.getFilesDir(),
							"/ACME_DATA");
					AppUtils.deleteRecursively(checkImages);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the settings table through settingstemp_table, keeping all eleven columns and each
	 * row's _id. The new table always gets the literal name settings_table, while copying and
	 * dropping use the argument, so the argument must be settings_table. Both copies name
	 * battery_percent_settings, so that column must exist first.
	 */
	private static void recreateSettingsTable(final SQLiteDatabase db,
									 final String settingsTable) {
		db.execSQL("create table if not exists "
				+ "settingstemp_table"
				+ " ("
				+ "_id"
				+ " integer primary key autoincrement, "
				+ "device_id"
				+ " text,"
				+ "security_settings"
				+ " text,"
				+ "wifi_settings"
				+ " text,"
				+ "proxy_settings"
				+ " text,"
				+ "vibrate_settings"
				+ " text,"
				+ "sound_settings"
				+ " text,"
				+ "popup_settings"
				+ " text,"
				+ "roaming_settings"
				+ " text,"
				+ "getcontent_time_settings text,battery_percent_settings text);");

		// No target column list: values map by position onto the temporary table's eleven columns
		// in the selected order.
		db.execSQL("INSERT INTO "
				+ "settingstemp_table"
				+ " SELECT "
				+ "_id,device_id,security_settings,wifi_settings,proxy_settings,vibrate_settings,sound_settings,popup_settings,roaming_settings,getcontent_time_settings,battery_percent_settings"
				+ " FROM " + settingsTable + ";");
		db.execSQL(" DROP TABLE IF EXISTS " + settingsTable);
		db.execSQL("create table if not exists "
				+ "settings_table"
				+ " ("
				+ "_id"
				+ " integer primary key autoincrement, "
				+ "device_id"
				+ " text,"
				+ "security_settings"
				+ " text,"
				+ "wifi_settings"
				+ " text,"
				+ "proxy_settings"
				+ " text,"
				+ "vibrate_settings"
				+ " text,"
				+ "sound_settings"
				+ " text,"
				+ "popup_settings"
				+ " text,"
				+ "roaming_settings"
				+ " text,"
				+ "getcontent_time_settings text,battery_percent_settings text);");

		db.execSQL("INSERT INTO "
				+ settingsTable
				+ " SELECT "
				+ "_id,device_id,security_settings,wifi_settings,proxy_settings,vibrate_settings,sound_settings,popup_settings,roaming_settings,getcontent_time_settings,battery_percent_settings"
				+ " FROM " + "settingstemp_table" + ";");
		db.execSQL(" DROP TABLE IF EXISTS " + "settingstemp_table");

	}

	/**
	 * Only the first context builds the helper; later ones are ignored. Each call sets
	 * DatabaseHolder.helper and calls getDatabase, which opens and caches the writable database on
	 * its first call.
	 */
	public static AppDatabaseHelper getInstance(final Context context) {
		if (instance == null)
			instance = new AppDatabaseHelper(context);

		DatabaseHolder.helper = instance;
		DatabaseHolder.getDatabase();
		return instance;

	}

	public final SQLiteDatabase openDatabase() {
		SQLiteDatabase myDBObject = super.getWritableDatabase();

		return myDBObject;
	}

}
