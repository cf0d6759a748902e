/*
 * Walks the user through a detailed store search one step at a time: state, then city, then
 * neighbourhood, then services, filling a BOFilter as each choice is made. The current step is
 * kept in the static eBuscaDetalhada. Every selection or back press changes that step and calls
 * init, which sets up the header and replaces the list adapter. The new Adapter reads the step to
 * choose both its data source and its row layout. The neighbourhood step can be skipped, and the
 * services step hands the finished filter to the result view.
 */
package com.norvevex.mcdonaldsbr.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOBairro;
import com.norvevex.mcdonaldsbr.bo.BOCity;
import com.norvevex.mcdonaldsbr.bo.BOEstado;
import com.norvevex.mcdonaldsbr.bo.BOFilter;
import com.norvevex.mcdonaldsbr.bo.BOServices;
import com.norvevex.mcdonaldsbr.helper.Layouts;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;

import java.util.List;

public class BuscaDetalhada extends LLBase
{
	TextView tvDesc;
	TextView tvPularEtapa;
	ListView lvBuscaDetalhada;
	LinearLayout llBuscar;
	BOFilter boFilter;

	/**
	 * Steps of the search, in the order the user moves through them; onBack walks them in reverse.
	 */
	public enum EBuscaDetalhada
	{
		Estado, Cidade, Bairro, Servicos
	}

	/**
	 * Static, so the current step is shared by all instances and outlives a single view; onDestroy
	 * puts it back to Estado.
	 */
	public static EBuscaDetalhada eBuscaDetalhada = EBuscaDetalhada.Estado;

	/**
	 * The object argument is not read; the filter always starts empty.
	 */
	public BuscaDetalhada(UIMain ui, Object object)
	{
		super(ui, R.layout.view_busca_detalhada);

		uiMain.hideLoad();

		boFilter = new BOFilter();
		tvPularEtapa = (TextView) findViewById(R.id.tvPularEtapa);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		lvBuscaDetalhada = (ListView) findViewById(R.id.lvBuscaDetalhada);
		llBuscar = (LinearLayout) findViewById(R.id.llBuscar);

		this.init();
	}

	private void init()
	{
		// Clearing the adapter first drops the old rows; the list is rebuilt at the end of this
		// method for the new step.
		lvBuscaDetalhada.setAdapter(null);

		switch (eBuscaDetalhada)
		{
		case Estado:
			tvPularEtapa.setVisibility(View.GONE);
			llBuscar.setVisibility(View.GONE);
			tvDesc.setText(uiMain.getText(R.string.txt_ca_selecione_estado).toString().toUpperCase());
			break;

		case Cidade:
			tvPularEtapa.setVisibility(View.GONE);
			llBuscar.setVisibility(View.GONE);
			tvDesc.setText(uiMain.getText(R.string.txt_ca_selecione_cidade).toString().toUpperCase());
			break;

		case Bairro:
			// Only the neighbourhood step shows the skip option.
			tvPularEtapa.setVisibility(View.VISIBLE);
			llBuscar.setVisibility(View.GONE);
			tvDesc.setText(uiMain.getText(R.string.txt_ca_selecione_bairro).toString().toUpperCase());

			tvPularEtapa.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clearing bairro keeps a neighbourhood chosen on an earlier visit out of the
					// filter when the step is skipped.
					eBuscaDetalhada = EBuscaDetalhada.Servicos;
					boFilter.bairro = null;
					init();
				}
			});
			break;

		case Servicos:
			tvPularEtapa.setVisibility(View.GONE);
			llBuscar.setVisibility(View.VISIBLE);
			tvDesc.setText(uiMain.getText(R.string.txt_ca_selecione_servico).toString().toUpperCase());

			llBuscar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					boFilter.filter = BOFilter.Filter.Filtros;
					// The result view receives the whole filter, including the choices made in the
					// earlier steps.
					uiMain.showInContent(UIMain.eView.BuscaDetalhadaResult, boFilter);
				}
			});
			break;
		}

		lvBuscaDetalhada.setAdapter(new Adapter());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Resets the shared step so a later search starts at state selection.
		eBuscaDetalhada = EBuscaDetalhada.Estado;
	}

	@Override
	public void onBack()
	{
		super.onBack();

		// Goes back one step and rebuilds the list; from the first step it leaves for the map.
		// Choices already stored in boFilter are kept, and are overwritten when a new one is
		// picked.
		switch (eBuscaDetalhada)
		{
		case Estado:
			uiMain.showInContent(UIMain.eView.Mapa);
			break;

		case Cidade:
			BuscaDetalhada.eBuscaDetalhada = EBuscaDetalhada.Estado;
			init();
			break;

		case Bairro:
			BuscaDetalhada.eBuscaDetalhada = EBuscaDetalhada.Cidade;
			init();
			break;

		case Servicos:
			BuscaDetalhada.eBuscaDetalhada = EBuscaDetalhada.Bairro;
			init();
			break;
		}
	}

	/**
	 * Takes its rows from the list for the step that is current when it is created; init creates a
	 * new one on every step change, so an adapter never has to follow a change of step itself.
	 */
	class Adapter extends BaseAdapter
	{
		List<?> list;

		public Adapter()
		{
			switch (eBuscaDetalhada)
			{
			case Estado:
				list = new BOEstado().createList();
				break;

			case Cidade:
				// Cities are listed for the state short name stored by the state row click.
				list = new BOCity().createList(boFilter.estado);
				break;

			case Bairro:
				// Neighbourhoods are listed for the city name stored by the city row click.
				list = new BOBairro().createList(boFilter.cidade);
				break;

			case Servicos:
				list = new BOServices().createList();

				// all services start selected
				for (Object object : list)
				{
					BOServices bosService = ((BOServices) object);
					// Each time this step is entered every service is put into the filter again,
					// so services unchecked on an earlier visit are added back.
					boFilter.putService(bosService);
				}
				break;
			}
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is not reused; every call inflates a new row for the current step.
			View view = null;

			switch (eBuscaDetalhada)
			{
			case Estado:
			{
				final BOEstado boEstado = (BOEstado) list.get(position);
				view = Layouts.Inflate(uiMain, R.layout.adapter_cid_est_bair);
				TextView tvEstado = (TextView) view.findViewById(R.id.tvValue);
				tvEstado.setText(boEstado.name);

				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						eBuscaDetalhada = EBuscaDetalhada.Cidade;
						// The state is stored by short name, while cities and neighbourhoods are
						// stored by name; the next adapter looks up its list by these values.
						boFilter.estado = boEstado.shortname;
						init();
					}
				});
			}
				break;

			case Cidade:
			{
				final BOCity boCity = (BOCity) list.get(position);
				view = Layouts.Inflate(uiMain, R.layout.adapter_cid_est_bair);
				TextView tvCidade = (TextView) view.findViewById(R.id.tvValue);
				tvCidade.setText(boCity.name);

				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						eBuscaDetalhada = EBuscaDetalhada.Bairro;
						boFilter.cidade = boCity.name;
						init();
					}
				});
			}
				break;

			case Bairro:
			{
				final BOBairro boBairro = (BOBairro) list.get(position);
				view = Layouts.Inflate(uiMain, R.layout.adapter_cid_est_bair);
				TextView tvBairro = (TextView) view.findViewById(R.id.tvValue);
				tvBairro.setText(boBairro.bairro);

				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						eBuscaDetalhada = EBuscaDetalhada.Servicos;
						boFilter.bairro = boBairro.bairro;
						init();
					}
				});
			}
				break;

			case Servicos:
			{
				final BOServices boServices = (BOServices) list.get(position);
				view = Layouts.Inflate(uiMain, R.layout.adapter_servicos);
				final CheckBox cbValue = (CheckBox) view.findViewById(R.id.cbValue);
				TextView tvValue = (TextView) view.findViewById(R.id.tvValue);

				// The check state comes from the filter and is set before the listener below is
				// attached, so this first set calls neither putService nor removeService.
				cbValue.setChecked(boFilter.containsService(boServices));
				tvValue.setText(boServices.description);

				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Clicking anywhere on the row flips the checkbox, which fires the
						// listener below, so the filter is updated in one place.
						if (cbValue.isChecked())
						{
							cbValue.setChecked(false);
						}
						else
						{
							cbValue.setChecked(true);
						}
					}
				});

				cbValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							boFilter.putService(boServices);
						}
						else
						{
							boFilter.removeService(boServices);
						}
					}
				});
			}
				break;
			}

			// Rows with a spacer show it only under the last item: with three items, position 2
			// shows it and positions 0 and 1 hide it.
			LinearLayout space = (LinearLayout) view.findViewById(R.id.space);
			if (space != null)
			{
				if (position == list.size() - 1)
				{
					space.setVisibility(View.VISIBLE);
				}
				else
				{
					space.setVisibility(View.GONE);
				}
			}

			return view;
		}
	}
}
