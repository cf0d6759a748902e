/*
 * Loads the distinct districts of restaurants in one city from the shared SQLite database, one
 * instance per district name. createList builds its query with select, binds the lower-cased city
 * twice (once for each city comparison), walks the cursor once and closes it.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;
import android.util.Log;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BOBairro {
	
	public String bairro;
	
	public BOBairro(){
		
	}
	
	public BOBairro(String bairro){
		this.bairro = bairro;
	}
	
	/**
	 * For example, passing "sao paulo" matches a row stored as "São Paulo", because the stored
	 * city has 'ã' replaced by 'a' and is lower-cased before comparing. Null or empty districts
	 * are skipped, so the list can be shorter than the row count.
	 */
	public List<BOBairro> createList(String city){
		Log.d("TESTE", "DEBUG: "+select(city));
		List<BOBairro> lBOBairros = new ArrayList<BOBairro>();
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(city), new String[] { city.toLowerCase(), city.toLowerCase() });
		cursor.moveToFirst();	
		
		while(!cursor.isAfterLast()){
			
			String district = Utils.CursorColumn(cursor, "district");
			
			if(!Utils.StringIsNullOrEmpty(district)){
				lBOBairros.add(new BOBairro(district));	
			}
			
			cursor.moveToNext();		
		}
		
		cursor.close();			
		return lBOBairros;
	}
			
	// Matches the city with accents stripped or as stored
	private String select(String city){
		return "select distinct district from restaurant where lower(replace(replace(replace(replace(replace(replace(replace(replace(city, 'ã', 'a'), 'é', 'e'), 'ó', 'o'), 'á', 'a'), 'í', 'i'), 'â', 'a'), 'ú', 'u'), 'ê', 'e')) = ? or lower(city) = ? order by district asc";
	}
	
}
