package com.norvevex.mcdonaldsbr.services;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.db.DBHelper;
import com.norvevex.mcdonaldsbr.helper.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * What every service of the content server shares: its URLs, the fetch of a JSON answer or a
 * package, and the writes into the database.
 */
public class ServicesBase {

	public static String FILESPATH = "/data/data/com.norvevex.mcdonaldsbr/databases/files/";

	/**
	 * Transient, so Gson leaves it out of the models that extend this class.
	 */
	protected transient SQLiteDatabase sqliteDatabase;

	public static class Params {
		public String name;
		public String value;

		public Params(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * The server's address (the setting server_url), the service path and a query string that
	 * always starts with "?"; include asks for the inactive rows too.
	 */
	public String genURL(String service, boolean include, List<Params> lParams) throws Exception {
		StringBuilder url = new StringBuilder(Configuration.appActivity.getString(R.string.server_url));
		url.append(service).append("?");
		if (lParams != null) {
			for (Params p : lParams)
				url.append(URLEncoder.encode(p.name, "UTF-8")).append("=").append(URLEncoder.encode(p.value, "UTF-8")).append("&");
		}
		if (include)
			url.append("include=all");
		return url.toString();
	}

	public String getStringFromUrl(String url) throws IOException {
		InputStream in = open(url);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Fetches a package zip and unpacks it into folder, or into FILESPATH when folder is null.
	 */
	public void download(String url, File folder) throws IOException {
		InputStream in = open(url);
		try {
			unzip(in, folder == null ? new File(FILESPATH) : folder);
		} finally {
			in.close();
		}
	}

	/**
	 * Unpacks a package bundled in the app's assets into FILESPATH.
	 */
	public static void extract(String assetName) throws IOException {
		InputStream in = Configuration.appContext.getAssets().open(assetName);
		try {
			unzip(in, new File(FILESPATH));
		} finally {
			in.close();
		}
	}

	private static InputStream open(String url) throws IOException {
		return new URL(url).openConnection().getInputStream();
	}

	private static void unzip(InputStream in, File folder) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		byte[] buffer = new byte[8192];
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			File file = new File(folder, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			int length;
			while ((length = zip.read(buffer)) > 0)
				out.write(buffer, 0, length);
			out.close();
		}
	}

	/**
	 * Opens the database for a sync step and clears the step's table, so a repeated sync does not
	 * double its rows.
	 */
	public void initDB(String table) {
		sqliteDatabase = new DBHelper(Configuration.appContext).getDatabase();
		sqliteDatabase.delete(table, null, null);
	}

	/**
	 * Updates the row that where matches, or inserts the values as a new row when none does.
	 */
	public void insert(String where, String table, ContentValues cv) {
		if (sqliteDatabase.update(table, cv, where, null) == 0)
			sqliteDatabase.insert(table, null, cv);
	}

	/**
	 * Inserts the values as a new row; replace lets it take the place of a row it conflicts with.
	 */
	public void insert(boolean replace, String table, ContentValues cv) {
		sqliteDatabase.insertWithOnConflict(table, null, cv, replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
	}

	public void finishDB() {
		sqliteDatabase.close();
	}
}
