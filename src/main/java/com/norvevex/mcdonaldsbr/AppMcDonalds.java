/*
 * Keeps app-wide settings and cached sync payloads in Android SharedPreferences, and builds the
 * shared services list. Three preference files are used: "Language" for the UI language code,
 * PREFERENCES_SYNC for one string per content type, and PREFERENCES_DB for a single integer
 * version. Every getter, setter and verify method opens its file afresh, so there is no cached
 * state and the methods can be called in any order. The verify methods compare a new payload with
 * the stored one to tell the caller whether that content type changed.
 */
package com.norvevex.mcdonaldsbr;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.norvevex.mcdonaldsbr.bo.BOServices;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.List;
import java.util.Locale;

public class AppMcDonalds extends Application {

	/**
	 * Reassigned by every method before it is read, so it carries nothing from one call to the
	 * next.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Name of the preference file that holds the synced payloads; the constants below are the keys
	 * inside it, one per content type.
	 */
	public static String PREFERENCES_SYNC = "PREFERENCES_SYNC";
	public static String INSTITUCIONAL = "INSTITUCIONAL";
	public static String DYNAMIC = "DYNAMIC";
	public static String NEWS = "NEWS";
	public static String CARDAPIO = "CARDAPIO";
	public static String RESTAURANT = "RESTAURANT";
	public static String SERVICES = "SERVICES";
	

	/**
	 * Separate preference file that holds only the integer stored under VERSION.
	 */
	public static String PREFERENCES_DB = "PREFERENCES_DB";
	public static String VERSION = "VERSION";
	
	/**
	 * Null until initServices runs, so getListServices returns null if called first.
	 */
	private List<BOServices> lBOServices;
	
	/**
	 * Each call builds a fresh list and replaces the previous one.
	 */
	public void initServices(){
		lBOServices = new BOServices().createList();
	}
	
	public List<BOServices> getListServices(){
		return lBOServices;
	}
	
	/**
	 * Applies the stored language to the default Locale and to this application's resources, so a
	 * stored "en" makes later resource lookups resolve "en" strings; "pt" is used when nothing is
	 * stored.
	 */
	public void initLanguage() {
		Locale mLocale = new Locale(getLanguage());
		Locale.setDefault(mLocale);
		Configuration mConfiguration = new Configuration();
		mConfiguration.locale = mLocale;
		getResources().updateConfiguration(mConfiguration, getResources().getDisplayMetrics());
	}
	
	/**
	 * commit writes synchronously; storing an empty string reads back as "pt" through getLanguage.
	 */
	public void setLanguage(String lang) {
		sharedPreferences = getSharedPreferences("Language", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("lang", lang);
		editor.commit();
	}

	/**
	 * Null or empty values both fall back to "pt".
	 */
	public String getLanguage() {
		sharedPreferences = getSharedPreferences("Language", Context.MODE_PRIVATE);
		String language = sharedPreferences.getString("lang", null);
		if(Utils.StringIsNullOrEmpty(language))
			language = "pt";
		return language;
	}
	
	/**
	 * Overwrites any earlier payload; commit blocks until the write completes.
	 */
	public void saveInstitucional(String institucional){
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(INSTITUCIONAL, institucional);
		editor.commit();
	}
	
	public void saveDynamic(String dynamic){
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(DYNAMIC, dynamic);
		editor.commit();
	}
	
	public String getInstitucional() {
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		return sharedPreferences.getString(INSTITUCIONAL, "");
	}
	
	/**
	 * Returns true only for a non-empty payload that differs from the stored one; with "" stored,
	 * "abc" gives true and is not written here. An equal payload is rewritten and gives false, and
	 * null or empty input gives false with no write.
	 */
	public boolean verifyInstitucionalEquals(String institucional){
		boolean changed=false;
		if(! Utils.StringIsNullOrEmpty(institucional)){
			if(!getInstitucional().equals(institucional))
				changed=true;
			if(!changed)
				saveInstitucional(institucional);
		}
		return changed;
		
	}
	
	/**
	 * Same rule as verifyInstitucionalEquals, but reads the DYNAMIC key directly because there is
	 * no getter for it.
	 */
	public boolean verifyDynamicEquals(String dynamic){
		boolean changed=false;
		if(! Utils.StringIsNullOrEmpty(dynamic)){
			sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
			if(!sharedPreferences.getString(DYNAMIC, "").equals(dynamic))
				changed=true;
			if(!changed){
				saveDynamic(dynamic);
			}
				
		}
		return changed;
		
	}
	
	public void saveNews(String news){
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(NEWS, news);
		editor.commit();
	}
	
	public String getNews() {
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		return sharedPreferences.getString(NEWS, "");
	}
	
	/**
	 * Same compare-and-store rule as verifyInstitucionalEquals, applied to the NEWS key.
	 */
	public boolean verifyNewsEquals(String news){
		boolean changed=false;
		if(! Utils.StringIsNullOrEmpty(news)){
			if(!getNews().equals(news))
				changed=true;
			if(!changed)
				saveNews(news);	
		}
		
		return changed;
	}
	
	public void saveCardapio(String cardapio){
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CARDAPIO, cardapio);
		editor.commit();
	}
	
	public String getCardapio() {
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		return sharedPreferences.getString(CARDAPIO, "");
	}
	
	/**
	 * Same compare-and-store rule, applied to the CARDAPIO key.
	 */
	public boolean verifyCardapioEquals(String cardapio){
		boolean changed=false;
		if(! Utils.StringIsNullOrEmpty(cardapio)){
			
			if(!getCardapio().equals(cardapio))
				changed=true;
			if(!changed)
				saveCardapio(cardapio);
		}
		
		return changed;
	}
	
	public void saveRestaurant(String restaurant){
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(RESTAURANT, restaurant);
		editor.commit();
	}
	
	public String getRestaurant() {
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		return sharedPreferences.getString(RESTAURANT, "");
	}
	
	/**
	 * Same compare-and-store rule, applied to the RESTAURANT key.
	 */
	public boolean verifyRestaurantEquals(String restaurant){
		boolean changed=false;
		if(! Utils.StringIsNullOrEmpty(restaurant)){
			
			if(!getRestaurant().equals(restaurant))
				changed=true;
			if(!changed)
				saveRestaurant(restaurant);
		}
		
		return changed;
	}
	
	public void saveServices(String services){
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SERVICES, services);
		editor.commit();
	}
	
	public String getServices() {
		sharedPreferences = getSharedPreferences(PREFERENCES_SYNC, Context.MODE_PRIVATE);
		return sharedPreferences.getString(SERVICES, "");
	}
	
	/**
	 * Same compare-and-store rule, applied to the SERVICES key.
	 */
	public boolean verifyServicesEquals(String services){
		boolean changed=false;
		if(! Utils.StringIsNullOrEmpty(services)){
			if(!getServices().equals(services))
				changed=true;
			if(!changed)
				saveServices(services);
			
		}
		return changed;
	}
	
    /**
     * Returns 0 when no version has been stored. MODE_PRIVATE is the same mode the other
     * preference files use.
     */
    public int getVersionDB() {
    	sharedPreferences = getSharedPreferences(AppMcDonalds.PREFERENCES_DB, Context.MODE_PRIVATE);
    	return sharedPreferences.getInt(AppMcDonalds.VERSION, 0);
    }
    
    /**
     * Written to PREFERENCES_DB, so it never mixes with the sync payloads; commit is synchronous.
     */
    public void setVersionDB(int value) {
    	sharedPreferences = getSharedPreferences(AppMcDonalds.PREFERENCES_DB, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putInt(AppMcDonalds.VERSION, value);
		editor.commit();
    }
	
}
