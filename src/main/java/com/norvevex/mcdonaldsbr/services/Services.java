/*
 * Fetches the catalogue of service entries for country BR from the "service" endpoint and stores
 * it in the local "services" table. service() parses the response and sets the static withUpdate
 * flag from verifyServicesEquals on the raw JSON. It forces the flag to false when results are
 * missing or empty. sincronize then writes each returned entry, keyed by id.
 */
package com.norvevex.mcdonaldsbr.services;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.helper.Configuration;

import java.util.ArrayList;
import java.util.List;

public class Services extends ServicesBase {

	@SerializedName("code")
	public int code;
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("results")
	public ServicesR[] results;
	
	/**
	 * One service entry; every field, active included, stays the string the server sends and maps
	 * to a column of the same name.
	 */
	public class ServicesR {
		
		@SerializedName("id")
		public String id;
		
		@SerializedName("creation_date")
		public String creation_date;
		
		@SerializedName("name")
		public String name;
		
		@SerializedName("description")
		public String description;
		
		@SerializedName("icon")
		public String icon;
		
		@SerializedName("language")
		public String language;
		
		@SerializedName("active")
		public String active;
	}
	
	public Services service() throws Exception {
    
		AppMcDonalds app =  (AppMcDonalds) Configuration.appActivity.getApplication();
		
		List<Params> lParams = new ArrayList<Services.Params>();
        lParams.add(new Params("country", "BR"));
        String table = "service";
		String jsonURL = getStringFromUrl(genURL(table, true , lParams));
		Gson gson = new Gson();
		Services serv = gson.fromJson(jsonURL, Services.class);
        
        if (serv != null && serv.results != null && serv.results.length > 0) {
            withUpdate = app.verifyServicesEquals(jsonURL);
        } else {
            withUpdate = false;
        }
        
        return serv;
	}
	
	public static boolean withUpdate = false;
	
	/**
	 * Only code 200 with at least one result touches the table; code 400 throws, and other codes
	 * return quietly.
	 */
	public void sincronize(Services serv) throws Exception{
		String table = "services";
		
		if (serv.code == 200){
			if (serv.results != null && serv.results.length > 0){
				
				
				initDB("services");
				for (ServicesR r : serv.results) {
					Log.d("DEBUG", "INSERINDO");
					ContentValues cv = new ContentValues();
					
					cv.put("id", r.id);
					cv.put("creation_date", r.creation_date);					
					cv.put("name", r.name);
					cv.put("description", r.description);					
					cv.put("icon", r.icon);
					cv.put("language", r.language);					
					cv.put("active", r.active);
					// The clause comes from the escaped id, so id 3 becomes id = '3', and a null
					// id turns into the text 'null'.
					insert("id = "+DatabaseUtils.sqlEscapeString(String.valueOf(r.id)), table, cv);
				}
				
			}
		} else if (serv.code == 400){
			throw new Exception("Erro ao acessar servidor");
		}
		
	}

}
