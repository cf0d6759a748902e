/*
 * Pairs a list position with a BOCardapio and a BOCardapioItem in one holder.
 */
package com.norvevex.mcdonaldsbr.bo;

public class BOViewCardapio {
	
	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	public int position = 0;
	public BOCardapio boCardapio;
	public BOCardapioItem boCardapioItem;
	
	public BOViewCardapio(){
		
	}
	
	public BOViewCardapio(int position, BOCardapio boCardapio, BOCardapioItem boCardapioItem){
		this.position = position;
		this.boCardapio = boCardapio;
		this.boCardapioItem = boCardapioItem;
	}

}
