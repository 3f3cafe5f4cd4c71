/*
 * Returns the images folder inside the app cache directory, creating it first when it is missing.
 */
package com.dalbeto.base;

import java.io.File;

/** Cache directories of the app. */
public class FileCache {

	public static File getAppImageCacheDirectory() {
		File dir = new File(App.getInstance().getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
