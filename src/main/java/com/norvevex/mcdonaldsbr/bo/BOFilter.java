/*
 * Finds restaurants by one of three modes, proximity, address text or city/district/services, and
 * returns them nearest first. Callers set filter and the fields that mode uses (endereco, or
 * cidade, bairro and the services added through putService) before calling returnLojas.
 * returnLojas dispatches to one query method and then sorts by distance. Each query method maps
 * every row onto a BORestaurant and sets its distance with calculateDistance.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvevex.mcdonaldsbr.db.DBHelper;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BOFilter {

	/**
	 * Distancia keeps restaurants under the distance limit, Endereco matches address text, and
	 * Filtros matches city, optional district and services.
	 */
	public enum Filter{
		Distancia,
		Endereco,
		Filtros;
	}
	
	/**
	 * Must be set before returnLojas, because a switch on a null enum throws NullPointerException.
	 */
	public Filter filter;
	/**
	 * Stays null until the first putService creates it.
	 */
	public List<BOServices> lBOServices;
	public String bairro;
	public String cidade;
	public String endereco;
	public String estado;
	
	public BOFilter(){
		
	}

	public BOFilter(Filter filter){
		this.filter = filter;
	}
	
	/**
	 * Duplicates are found by reference (==), so two separate objects with the same name are both
	 * added, but adding the same object twice keeps one entry.
	 */
	public void putService(BOServices boServices){
		
		if(lBOServices == null){
			lBOServices = new ArrayList<BOServices>();
		}
		
		boolean contains = false;
		
		for(int i = 0;  i < lBOServices.size(); i++){
			if(lBOServices.get(i) == boServices){
				contains = true;
				break;
			}
		}
		
		if(contains == false){
			lBOServices.add(boServices);
		}
	}
	
	/**
	 * Requires at least one earlier putService, since the list is only created there. Matching is
	 * by reference, the same as in putService.
	 */
	public boolean containsService(BOServices boServices){
		
		boolean contains = false;

		for(int i = 0;  i < this.lBOServices.size(); i++){
			if(this.lBOServices.get(i) == boServices){
				contains = true;
				break;
			}
		}
		
		return contains;
	}
	
	/**
	 * List.remove drops the first element that equals the argument. Nothing happens while the list
	 * has never been created.
	 */
	public void removeService(BOServices boServices){
		
		if(this.lBOServices != null){
			this.lBOServices.remove(boServices);
		}
		
	}
	
	public List<BORestaurant> returnLojas(){
		
		List<BORestaurant> lBORestaurant = null;
		
		switch (filter) {
		
			case Distancia:
			
				lBORestaurant = returnLojasDistancia();
			
				break;
				
			case Endereco:
		
				lBORestaurant = returnLojasEndereco();
		
				break;
				
			case Filtros:
				
				lBORestaurant = returnLojasFiltros();
				
				break;
		}
		
		// Nearest restaurants first
		Collections.sort(lBORestaurant, new Comparator<BORestaurant>() {
	        @Override
	        public int compare(BORestaurant restOne, BORestaurant restTwo) {
	        	// Returns -1 when restOne is closer. For example, distances 1.2 and 3.4 give -1,
	        	// so the 1.2 restaurant comes first. Equal distances keep their query order
	        	// because Collections.sort is stable.
	        	return (restTwo.distance > restOne.distance ? -1 : (restTwo.distance == restOne.distance ? 0 : 1));
	        }
	    });
		
		return lBORestaurant;
		
	}
	
	/**
	 * Reads every active restaurant and computes each one's distance.
	 */
	public List<BORestaurant> returnLojasDistancia(){
		
		List<BORestaurant> lBORestaurant = new ArrayList<BORestaurant>();
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(), null);
		cursor.moveToFirst();		

		BORestaurant boRestaurant;

		while(!cursor.isAfterLast()){
		
			boRestaurant = new BORestaurant();
			boRestaurant.id = Utils.CursorColumn(cursor, "id");
			boRestaurant.name = Utils.CursorColumn(cursor, "name");
			boRestaurant.shortName = Utils.CursorColumn(cursor, "shortname");
			boRestaurant.address = Utils.CursorColumn(cursor, "address");
			boRestaurant.addressNumber = Utils.CursorColumn(cursor, "address_number");
			boRestaurant.complement = Utils.CursorColumn(cursor, "complement");
			boRestaurant.zipCode = Utils.CursorColumn(cursor, "zipcode");
			boRestaurant.latitude = Utils.CursorColumn(cursor, "latitude");
			boRestaurant.longitude = Utils.CursorColumn(cursor, "longitude");
			boRestaurant.district = Utils.CursorColumn(cursor, "district");
			boRestaurant.state = Utils.CursorColumn(cursor, "state");
			boRestaurant.city = Utils.CursorColumn(cursor, "city");
			boRestaurant.country = Utils.CursorColumn(cursor, "country");
									
			boRestaurant.distance = boRestaurant.calculateDistance(boRestaurant);
			
			// The test is strict, so a restaurant at distance exactly 5 (in whatever unit
			// calculateDistance returns) is left out. Only this mode applies a distance limit.
			if(boRestaurant.distance < 5){
				lBORestaurant.add(boRestaurant);	
			}
			
			cursor.moveToNext();	
		}
		
		cursor.close();			
		return lBORestaurant;	
		
	}
	
	public List<BORestaurant> returnLojasEndereco(){
		
		List<BORestaurant> lBORestaurant = new ArrayList<BORestaurant>();
		
		DBHelper dbHelper = new DBHelper(Configuration.appContext);
		SQLiteDatabase db = dbHelper.getDatabase();
		
		// String.valueOf turns a null endereco into the text "null", so the search then looks for
		// that word instead of failing.
		String address = String.valueOf(this.endereco);
		Cursor cursor = db.rawQuery(select(this.endereco), new String[] { address, address, address });
		cursor.moveToFirst();		

		BORestaurant boRestaurant;

		while(!cursor.isAfterLast()){
			
			boRestaurant = new BORestaurant();
			boRestaurant.id = Utils.CursorColumn(cursor, "id");
			boRestaurant.name = Utils.CursorColumn(cursor, "name");
			boRestaurant.shortName = Utils.CursorColumn(cursor, "shortname");
			boRestaurant.address = Utils.CursorColumn(cursor, "address");
			boRestaurant.addressNumber = Utils.CursorColumn(cursor, "address_number");
			boRestaurant.complement = Utils.CursorColumn(cursor, "complement");
			boRestaurant.zipCode = Utils.CursorColumn(cursor, "zipcode");
			boRestaurant.latitude = Utils.CursorColumn(cursor, "latitude");
			boRestaurant.longitude = Utils.CursorColumn(cursor, "longitude");
			boRestaurant.district = Utils.CursorColumn(cursor, "district");
			boRestaurant.state = Utils.CursorColumn(cursor, "state");
			boRestaurant.city = Utils.CursorColumn(cursor, "city");
			boRestaurant.country = Utils.CursorColumn(cursor, "country");
									
			boRestaurant.distance = boRestaurant.calculateDistance(boRestaurant);
									
			lBORestaurant.add(boRestaurant);
			cursor.moveToNext();	
		}
		
		cursor.close();			
		return lBORestaurant;	
		
	}
	
	/**
	 * cidade must be non-null, because selectArgs lower-cases it. bairro and lBOServices may be
	 * empty.
	 */
	public List<BORestaurant> returnLojasFiltros(){
		
		List<BORestaurant> lBORestaurant = new ArrayList<BORestaurant>();
		
		DBHelper dbHelper = new DBHelper(Configuration.appContext);
		SQLiteDatabase db = dbHelper.getDatabase();
		
		
		Cursor cursor = db.rawQuery(select(this.cidade, this.bairro, this.lBOServices), selectArgs(this.cidade, this.bairro, this.lBOServices));
		cursor.moveToFirst();		

		BORestaurant boRestaurant;

		while(!cursor.isAfterLast()){
			
			boRestaurant = new BORestaurant();
			boRestaurant.id = Utils.CursorColumn(cursor, "id");
			boRestaurant.name = Utils.CursorColumn(cursor, "name");
			boRestaurant.shortName = Utils.CursorColumn(cursor, "shortname");
			boRestaurant.address = Utils.CursorColumn(cursor, "address");
			boRestaurant.addressNumber = Utils.CursorColumn(cursor, "address_number");
			boRestaurant.complement = Utils.CursorColumn(cursor, "complement");
			boRestaurant.zipCode = Utils.CursorColumn(cursor, "zipcode");
			boRestaurant.latitude = Utils.CursorColumn(cursor, "latitude");
			boRestaurant.longitude = Utils.CursorColumn(cursor, "longitude");
			boRestaurant.district = Utils.CursorColumn(cursor, "district");
			boRestaurant.state = Utils.CursorColumn(cursor, "state");
			boRestaurant.city = Utils.CursorColumn(cursor, "city");
			boRestaurant.country = Utils.CursorColumn(cursor, "country");
									
			boRestaurant.distance = boRestaurant.calculateDistance(boRestaurant);
									
			lBORestaurant.add(boRestaurant);
			cursor.moveToNext();	
		}
		
		cursor.close();			
		return lBORestaurant;	
		
	}
	
	private String select(){

		String select = "select id, name, shortname, address, address_number, complement, zipcode, latitude, longitude, district, state, city, country from restaurant where active = 1";
		
		return select;
		
	}
	
	// The address is bound as a parameter three times, once per pattern
	private String select(String endereco){
		
		return "select id, name, shortname, address, address_number, complement, zipcode, latitude, longitude, district, state, city, country from restaurant where active = 1 and (address like '%' || ? || '%' OR address like ? || '%' OR address like '%' || ?)";

	}
	
	/**
	 * The district clause and its placeholder are added only when bairro is non-empty, the same
	 * test selectArgs uses, so the number of placeholders matches the number of arguments. The
	 * inner join requires each restaurant to have at least one services_restaurant row, even when
	 * no service is chosen. distinct collapses a restaurant that matches several services into one
	 * row.
	 */
	private String select(String cidade, String bairro, List<BOServices> lBOServices){
		
		String select;
		
		if(Utils.StringIsNullOrEmpty(bairro)){
			select = "select distinct restaurant.name, restaurant.id, restaurant.shortname, restaurant.address, restaurant.address_number, restaurant.complement, restaurant.zipcode, restaurant.latitude, restaurant.longitude, restaurant.district, restaurant.state, restaurant.city, restaurant.country from restaurant join services_restaurant on services_restaurant.id_restaurant = restaurant.id where active = 1 and (lower(replace(replace(replace(replace(replace(replace(replace(replace(restaurant.city, 'ã', 'a'), 'é', 'e'), 'ó', 'o'), 'á', 'a'), 'í', 'i'), 'â', 'a'), 'ú', 'u'), 'ê', 'e')) = ? or lower(city) = ?)" + whereServices(lBOServices);
		}else{
			select = "select distinct restaurant.name, restaurant.id, restaurant.shortname, restaurant.address, restaurant.address_number, restaurant.complement, restaurant.zipcode, restaurant.latitude, restaurant.longitude, restaurant.district, restaurant.state, restaurant.city, restaurant.country from restaurant join services_restaurant on services_restaurant.id_restaurant = restaurant.id where active = 1 and (lower(replace(replace(replace(replace(replace(replace(replace(replace(restaurant.city, 'ã', 'a'), 'é', 'e'), 'ó', 'o'), 'á', 'a'), 'í', 'i'), 'â', 'a'), 'ú', 'u'), 'ê', 'e')) = ? or lower(city) = ?)" + " and restaurant.district = ?" + whereServices(lBOServices);
		}

		return select;
		
	}
	
	/**
	 * Arguments go in placeholder order: the lower-cased city twice, the district if present, then
	 * one name per service in list order. For example, city "Recife", district "Boa Viagem" and
	 * two services give ["recife", "recife", "Boa Viagem", name1, name2]. The district is compared
	 * exactly, without lower-casing.
	 */
	private String[] selectArgs(String cidade, String bairro, List<BOServices> lBOServices){
		
		List<String> args = new ArrayList<String>();
		args.add(cidade.toLowerCase());
		args.add(cidade.toLowerCase());
		
		if(!Utils.StringIsNullOrEmpty(bairro)){
			args.add(bairro);
		}
		
		if(lBOServices != null){
			for(BOServices boServices : lBOServices){
				// String.valueOf turns a null service name into the text "null", so that
				// placeholder still receives an argument.
				args.add(String.valueOf(boServices.name));
			}
		}
		
		return args.toArray(new String[args.size()]);
		
	}
	
	/**
	 * Adds one OR'd placeholder per service. For example, two services give " AND
	 * (services_restaurant.name = ? OR services_restaurant.name = ?)". A null or empty list adds
	 * nothing, so the service name does not restrict the result.
	 */
	private String whereServices(List<BOServices> lBOServices){
		
		String where = "";
		
		if(lBOServices != null && lBOServices.size() != 0){

			for(BOServices boServices : lBOServices){
				
				if(Utils.StringIsNullOrEmpty(where)){
					where = "services_restaurant.name = ?";
				}else{
					where += " OR services_restaurant.name = ?";	
				}
			}
			
			where = " AND (" + where + ")";
		}
		
		return where;
		
	}
}
