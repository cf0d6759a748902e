/*
 * Loads active restaurants from the shared SQLite database and measures each one's distance from
 * the location reported by the main activity. createList reads every active row but keeps only
 * those with a distance below 5 by Configuration.distance. returnLoja reads one row, optionally
 * picked by id, and applies no distance cut. Both build their SQL through select and measure
 * through calculateDistance, which needs Configuration.appActivity to be a UIMain that can supply
 * a location.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BORestaurant {
 
	public String id;
    public String name;
    public String shortName;
    public String address;
    public String addressNumber;
	public String complement;
    public String zipCode;
    public String latitude;
    public String longitude;
    public String district;
    public String state;
    public String city;
    public String country;
    
    /**
     * Truncated result of calculateDistance; stays 0 on objects not filled from the database.
     */
    public int distance;
    
    /**
     * Uses the given restaurant's coordinates rather than this object's own. The stored strings
     * are parsed with Double.parseDouble, so a non-numeric latitude or longitude throws
     * NumberFormatException. The cast to int drops the fraction, so 4.9 becomes 4.
     */
    public int calculateDistance(BORestaurant boLoja){
    	LatLng latLng = ((UIMain)Configuration.appActivity).getMyLocation();
    	return (int) Configuration.distance(latLng.latitude, latLng.longitude, Double.parseDouble(boLoja.latitude), Double.parseDouble(boLoja.longitude));
    }
    
    public BORestaurant(){
    	
    }
  
	public BORestaurant(String id, String name, String shortName, String address, String addressNumber, String complement, String zipCode, String latitude, String longitude, String district, String state, String city, String country){
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.address = address;
		this.addressNumber = addressNumber;
		this.complement = complement;
		this.zipCode = zipCode;
		this.latitude = latitude;
		this.longitude = longitude;
		this.district = district;
		this.state = state;
		this.city = city;
		this.country = country;
	}
	
	public List<BORestaurant> createList(){
	
		List<BORestaurant> lBOLojas = new ArrayList<BORestaurant>();
		BORestaurant boLojas = null;
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(this.select(), null);
	
		cursor.moveToFirst();
	
		while(!cursor.isAfterLast()){
		
			boLojas = new BORestaurant();
			
			boLojas.id = Utils.CursorColumn(cursor, "id");
			boLojas.name = Utils.CursorColumn(cursor, "name");
			boLojas.shortName = Utils.CursorColumn(cursor, "shortname");
			boLojas.address = Utils.CursorColumn(cursor, "address");
			boLojas.addressNumber = Utils.CursorColumn(cursor, "address_number");
			boLojas.complement = Utils.CursorColumn(cursor, "complement");
			boLojas.zipCode = Utils.CursorColumn(cursor, "zipcode");
			boLojas.latitude = Utils.CursorColumn(cursor, "latitude");
			boLojas.longitude = Utils.CursorColumn(cursor, "longitude");
			boLojas.district = Utils.CursorColumn(cursor, "district");
			boLojas.state = Utils.CursorColumn(cursor, "state");
			boLojas.city = Utils.CursorColumn(cursor, "city");
			boLojas.country = Utils.CursorColumn(cursor, "country");
			boLojas.distance = this.calculateDistance(boLojas);
			
			// The comparison uses the truncated value, so a raw distance of 4.99 passes as 4 while
			// 5.0 is dropped.
			if(boLojas.distance < 5){
				lBOLojas.add(boLojas);
			}
			
			cursor.moveToNext();
		}
			
		cursor.close();
		return lBOLojas;
	}
	
	/**
	 * Without an id, select adds no id filter, so the first active row the query returns is used.
	 */
	public BORestaurant returnLoja(){
		return this.returnLoja(null);
	}
	
	public BORestaurant returnLoja(String idLoja){

		BORestaurant boLojas = new BORestaurant();
		
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(this.select(idLoja), null);
	
		cursor.moveToFirst();
	
		// When nothing matches, the new restaurant is returned with null fields and distance 0.
		if(cursor.getCount() > 0){
			
			boLojas.id = Utils.CursorColumn(cursor, "id");
			boLojas.name = Utils.CursorColumn(cursor, "name");
			boLojas.shortName = Utils.CursorColumn(cursor, "shortname");
			boLojas.address = Utils.CursorColumn(cursor, "address");
			boLojas.addressNumber = Utils.CursorColumn(cursor, "address_number");
			boLojas.complement = Utils.CursorColumn(cursor, "complement");
			boLojas.zipCode = Utils.CursorColumn(cursor, "zipcode");
			boLojas.latitude = Utils.CursorColumn(cursor, "latitude");
			boLojas.longitude = Utils.CursorColumn(cursor, "longitude");
			boLojas.district = Utils.CursorColumn(cursor, "district");
			boLojas.state = Utils.CursorColumn(cursor, "state");
			boLojas.city = Utils.CursorColumn(cursor, "city");
			boLojas.country = Utils.CursorColumn(cursor, "country");
			boLojas.distance = this.calculateDistance(boLojas);
			
		}
			
		cursor.close();
		return boLojas;
	}
	
	private String select(){
		return this.select(null);
	}
	
	/**
	 * The id clause is added only when Utils.StringIsNullOrEmpty returns false for idLoja. The id
	 * is appended unquoted, so it must be a bare value such as 12.
	 */
	private String select(String idLoja){
	
		if(Utils.StringIsNullOrEmpty(idLoja)){
			return "select id, name, shortname, address, address_number, complement, zipcode, latitude, longitude, district, state, city, country from restaurant where active = 1";	
		}else{
			return "select id, name, shortname, address, address_number, complement, zipcode, latitude, longitude, district, state, city, country from restaurant where active = 1 and id = " + idLoja;
		}
	}
}
