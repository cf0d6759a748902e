/*
 * Loads the banner list from the "content/banner" endpoint into the local "news" table.
 * service(include) parses the feed, builds downloadURL from package_link plus the request's query
 * string, and sets withUpdate through verifyNewsEquals. sincronize writes the rows, and
 * startDownload fetches the package.
 */
package com.norvevex.mcdonaldsbr.services;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.helper.Configuration;

public class News extends ServicesBase {

	@SerializedName("code")
	public int code;
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("package-link")
	public String package_link;
	
	@SerializedName("results")
	public NewsR[] results;
	
	public class NewsR {
		
		@SerializedName("item_order")
		public String item_order;
		
		@SerializedName("title")
		public String title;
		
		@SerializedName("link")
		public String link;
		
		@SerializedName("tablet_cover")
		public String tablet_cover;
		
		@SerializedName("mobile_cover")
		public String mobile_cover;
		
		@SerializedName("country")
		public String country;
		
		@SerializedName("active")
		public String active;
		
		@SerializedName("creation_date")
		public String creation_date;
	}
	
	public News service(boolean include) throws Exception {
    
		AppMcDonalds app =  (AppMcDonalds) Configuration.appActivity.getApplication();
				
		String sURL = genURL("content/banner", include , null);
		String jsonURL = getStringFromUrl(sURL);
		
		Gson gson = new Gson();
        News news = gson.fromJson(jsonURL, News.class);
        
        // Example: package_link P and a request URL ending in banner?a=b give P?a=b.
        downloadURL = news.package_link+sURL.substring(sURL.indexOf("?"));
        
        if (news != null && news.results != null && news.results.length > 0) {
            withUpdate = app.verifyNewsEquals(jsonURL);
        } else {
            withUpdate = false;
        }
		
		return news;
	}
	
	public static String downloadURL;
	public static boolean withUpdate = false;
	
	public void startDownload() {
        try {
			download(downloadURL, null);
		} catch (Exception e) { e.printStackTrace(); }
    }

	public void sincronize(News news) throws Exception{
		String table = "news";
		
		
		// Only code 200 with results writes rows; code 400 throws, and other codes do nothing.
		if (news.code == 200){
			if (news.results != null && news.results.length > 0){
				
				
				initDB(table);
				// Banners carry no id, so each goes through the insert(true, ...) form; item_order
				// and active stay strings as sent.
				for (NewsR inst : news.results) {
					
					ContentValues cv = new ContentValues();
					
					cv.put("item_order", inst.item_order);					
					cv.put("title", inst.title);
					cv.put("link", inst.link);					
					cv.put("tablet_cover", inst.tablet_cover);
					cv.put("mobile_cover", inst.mobile_cover);					
					cv.put("country", inst.country);
					cv.put("active", inst.active);
					cv.put("creation_date", inst.creation_date);					
					insert(true, table, cv);
				}
				
				// finishDB runs once after all banners are inserted, and only on the path where
				// initDB ran.
				finishDB();
			}
		} else if (news.code == 400){
			throw new Exception("Erro ao acessar servidor");
		}
		
	}

}
