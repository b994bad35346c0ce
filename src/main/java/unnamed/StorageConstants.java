/*
 * Static storage and email-provider values shared across the app. externalStorageDir is read once,
 * when the class loads; storagePath has no value until something assigns it.
 */
package unnamed;

import android.os.Environment;

public final class StorageConstants {
	public static final String[] emailProviders = { "gmail", "yahoo", "rediffmail", "hotmail", "outlook", "ymail" };

	public static String storagePath;
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();

}
