/*
 * Supplies the app's bundled SQLite database. On the first open it copies a raw resource into the
 * app's private data folder, then opens that file; later opens reuse the copied file and never
 * copy again. Callers use openDatabase() to fill the shared database field, read it through
 * getDatabase(), and release it with closeDatabase(). getDatabase() returns null until an open has
 * succeeded.
 */
package com.velrenex.jarvis.blzx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.velrenex.jarvis.blzx.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库管理
 */
public class DBManager {

	private static final String PACKAGE_NAME = "com.velrenex.jarvis.blzx";
	// 本地数据库的路径，不同包名的应用程序，数据库的路径不同
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	public static final String DB_NAME = "blzx.sqlite";
	private SQLiteDatabase database;
	/**
	 * Number of bytes moved per read while copying the raw resource.
	 */
	private final int BUFFER_SIZE = 400000;
	private Context mContext;

	public DBManager(Context context) {
		this.mContext = context;
	}

	public void openDatabase() {
		database = openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		Log.e("cc", "getDatabase()");
		return database;
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		File file = new File(dbfile);
		// Only the file's existence is checked, so an existing file is opened as it is, whatever
		// its contents.
		if (!file.exists()) {
			// 首次使用时从 raw 资源复制数据库文件
			InputStream stream = mContext.getResources().openRawResource(
					R.raw.blzx);
			try {
				// copied under a temporary name and renamed once whole: a copy cut short is redone
				FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop through the > 0 test.
				while ((count = stream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				} 
				fos.close();
				stream.close();
				new File(dbfile + ".tmp").renameTo(file);
				return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
		// Reached only when the copy throws, so the field's current value is returned: null if
		// nothing was opened before.
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			if (database.isOpen()) {
				database.close();
				System.out.println("database已经关闭");
			}
		}
	}

}
