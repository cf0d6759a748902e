/*
 * Lists the cities that have at least one restaurant in the given state, one instance per city.
 * The state is bound as the only argument, and group by city makes each city appear once.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BOCity {

	public String name;
	
	public BOCity(){
		
	}
	
	public BOCity(String city){
		this.name = city;
	}
	
	public List<BOCity> createList(String state){
		List<BOCity> lBOCities = new ArrayList<BOCity>();
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(state), new String[] { String.valueOf(state) });
		cursor.moveToFirst();	
		
		while(!cursor.isAfterLast()){
			
			lBOCities.add(	new BOCity(Utils.CursorColumn(cursor, "city"))	);
			
			cursor.moveToNext();
		}
		
		cursor.close();			
		return lBOCities;
	}
	
	/**
	 * The state is compared exactly as passed, with no lower-casing.
	 */
	private String select(String state){
		return "select city from restaurant where state = ? group by city";
	}
	
}
