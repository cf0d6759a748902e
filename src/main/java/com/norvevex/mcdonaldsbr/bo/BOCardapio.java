/*
 * Loads the menu categories for the device language as id/name pairs, in the order given by
 * cardapio_order.item_order. createList runs select on the shared database and keeps only
 * categories whose name has no slash.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BOCardapio {
	
	public String category_id;
	public String category;	
 
	public BOCardapio(){}
	
	public BOCardapio(String id_categoria, String category){
		this.category_id = id_categoria;
		this.category = category;
	}
	
	public List<BOCardapio> createList(){
		
		List<BOCardapio> lBOLunchs = new ArrayList<BOCardapio>();
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(), null);
		cursor.moveToFirst();	

		while(!cursor.isAfterLast()){
			
			String categoria = Utils.CursorColumn(cursor, "category");
			
			// Categories whose name contains "/" are left out of the list.
			if(!categoria.contains("/")){
				lBOLunchs.add(new BOCardapio(	Utils.CursorColumn(cursor, "category_id"), 
											categoria
										 )
						 	 );
			}
			
			cursor.moveToNext();
		}
		
		cursor.close();			
		return lBOLunchs;
		
	}
	
	private String select(){
		
		// The language code is put into the SQL text rather than bound. For example, a Portuguese
		// locale gives 'pt', so only rows tagged 'pt' match.
		String select = "select distinct category_id, category from cardapio_order join cardapio on cardapio.category_id = cardapio_order.cardapio_id where language = '" + Locale.getDefault().getLanguage().toLowerCase() + "' order by cardapio_order.item_order"; 
		
		return select;
		
	}
	
}
