package com.norvevex.mcdonaldsbr.view;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BONews;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.MessageBox;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;
import com.norvevex.mcdonaldsbr.view.pageindicator.CirclePageIndicator;
import com.norvevex.mcdonaldsbr.view.pageindicator.NovidadesFragmentAdapter;

import java.util.List;

public class Novidades extends LLBase 
{
	/**
	 * UIMain
	 */
	UIMain ui;
	/**
	 * List of data as BONews type
	 */
	List<BONews> lBONews;
	/**
	 * The indicator of view pager
	 */
	CirclePageIndicator cpIndicator;
	/**
	 * Components
	 */
	ViewPager vpNovidades;
	/**
	 * Adapter of viewpager
	 */
	NovidadesFragmentAdapter adapter;
	
	public Novidades(UIMain p, Object o)
	{
		super(p, R.layout.view_novidades);
	    
		this.ui = p;
		/**
		 * Populate the data as BONews
		 */
		this.lBONews = new BONews().createList();
		// Get the components
		this.cpIndicator = (CirclePageIndicator)findViewById(R.id.cpIndicator);
		this.vpNovidades = (ViewPager)findViewById(R.id.vpNovidades);
		
		/**
		 * Call the build of viewpager
		 */
		this.adapter = new NovidadesFragmentAdapter(p.getSupportFragmentManager(), this.lBONews);
		this.vpNovidades.setAdapter(adapter);
		
		this.cpIndicator.setViewPager(this.vpNovidades);
		this.cpIndicator.setSnap(true);
	}
	
	@Override
	public void updateLoading()
	{
		ProgressBar pg = (ProgressBar)findViewById(R.id.loading);
		
		// A syncNews of 0 is treated as the sync being finished: the news is reloaded and shown.
		// Any other value keeps the loading visible.
		if(Configuration.syncNews == 0)
		{
			// Esconde o loading
			pg.setVisibility(View.INVISIBLE);
			// Reseta a lista de novidades
			this.lBONews = new BONews().createList();
			// Reseta notícias
			this.adapter.lBONews = this.lBONews;
			// Atualiza as notícias
			this.adapter.notifyDataSetChanged();
		}
		else
		{
			pg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On back of screen
	 */
	@Override
	public void onBack() 
	{
		// Back on this screen asks for confirmation. Closing clears VIEW_OPEN before finishing the
		// activity, and cancelling only dismisses the dialog.
		super.onBack();
		
		// Mostra a tela de confirmação
		MessageBox.showAndReturn(this.uiMain, this.uiMain.getString(R.string.txt_deseja_sair), this.uiMain.getString(R.string.txt_confirmacao), 0).setPositiveButton(this.uiMain.getString(R.string.txt_fechar), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Limpa a tela aberta
				UIMain.VIEW_OPEN = null;
				
				// Fecha a aplicação
				uiMain.finish();
			}
		}).setNegativeButton(this.uiMain.getString(R.string.txt_cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
}
