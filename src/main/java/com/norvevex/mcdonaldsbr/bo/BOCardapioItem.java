/*
 * Loads the active menu items of one category in the device language and points their images at
 * local files. createList binds the category id and runs the query that select builds for phone or
 * tablet. It copies each column into a new item, then rebuilds both image paths as
 * ServicesBase.FILESPATH plus the item's shortname, a slash and the file name. Items come back in
 * item_order order.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;
import com.norvevex.mcdonaldsbr.services.ServicesBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BOCardapioItem implements Serializable {
	
	public static String ID_MC_LANCHE = "9998";
	public static String ID_MC_OFERTA = "9999";
	
	public static String MC_LANCHE_SAND_INDIVIDUAIS  	= "14";
	public static String MC_LANCHE_SAND_FRANGO_PEIXE	= "19";
	public static String MC_LANCHE_SOBREMESAS 			= "17";
	public static String MC_LANCHE_ACOMPANHAMENTOS		= "15";
	public static String MC_LANCHE_BEBIDAS 				= "16";
	
	public static String MC_OFERTA_SAND_INDIVIDUAIS 	= "10";
	public static String MC_OFERTA_SAND_FRANGO_PEIXE 	= "18";
	public static String MC_OFERTA_ACOMPANHAMENTOS		= "12";
	public static String MC_OFERTA_BEBIDAS 				= "13";
	
	public String id;
	public String name;
	public String title;
	public String description;	
	public String shortname;
	public String imagem_cover;
	public String imagem_thumb;
	public String kcal;
	
	public BOCardapioItem(){}
	
	public BOCardapioItem(String id, String name, String title, String description, String shortname, String imagem_cover, String imagem_thumb, String kcal){
		this.id = id;
		this.name = name;
		this.title = title; 
		this.description = description;
		this.shortname = shortname;
		this.imagem_cover = imagem_cover;
		this.imagem_thumb = imagem_thumb;		
		this.kcal = kcal;
	}
	
	/**
	 * idLunch is bound as text and cast to integer in SQL. String.valueOf turns a null id into the
	 * text "null" instead of throwing.
	 */
	public List<BOCardapioItem> createList(String idLunch){
		
		List<BOCardapioItem> lBOLunchItem = new ArrayList<BOCardapioItem>();
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(idLunch), new String[] { String.valueOf(idLunch) });
		cursor.moveToFirst();

		BOCardapioItem boLunchItem;
		
		while(!cursor.isAfterLast()){
			
			boLunchItem = new BOCardapioItem();			
			boLunchItem.id = Utils.CursorColumn(cursor, "id");

			boLunchItem.name = Utils.CursorColumn(cursor, "name");

			boLunchItem.title = Utils.CursorColumn(cursor, "title");
			
			boLunchItem.description = Utils.CursorColumn(cursor, "description");
			
			boLunchItem.shortname = Utils.CursorColumn(cursor, "shortname");
		
			boLunchItem.imagem_cover = Utils.CursorColumn(cursor, "imagem_cover");

			boLunchItem.imagem_thumb = Utils.CursorColumn(cursor, "imagem_thumb");			
			
			boLunchItem.kcal = Utils.CursorColumn(cursor, "kcal");
			
			// Point the images at the local files folder, keeping only the file name
			boLunchItem.imagem_cover = ServicesBase.FILESPATH + boLunchItem.shortname + "/" + boLunchItem.imagem_cover.substring(boLunchItem.imagem_cover.lastIndexOf("/") + 1);					
			// The thumbnail gets the same rewrite as the cover. For example, "thumbs/t1.png" with
			// shortname "x" becomes FILESPATH + "x/t1.png". A value with no slash is kept whole,
			// because lastIndexOf returns -1 and substring(0) returns the full string.
			boLunchItem.imagem_thumb = ServicesBase.FILESPATH + boLunchItem.shortname + "/" + boLunchItem.imagem_thumb.substring(boLunchItem.imagem_thumb.lastIndexOf("/") + 1);
			
			lBOLunchItem.add(boLunchItem);
			
			cursor.moveToNext();
		}
		
		cursor.close();			
		return lBOLunchItem;
		
	}
	
	/**
	 * The two queries differ only in whether the iphone_* or ipad_* image columns are aliased to
	 * imagem_cover and imagem_thumb. Because of the aliases, createList reads the same column
	 * names on either device. Both queries keep only active rows in the current language, sorted
	 * by item_order.
	 */
	private String select(String idCategoria){
		
		if(!Configuration.isTablet()){			
			return "select distinct name, id, title, description, shortname, iphone_cover as imagem_cover, iphone_thumb as imagem_thumb, kcal from cardapio where category_id = cast(? as integer) and language = '" + Locale.getDefault().getLanguage().toLowerCase() + "' and active = 1 order by item_order asc";		
		}else{
			return "select distinct name, id, title, description, shortname, ipad_cover as imagem_cover, ipad_thumb as imagem_thumb, kcal from cardapio where category_id = cast(? as integer) and language = '" + Locale.getDefault().getLanguage().toLowerCase() + "' and active = 1 order by item_order asc";		
		}		
	}
	
}
