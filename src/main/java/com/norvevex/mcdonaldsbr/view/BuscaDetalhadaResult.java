/*
 * Shows a list of restaurants for one of three kinds of search and lets the user open any of them
 * on the map. The constructor picks the mode from its argument. A BOFilter means a finished
 * detailed search, while a BOFilter.Filter value starts a distance search or an address search
 * with an empty filter. Each mode fills lBORestaurants from boFilter.returnLojas, either at once
 * or, for addresses, when buscar runs. adapter then rebuilds llResults from that list. The filter
 * field keeps the mode so onBack can return to the screen the search came from.
 */
package com.norvevex.mcdonaldsbr.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOFilter;
import com.norvevex.mcdonaldsbr.bo.BORestaurant;
import com.norvevex.mcdonaldsbr.bo.BOServicesRestaurant;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Layouts;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;
import com.norvevex.mcdonaldsbr.view.helper.image.ImageThreadLoader;

import java.util.ArrayList;
import java.util.List;

public class BuscaDetalhadaResult extends LLBase
{
	Object object;
	/**
	 * Search mode: Filtros when the argument was a BOFilter, otherwise the Filter value passed in;
	 * onBack reads it.
	 */
	BOFilter.Filter filter;
	BOFilter boFilter;

	/**
	 * Current results; each search replaces it, and adapter reads it to build the rows.
	 */
	List<BORestaurant> lBORestaurants = new ArrayList<BORestaurant>();

	TextView tvTitle;

	ImageButton ibLegendas;
	LinearLayout llResults;
	LinearLayout llEndereco;
	EditText etEndereco;
	TextView tvNaoExistemResults;
	LinearLayout llBuscar;
	TextView tvResults5km;

	public BuscaDetalhadaResult(UIMain ui, Object obj)
	{
		super(ui, R.layout.view_busca_detalhada_result);

		uiMain.showLoad(uiMain.getString(R.string.txt_procurando));

		this.object = obj;
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ibLegendas = (ImageButton) findViewById(R.id.ibLegendas);
		llResults = (LinearLayout) findViewById(R.id.llResults);
		llEndereco = (LinearLayout) findViewById(R.id.llEndereco);
		etEndereco = (EditText) findViewById(R.id.etEndereco);
		tvNaoExistemResults = (TextView) findViewById(R.id.tvNaoExistemResults);
		llBuscar = (LinearLayout) findViewById(R.id.llBuscar);
		tvResults5km = (TextView) findViewById(R.id.tvResults5km);

		etEndereco.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter runs the address search on key down only, and returning true consumes the
				// key so the field doesn't handle it as well.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					buscar();

					return true;
				}
				return false;
			}
		});

		ibLegendas.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				uiMain.toggle(false);
			}
		});

		// object is either a BOFilter (detailed search) or a BOFilter.Filter
		try
		{
			// The title is set before the cast; when the cast fails, the catch branch replaces it
			// for distance and address searches.
			tvTitle.setText(uiMain.getString(R.string.txt_ca_busca_detalhada));

			// Throws ClassCastException when the argument is a BOFilter.Filter, which moves
			// control to the catch branch.
			boFilter = (BOFilter) object;
			filter = BOFilter.Filter.Filtros;

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The search and the row building run on the UI thread through runOnUiThread,
					// posted from a short-lived background thread.
					uiMain.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							lBORestaurants = boFilter.returnLojas();
							adapter();
							uiMain.hideLoad();

							// An empty result shows the no-results message; adapter has already
							// run and left llResults empty.
							if (lBORestaurants.size() == 0)
							{
								tvNaoExistemResults.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}).start();
		}
		catch (Exception e)
		{
			boFilter = new BOFilter();
			// The Filter value is stored both on the new filter, which returnLojas reads, and in
			// the mode field.
			boFilter.filter = filter = (BOFilter.Filter) object;

			if (boFilter.filter == BOFilter.Filter.Distancia)
			{
				tvTitle.setText(uiMain.getString(R.string.txt_ca_restaurantes));
				uiMain.showLoad(uiMain.getString(R.string.txt_verificando_lojas_prox));

				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						uiMain.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Only the distance search shows tvResults5km.
								tvResults5km.setVisibility(View.VISIBLE);
								lBORestaurants = boFilter.returnLojas();
								adapter();
								uiMain.hideLoad();
							}
						});
					}
				}).start();
			}
			else if (boFilter.filter == BOFilter.Filter.Endereco)
			{
				tvTitle.setText(uiMain.getString(R.string.txt_ca_busca_endereco));
				uiMain.hideLoad();
				// The address search shows the input row and waits; no search runs until buscar is
				// triggered by the button or the Enter key.
				llEndereco.setVisibility(View.VISIBLE);
				llBuscar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						buscar();
					}
				});

				uiMain.hideLoad();
			}

			// Runs for every Filter value; for the address search the list is still empty here, so
			// this only clears llResults.
			adapter();
		}
	}

	private void buscar()
	{
		// Needs at least three characters; shorter text leaves the current results and message as
		// they are.
		if (etEndereco.getText().toString().length() > 2)
		{
			boFilter.endereco = etEndereco.getText().toString();
			lBORestaurants = boFilter.returnLojas();

			if (lBORestaurants.size() > 0)
			{
				llResults.setVisibility(View.VISIBLE);
				tvNaoExistemResults.setVisibility(View.GONE);
				adapter();
			}
			else
			{
				tvNaoExistemResults.setVisibility(View.VISIBLE);
				// Old rows are removed so results from an earlier address don't stay visible.
				llResults.removeAllViewsInLayout();
				llResults.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBack()
	{
		super.onBack();

		// A detailed search goes back to the step screen; every other mode goes to the map.
		if (filter == BOFilter.Filter.Filtros)
		{
			uiMain.showInContent(UIMain.eView.BuscaDetalhada);
		}
		else
		{
			uiMain.showInContent(UIMain.eView.Mapa);
		}
	}

	private void adapter()
	{
		uiMain.showLoad(uiMain.getString(R.string.txt_carregando));

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				uiMain.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Clears all rows first, since adapter runs again after each search.
						llResults.removeAllViewsInLayout();

						ImageThreadLoader loader = new ImageThreadLoader();
						int count = lBORestaurants.size();
						for (int c = 0; c < count; c++)
						{
							final BORestaurant boRestaurant = lBORestaurants.get(c);
							// Service icons for each restaurant are looked up by its id.
							List<BOServicesRestaurant> lBOServicesRestaurants = new BOServicesRestaurant().createList(boRestaurant.id);

							View view = Layouts.Inflate(uiMain, R.layout.adapter_favoritos);
							TextView tvLoja = (TextView) view.findViewById(R.id.tvLoja);
							LinearLayout llServicos = (LinearLayout) view.findViewById(R.id.llServicos);
							TextView tvDistancia = (TextView) view.findViewById(R.id.tvDistancia);
							LinearLayout space = (LinearLayout) view.findViewById(R.id.space);
							ImageView ivSeta = (ImageView) view.findViewById(R.id.ivSeta);

							// A distance of 0 is treated as not yet known and is filled in with
							// calculateDistance. The value is stored on the restaurant, so later
							// rebuilds reuse it.
							if (boRestaurant.distance == 0)
							{
								boRestaurant.distance = boRestaurant.calculateDistance(boRestaurant);
							}

							// One-digit values get a leading zero: 3 becomes 03KM, while 12 stays
							// 12KM.
							String distance = Integer.toString(boRestaurant.distance);
							if (distance.length() == 1)
							{
								distance = "0" + distance;
							}
							tvDistancia.setText(distance + "KM");
							tvLoja.setText(boRestaurant.name);

							ivSeta.setVisibility(View.GONE);

							for (BOServicesRestaurant boServicesRestaurant : lBOServicesRestaurants)
							{
								ImageView imageView = new ImageView(uiMain);

								// Icons are 30 dp square on tablets and 22 dp elsewhere, with 3
								// pixels of horizontal padding.
								if (Configuration.isTablet())
								{
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Configuration.getDip(30), Configuration.getDip(30));
									imageView.setLayoutParams(lp);
								}
								else
								{
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Configuration.getDip(22), Configuration.getDip(22));
									imageView.setLayoutParams(lp);
								}
								imageView.setPadding(3, 0, 3, 0);

								// The single ImageThreadLoader created above is shared by all
								// icons in this rebuild.
								uiMain.verifyService(boServicesRestaurant.icon, loader, imageView);
								llServicos.addView(imageView);
							}

							view.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									uiMain.showInContent(UIMain.eView.Mapa, boRestaurant);
								}
							});

							// Only the last row shows the bottom spacer.
							if (c == lBORestaurants.size() - 1)
							{
								space.setVisibility(View.VISIBLE);
							}
							else
							{
								space.setVisibility(View.GONE);
							}

							llResults.addView(view);
						}

						uiMain.hideLoad();
					}
				});
			}
		}).start();
	}
}
