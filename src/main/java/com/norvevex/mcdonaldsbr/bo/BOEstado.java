/*
 * Builds the list of states that have at least one restaurant. It joins restaurant to states on
 * the state short name and reads each state's id, name and short name. distinct removes the
 * repeats the join produces when a state has several restaurants, and the result is sorted by
 * state name.
 */
package com.norvevex.mcdonaldsbr.bo;

import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class BOEstado {

	public String id;
	public String name;
	public String shortname;
	
	public BOEstado(){}
	
	public BOEstado(String id, String nome, String shortname){
		
		this.id = id;
		this.name = nome;
		this.shortname = shortname;	
	}
	
	public List<BOEstado> createList(){
		
		List<BOEstado> lBOEstado = new ArrayList<BOEstado>();
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(select(), null);
		cursor.moveToFirst();
		String id;
		String name;
		String shortName;
		
		while(!cursor.isAfterLast()){
			
			id = Utils.CursorColumn(cursor, "id");
			name = Utils.CursorColumn(cursor, "name");
			shortName = Utils.CursorColumn(cursor, "shortname");
			
			lBOEstado.add(new BOEstado(	id, 
										name,
										shortName
								      )
						 );
			
			cursor.moveToNext();
		}
		
		cursor.close();			
		return lBOEstado;
	}
	
	private String select(){
		
		String select = "select distinct states.name, states.shortname, states.id from restaurant join states on restaurant.state = states.shortname order by states.name" ;
		return select;
		
	}
}
