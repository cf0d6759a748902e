/*
 * Lists the services offered by one restaurant by joining three tables in the shared SQLite
 * database. The cursor is closed before the list returns.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BOServicesRestaurant {
 
	public String id;
  	public String description;
	public String icon;
 
	public BOServicesRestaurant(){
	
	}
	
	/**
	 * The parameters come in the order id, icon, description, which createList follows.
	 */
	public BOServicesRestaurant(String id, String icon, String description){
		this.id = id;
		this.icon = icon;
		this.description =  description;
	}

	public List<BOServicesRestaurant> createList(String idLoja){
	
		List<BOServicesRestaurant> lBOServicesLoja = new ArrayList<BOServicesRestaurant>();
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(this.select(idLoja), null);
	
		cursor.moveToFirst();
	
		while(!cursor.isAfterLast()){
			// The id stored here is restaurant.id from the query, so every element of one list
			// carries the same restaurant id rather than a service id.
			lBOServicesLoja.add(new BOServicesRestaurant(Utils.CursorColumn(cursor, "id"), Utils.CursorColumn(cursor, "icon"), Utils.CursorColumn(cursor, "description")));
			cursor.moveToNext();
		}
			
		cursor.close();
		return lBOServicesLoja;
	}
	
	private String select(String idLoja){
		// Services are matched to the link table by name, and distinct drops repeated icon and
		// description pairs. Results are sorted by description ascending, and idLoja is appended
		// unquoted.
		return "select distinct services.icon, services.description, restaurant.id from services_restaurant join services on services_restaurant.name = services.name join restaurant on services_restaurant.id_restaurant = restaurant.id where restaurant.id = " + idLoja + " order by services.description asc";
	}
}
