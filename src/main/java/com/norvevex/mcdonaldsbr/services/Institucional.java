/*
 * Fetches institutional texts for country BR from the "content" endpoint and stores them in the
 * local "institucional" table. service(include) parses the response, builds the package URL and
 * sets the static withUpdate flag from verifyInstitucionalEquals. sincronize then writes the
 * returned object's results, and startDownload uses the stored downloadURL.
 */
package com.norvevex.mcdonaldsbr.services;

import android.content.ContentValues;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.helper.Configuration;

import java.util.ArrayList;
import java.util.List;

public class Institucional extends ServicesBase {

	@SerializedName("code")
	public int code;
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("package-link")
	public String package_link;
	
	@SerializedName("results")
	public InstitucionalR[] results;
	
	public class InstitucionalR {
		
		@SerializedName("creation_date")
		public String creation_date;
		
		@SerializedName("title")
		public String title;
		
		@SerializedName("content")
		public String content;
		
		@SerializedName("cover")
		public String cover;
		
		@SerializedName("thumb")
		public String thumb;
		
		@SerializedName("language")
		public String language;
		
		@SerializedName("tablet_cover")
		public String tablet_cover;
		
		@SerializedName("mobile_cover")
		public String mobile_cover;
	}
	
	/**
	 * include goes unchanged to genURL as its second argument; the other services in this package
	 * pass true there.
	 */
	public Institucional service(boolean include) throws Exception {
    
		AppMcDonalds app =  (AppMcDonalds) Configuration.appActivity.getApplication();
				
		String table = "content";
		List<Params> lParams = new ArrayList<ServicesBase.Params>();
		lParams.add(new Params("country", "BR"));
		String sURL = genURL(table , include , lParams);
		String jsonURL = getStringFromUrl(sURL);
		
		Gson gson = new Gson();
        Institucional institucional = gson.fromJson(jsonURL, Institucional.class);
        
        // The request's query string, from "?" onwards, is appended to package_link. A request URL
        // without "?" makes substring throw here.
        downloadURL = institucional.package_link+sURL.substring(sURL.indexOf("?"));
        
        if (institucional != null && institucional.results != null && institucional.results.length > 0) {
            withUpdate = app.verifyInstitucionalEquals(jsonURL);
        } else {
            withUpdate = false;
        }
		
		return institucional;
	}
	
	public static String downloadURL;
	public static boolean withUpdate = false;
	
	public void startDownload() {
        try {
			download(downloadURL, null);
		} catch (Exception e) { e.printStackTrace(); }
    }

	public void sincronize(Institucional institucional) throws Exception{
		String table = "institucional";
		
		
		// Writes rows only for code 200 with results; code 400 throws, and other codes leave the
		// table alone. Items carry no id, so every row goes through the insert(true, ...) form
		// instead of an id clause.
		if (institucional.code == 200){
			if (institucional.results != null && institucional.results.length > 0){
				
				
				initDB(table);
				for (InstitucionalR inst : institucional.results) {
					Log.d("DEBUG", "INSERINDO");
					ContentValues cv = new ContentValues();
					
					cv.put("creation_date", inst.creation_date);					
					cv.put("title", inst.title);
					cv.put("content", inst.content);					
					cv.put("cover", inst.cover);
					cv.put("thumb", inst.thumb);
					cv.put("language", inst.language);					
					cv.put("tablet_cover", inst.tablet_cover);
					cv.put("mobile_cover", inst.mobile_cover);
					Log.d("DEBUG", "TEXTO INSTITUCIONAL: "+inst.content);
					insert(true, table, cv);
				}
				
			}
		} else if (institucional.code == 400){
			throw new Exception("Erro ao acessar servidor");
		}
		
	}

}
