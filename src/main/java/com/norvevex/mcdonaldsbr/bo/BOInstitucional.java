/*
 * Loads the single institutional record for the device's current language from the shared SQLite
 * database into a plain data holder. returnInstitucional builds the query through select and
 * copies one row field by field through Utils.CursorColumn. It then rewrites both cover paths to
 * point at files under ServicesBase.FILESPATH. The cursor is closed before returning, and the
 * caller always gets a new object whose fields stay null when no row matches.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;
import com.norvevex.mcdonaldsbr.services.ServicesBase;

import java.util.Locale;

public class BOInstitucional {
	 
	public String creation_date;
	public String title;
	public String content;
	public String cover;
	public String thumb;
	public String language;
	public String tablet_cover;
	public String mobile_cover;

	public BOInstitucional(){
		
	}
	
	public BOInstitucional(String creation_date, String title, String content, String cover, String thumb, String language, String tablet_cover, String mobile_cover){
		this.creation_date = creation_date;
		this.title = title;
		this.content = content;
		this.cover = cover;
		this.thumb = thumb;
		this.language = language;
		this.tablet_cover = tablet_cover;
		this.mobile_cover = mobile_cover;
	}
	
	/**
	 * Only the first row is read, even if several rows share the language.
	 */
	public BOInstitucional returnInstitucional(){
	
		BOInstitucional boInstitucional = new BOInstitucional();
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(this.select(), null);
	
		// moveToFirst must come before the column reads below, since a fresh cursor sits before
		// the first row.
		cursor.moveToFirst();
	
		if(cursor.getCount() > 0){
			
			boInstitucional.creation_date = Utils.CursorColumn(cursor, "creation_date");
			boInstitucional.title = Utils.CursorColumn(cursor, "title");
			boInstitucional.content = Utils.CursorColumn(cursor, "content");
			boInstitucional.cover = Utils.CursorColumn(cursor, "cover");
			boInstitucional.thumb = Utils.CursorColumn(cursor, "thumb");
			boInstitucional.language = Utils.CursorColumn(cursor, "language");
			boInstitucional.tablet_cover = Utils.CursorColumn(cursor, "tablet_cover");
			boInstitucional.mobile_cover = Utils.CursorColumn(cursor, "mobile_cover");
			
			// Keeps only the text after the last slash and joins it to FILESPATH. For example,
			// "img/covers/a.png" becomes FILESPATH + "/a.png", while a value with no slash is kept
			// whole because lastIndexOf returns -1.
			boInstitucional.tablet_cover = ServicesBase.FILESPATH + "/" + boInstitucional.tablet_cover.substring(boInstitucional.tablet_cover.lastIndexOf("/") + 1);
			boInstitucional.mobile_cover = ServicesBase.FILESPATH + "/" + boInstitucional.mobile_cover.substring(boInstitucional.mobile_cover.lastIndexOf("/") + 1);
		}
			
		cursor.close();
		return boInstitucional;
	}
	
	private String select(){
	
		// The language code is lower-cased, so a default locale of pt_BR filters on "pt".
		return "select creation_date, title, content, cover, thumb, language, tablet_cover, mobile_cover from institucional where language = '" + Locale.getDefault().getLanguage().toLowerCase() + "'";
	
	}
}
