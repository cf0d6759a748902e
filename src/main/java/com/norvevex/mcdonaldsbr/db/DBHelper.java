/*
 * Gives the app a SQLite database at a fixed path and brings its schema up to date when the helper
 * is constructed. The first time the file is missing, a bundled asset is copied into place. The
 * constructor reads a stored schema version from the application object and runs the ALTER steps
 * in sequence. Each step opens the database through getDatabase, which relies on createDataBase
 * and copyDatabase and falls back to the helper's own writable database. Static methods copy the
 * file to external storage and delete that copy.
 */
package com.norvevex.mcdonaldsbr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.helper.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Together these two fields form the absolute file path used for opening, copying and backup.
	 */
	public static String DBPATH = "/data/data/com.norvevex.mcdonaldsbr/databases/";
	public static String DBNAME = "mcdonalds.sqlite";

	private Context context;
	private AppMcDonalds appMcDonalds;

	public DBHelper(Context context) {
		super(context, DBNAME, null, 1);
		this.context = context;
		appMcDonalds = (AppMcDonalds) Configuration.appActivity.getApplication();
		
		// The checks run in order, so a stored version of 0 passes through both steps in one
		// construction: the first step sets it to 1, and the second check then sees 1 and sets it
		// to 2.
		if (appMcDonalds.getVersionDB() == 0) {
			migrate_to_001();
		}
		if (appMcDonalds.getVersionDB() == 1) {
			migrate_to_002();
		}		
	}

	public void migrate_to_001() {
		try (SQLiteDatabase sqliteDatabase = getDatabase()) {
			sqliteDatabase.execSQL("ALTER TABLE services ADD COLUMN active INTEGER DEFAULT 1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The version advances whether or not the ALTER succeeded, because the exception is only
		// printed. The try block has already closed the database by this point.
		appMcDonalds.setVersionDB(1);
	}
	
	public void migrate_to_002() {
		try (SQLiteDatabase sqliteDatabase = getDatabase()) {
			sqliteDatabase.execSQL("ALTER TABLE news ADD COLUMN link VARCHAR");
		} catch (Exception e) {
			e.printStackTrace();
		}

		appMcDonalds.setVersionDB(2);
	}	


	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Check if file of database exists.
	 */
	private boolean checkDataBase() {
		File dbFile = new File(DBPATH + DBNAME);
		return dbFile.exists();
	}

	/**
	 * Copies the bundled database when the database file does not exist yet.
	 */
	private void createDataBase() throws Exception {
		boolean exists = checkDataBase();
		if (!exists) {
			// Opening through the helper creates its database file and the databases directory, so
			// the copy below has somewhere to write; the copy then overwrites that file.
			this.getReadableDatabase();
			try {
				this.copyDatabase();
			} catch (IOException e) {
				throw new Exception("Não foi possível copiar o arquivo");
			}
		}
	}

	/**
	 * Copy of database
	 */
	private void copyDatabase() throws IOException {
		String outFileName = DBPATH + DBNAME;
		OutputStream myOutput = new FileOutputStream(outFileName);

		InputStream myInput = context.getAssets().open(DBNAME);

		// Streams the asset in 1024-byte chunks; read returns -1 at the end of the stream, which
		// stops the loop.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myInput.close();

		myOutput.flush();
		myOutput.close();

	}

	public SQLiteDatabase getDatabase() {
		SQLiteDatabase database = null;		
		try {
			createDataBase();
			// Any failure in the copy or the open falls through to getWritableDatabase, which
			// opens the helper's own file with version 1 and an empty onCreate.
			database = SQLiteDatabase.openDatabase(DBPATH + DBNAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {			
			database = getWritableDatabase();
		}
		return database;
	}

	public static void backUp() {
		try {
			File sd = Environment.getExternalStorageDirectory();

			// The backup is written only when the external storage root is writable and the
			// database file exists. It keeps the same file name and replaces any earlier copy;
			// errors are printed and swallowed.
			if (sd.canWrite()) {
				String currentDBPath = DBPATH + DBNAME;
				String backupDBPath = DBNAME;
				File currentDB = new File(currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void removeBackup() {
		File file = new File(Environment.getExternalStorageDirectory(), DBNAME);
		if (file.exists())
			file.delete();
	}

}
