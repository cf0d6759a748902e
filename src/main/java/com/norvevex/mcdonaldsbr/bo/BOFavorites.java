/*
 * Stores the user's favourite restaurants as rows of restaurant ids in a favorites table.
 * createList reads through the shared database, while verifyContains, insertFavorites and
 * deleteFavorites each open a database through a new DBHelper. Both reads join to restaurant and
 * keep only active restaurants, so a favourite whose restaurant is inactive is neither listed nor
 * reported as contained.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvevex.mcdonaldsbr.db.DBHelper;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BOFavorites {
	
	public String lojaId;
	
	public BOFavorites(){
		
	}
	
	public BOFavorites(String idLoja){
		this.lojaId = idLoja;
	}
	
	public List<BOFavorites> createList(){
		
		List<BOFavorites> lBOFavorites = new ArrayList<BOFavorites>();
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(), null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			
			lBOFavorites.add(	new BOFavorites(Utils.CursorColumn(cursor, "loja_id"))	);
			cursor.moveToNext();
		}
		
		cursor.close();			
		return lBOFavorites;
		
	}
	
	/**
	 * With a null or empty id, select returns the query without a placeholder and no argument is
	 * bound. In that case the method returns true whenever any active favourite exists.
	 */
	public boolean verifyContains(String idLoja){
		
		boolean contains = false;
		DBHelper dbHelper = new DBHelper(Configuration.appContext);
		SQLiteDatabase db = dbHelper.getDatabase();
		
		Cursor cursor = db.rawQuery(select(idLoja), Utils.StringIsNullOrEmpty(idLoja) ? null : new String[] { idLoja });
		
		cursor.moveToFirst();
		
		if(cursor.getCount() > 0){
			contains = true;
		}
		
		cursor.close();
		
		return contains;
		
	}
	
	/**
	 * No existence check is made here, so inserting the same id twice depends on the table's own
	 * constraints. verifyContains can be called first to check.
	 */
	public void insertFavorites(String idLoja){
		
		DBHelper dbHelper = new DBHelper(Configuration.appContext);
		SQLiteDatabase db = dbHelper.getDatabase();
		db.execSQL(insert(idLoja), new Object[] { idLoja });
		
	}

	public void deleteFavorites(String idLoja){
		
		DBHelper dbHelper = new DBHelper(Configuration.appContext);
		SQLiteDatabase db = dbHelper.getDatabase();
		db.execSQL(delete(idLoja), new Object[] { idLoja });
		
	}
	
	private String select(){
		return select(null);
	}
	
	/**
	 * The id is bound as text and cast to integer, the same as in insert and delete.
	 */
	private String select(String idLoja){
		
		String select = Utils.StringIsNullOrEmpty(idLoja) ? 
							"select favorites.loja_id from favorites join restaurant on favorites.loja_id = restaurant.id where restaurant.active = 1" :
							"select favorites.loja_id from favorites join restaurant on favorites.loja_id = restaurant.id where restaurant.active = 1 and favorites.loja_id = cast(? as integer)";
							
		return select;
	}
	
	private String insert(String idLoja){
		
		String insert = "INSERT INTO favorites (loja_id) VALUES (cast(? as integer))";
		return insert;
	}
	
	private String delete(String idLoja){
		
		String delete = "DELETE FROM favorites WHERE loja_id = cast(? as integer)";
		return delete;
	}
}
