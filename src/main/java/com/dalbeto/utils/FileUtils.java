package com.dalbeto.utils;

import com.dalbeto.base.App;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The app's file cache; cleaning removes everything but the downloads. */
public class FileUtils {
	private static final String DOWNLOAD_DIR = "download";

	private static File getRootDir() {
		return App.getInstance().getCacheDir();
	}

	/** Path of the cache file named key in the sub directory dir (created when missing). */
	public static String getCacheFileUrl(String dir, String key) {
		File folder = new File(getRootDir(), dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, key).getPath();
	}

	public static String getDownloadFileUrl(String name) {
		return getCacheFileUrl(DOWNLOAD_DIR, name);
	}

	/** Writes obj to path with Java serialization; a null obj removes the file. */
	public static void serializeObject(String path, Object obj) {
		File file = new File(path);
		if (obj == null) {
			file.delete();
			return;
		}
		ObjectOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (Exception e) {
			MLog.i("serializeObject failed " + path + " " + e);
		} finally {
			close(out);
		}
	}

	/** The object saved at path, or null when there is none or it can't be read. */
	public static Object unserializeObject(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			MLog.i("unserializeObject failed " + path + " " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/** Size of what cleaning would remove, e.g. "512B", "12.5KB", "3.20M". */
	public static String getAutoCacheSize() {
		long size = 0;
		for (File file : cacheFiles()) {
			size += sizeOf(file);
		}
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024f);
		}
		return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
	}

	/** Removes every cached file except the downloads. */
	public static void deleteAllCacheFile() {
		for (File file : cacheFiles()) {
			delete(file);
		}
	}

	private static File[] cacheFiles() {
		File[] files = getRootDir().listFiles();
		if (files == null) {
			return new File[0];
		}
		List<File> list = new ArrayList<File>();
		for (File file : files) {
			if (!DOWNLOAD_DIR.equals(file.getName())) {
				list.add(file);
			}
		}
		return list.toArray(new File[list.size()]);
	}

	private static long sizeOf(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += sizeOf(child);
				}
			}
			return size;
		}
		return file.length();
	}

	private static void delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				MLog.i("close failed " + e);
			}
		}
	}
}
