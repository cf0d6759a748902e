/*
 * Reads the active news entries, ordered by item_order, from the shared SQLite database into a
 * list of Serializable holders. createList walks the cursor from the first row until it is past
 * the last, copying title, link and both cover values, and rewrites the covers to local file
 * paths. The cursor is closed before the list returns, and an empty result gives an empty list.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;
import com.norvevex.mcdonaldsbr.services.ServicesBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BONews implements Serializable {
	
	public String title;
	public String link;
	public String tablet_cover;
	public String mobile_cover;
	
	public BONews(){
		
	}
	
	public BONews(String title, String tablet_cover, String mobile_cover){
		this.title = title;
		this.tablet_cover = tablet_cover;
		this.mobile_cover = mobile_cover;
	}
	
	public List<BONews> createList(){
	
		List<BONews> lBONews = new ArrayList<BONews>();
		BONews boNews = null;
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(), null);
	
		cursor.moveToFirst();
	
		// The isAfterLast check also ends the loop at once when the query returns no rows.
		while(!cursor.isAfterLast()){
		
			boNews = new BONews();
			
			boNews.title = Utils.CursorColumn(cursor, "title");
			boNews.link = Utils.CursorColumn(cursor, "link");
			boNews.mobile_cover = Utils.CursorColumn(cursor, "mobile_cover");
			boNews.tablet_cover = Utils.CursorColumn(cursor, "tablet_cover");
			
			// Keeps only the file name after the last slash and prefixes FILESPATH directly to it;
			// a value with no slash is kept whole.
			boNews.mobile_cover = ServicesBase.FILESPATH + boNews.mobile_cover.substring(boNews.mobile_cover.lastIndexOf("/") + 1);
			boNews.tablet_cover = ServicesBase.FILESPATH + boNews.tablet_cover.substring(boNews.tablet_cover.lastIndexOf("/") + 1);
			
			lBONews.add(boNews);
			
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return lBONews;
	}
	
	private String select(){
	
		return "select title, link, tablet_cover, mobile_cover from news where active = 1 order by item_order";
	
	}
}
