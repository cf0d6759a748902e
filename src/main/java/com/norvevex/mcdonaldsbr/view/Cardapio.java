/*
 * Builds the menu screen as one tappable row per category and opens the view that matches the
 * chosen category. Categories come from BOCardapio.createList, with two fixed entries appended at
 * the end. Each row is inflated and added to llCardapioCompleto once, in the constructor.
 * updateLoading shows a progress bar while Configuration.syncCardapio is non-zero.
 */
package com.norvevex.mcdonaldsbr.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOCardapio;
import com.norvevex.mcdonaldsbr.bo.BOCardapioItem;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Layouts;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;

import java.util.List;

public class Cardapio extends LLBase
{
	List<BOCardapio> lBOCardapio;
	LinearLayout llCardapioCompleto;
	boolean isClicked = false;

	public Cardapio(UIMain ui, Object object)
	{
		super(ui, R.layout.view_cardapio);

		this.llCardapioCompleto = (LinearLayout) findViewById(R.id.llCardapioCompleto);
		lBOCardapio = new BOCardapio().createList();

		// The two fixed entries come after the loaded categories, so the last of them gets the
		// bottom spacer.
		lBOCardapio.add(new BOCardapio(BOCardapioItem.ID_MC_LANCHE, uiMain.getString(R.string.txt_mclanche)));
		lBOCardapio.add(new BOCardapio(BOCardapioItem.ID_MC_OFERTA, uiMain.getString(R.string.txt_mcoferta)));

		int count = lBOCardapio.size();
		for (int c = 0; c < count; c++)
		{
			final BOCardapio boCardapio = lBOCardapio.get(c);

			View view = Layouts.Inflate(uiMain, R.layout.adapter_cardapio);
			TextView tvMenu = (TextView) view.findViewById(R.id.tvMenu);
			LinearLayout space = (LinearLayout) view.findViewById(R.id.space);
			View llTop = view.findViewById(R.id.llTop);

			// The top section of the row layout is shown only on the first row.
			llTop.setVisibility(c == 0 ? View.VISIBLE : View.GONE);

			tvMenu.setText(boCardapio.category);

			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The two fixed ids open their own views; every other category opens the grid
					// view with the same BOCardapio.
					if (boCardapio.category_id.equals(BOCardapioItem.ID_MC_OFERTA))
					{
						uiMain.showInContent(UIMain.eView.CardapioMcOferta, boCardapio);
					}
					else if (boCardapio.category_id.equals(BOCardapioItem.ID_MC_LANCHE))
					{
						uiMain.showInContent(UIMain.eView.CardapioMcLanche, boCardapio);
					}
					else
					{
						uiMain.showInContent(UIMain.eView.CardapioGrid, boCardapio);
					}
				}
			});

			if (c == lBOCardapio.size() - 1)
			{
				space.setVisibility(View.VISIBLE);
			}
			else
			{
				space.setVisibility(View.GONE);
			}

			llCardapioCompleto.addView(view);
		}
	}

	@Override
	public void updateLoading()
	{
		ProgressBar pg = (ProgressBar) findViewById(R.id.loading);

		if (pg != null)
		{
			// A value of 0 hides the bar with INVISIBLE, which keeps its space in the layout; any
			// other value shows it. A layout without the bar is skipped.
			if (Configuration.syncCardapio == 0)
			{
				pg.setVisibility(View.INVISIBLE);
			}
			else
			{
				pg.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBack()
	{
		super.onBack();

		// Back always goes to the Novidades view.
		uiMain.showInContent(UIMain.eView.Novidades);
	}
}
