/*
 * Reads every active service row from the shared SQLite database into a list in cursor order. The
 * cursor is closed before returning, and an empty result yields an empty list.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BOServices {
 
	public String id;
	public String name;
  	public String description;
	public String icon;
 
	public BOServices(){
	
	}
	
	public BOServices(String id, String name, String description, String icon){
		this.id = id;
		this.name = name;
		this.description = description;
		this.icon = icon;
	}

	public List<BOServices> createList(){
	
		List<BOServices> lBOServices = new ArrayList<BOServices>();
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(this.select(), null);
	
		cursor.moveToFirst();
	
		while(!cursor.isAfterLast()){
			// Column values are passed in the constructor's order: id, name, description, icon.
			lBOServices.add(new BOServices(Utils.CursorColumn(cursor, "id"), Utils.CursorColumn(cursor, "name"), Utils.CursorColumn(cursor, "description"), Utils.CursorColumn(cursor, "icon")));
			cursor.moveToNext();
		}
			
		cursor.close();
		return lBOServices;
	}
	
	public String select(){
		return "select id, name, description, icon from services where active = 1";	
	}
}
