/*
 * Downloads the list of cities for country BR from the "city" endpoint and stores each result in
 * the local "city" table. sincronize drives the whole flow by calling the private service()
 * itself, so no parsed object is passed in and no update flag is kept.
 */
package com.norvevex.mcdonaldsbr.services;

import android.content.ContentValues;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class City extends ServicesBase {

	@SerializedName("code")
	public int code;
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("results")
	public CityR[] results;
	
	public class CityR {
		
		@SerializedName("id")
		public String id;
		
		@SerializedName("state_id")
		public String state_id;
		
		@SerializedName("country_id")
		public String country_id;
		
		@SerializedName("name")
		public String name;
		
		@SerializedName("latitude")
		public String latitude;
		
		@SerializedName("longitude")
		public String longitude;
		
		@SerializedName("country")
		public String country;
		
		@SerializedName("state")
		public String state;
	}
	
	/**
	 * Adds country=BR as the only parameter, then parses the response text into a City with Gson;
	 * coordinates stay the strings the server sends.
	 */
	private City service() throws Exception {
		
		Log.d("DEBUG", "FAZENDO PARSER");
		List<Params> lParams = new ArrayList<City.Params>();
		lParams.add(new Params("country", "BR"));
		
		String jsonURL = getStringFromUrl(genURL("city", true , lParams));
		
		Gson gson = new Gson();
		City city = gson.fromJson(jsonURL, City.class);

		return city;
	}
	
	public void sincronize() throws Exception{
		String table = "city";
		City city = service();
		
		// Rows are written only for code 200 with a non-empty results array; code 400 throws, and
		// other codes are ignored.
		if (city.code == 200){
			if (city.results != null && city.results.length > 0){
				
				
				initDB(table);
				for (CityR r : city.results) {
					Log.d("DEBUG", "INSERINDO");
					ContentValues cv = new ContentValues();
					
					cv.put("id", r.id);
					cv.put("state_id", r.state_id);
					cv.put("country_id", r.country_id);
					cv.put("name", r.name);
					cv.put("latitude", r.latitude);
					cv.put("longitude", r.longitude);
					cv.put("country", r.country);
					cv.put("state", r.state);
					insert(true, table, cv);
				}
				
			}
		} else if (city.code == 400){
			throw new Exception("Erro ao acessar servidor");
		}
		
	}

}
