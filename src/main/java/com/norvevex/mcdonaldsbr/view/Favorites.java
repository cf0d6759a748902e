package com.norvevex.mcdonaldsbr.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOFavorites;
import com.norvevex.mcdonaldsbr.bo.BORestaurant;
import com.norvevex.mcdonaldsbr.bo.BOServicesRestaurant;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Layouts;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;
import com.norvevex.mcdonaldsbr.view.helper.image.ImageThreadLoader;

import java.util.List;

/**
 * Class on view favorites
 */
public class Favorites extends LLBase {
    /**
     * Components
     */
    TextView tvTitle; ImageButton ibLegendas; LinearLayout llFavorites;
    /**
     * Stays null until the block posted from the constructor runs, and adapter() reads it only
     * after that assignment.
     */
    List<BOFavorites> lBOFavorites;
    Object object;

    /**
     * Builds the header, shows the loading message and then fills the list of favorites; the
     * object argument is only stored.
     */
    public Favorites(UIMain p, Object object)
    {
        super(p, R.layout.view_favoritos);
        this.object = object;

        // Obtém os componentes
        this.tvTitle = (TextView)findViewById(R.id.tvTitle);
        this.ibLegendas = (ImageButton)findViewById(R.id.ibLegendas);
        this.llFavorites = (LinearLayout)findViewById(R.id.llFavorites);

        /**
         * Toggle on click on legendas
         */
        this.ibLegendas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiMain.toggle(false);
            }
        });
        // Seta o título
        this.tvTitle.setText(this.uiMain.getString(R.string.txt_ca_favoritos));
        // Mostra o loading
        this.uiMain.showLoad(this.uiMain.getString(R.string.txt_lista_favoritos));

        // Prepara o adapter
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only posts this block, so the database read and the building
                // of every row run on the UI thread, and hideLoad is reached only after the last
                // row is added.
                uiMain.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Obtém as lista de favoritos do banco
                        lBOFavorites = new BOFavorites().createList();
                        // Chama o adapter
                        adapter();
                        // Esconde o loading
                        uiMain.hideLoad();
                    }
                });
            }
        }).start();
    }

    /**
     * Prepare the adapters on the screen
     */
    private void adapter()
    {
        /**
         * Initialize thread loader of image
         */
        ImageThreadLoader threadLoader = new ImageThreadLoader();

        // Varre a lista
        for(int i=0; i < this.lBOFavorites.size(); i++)
        {
            // Obtém o favorito
            BOFavorites boFavorites = this.lBOFavorites.get(i);
            /**
             * Objeto da loja
             */
            final BORestaurant boRestaurant = new BORestaurant().returnLoja(boFavorites.lojaId);
            // Cria a lista de serviço
            List<BOServicesRestaurant> lBOServicesRestaurant = new BOServicesRestaurant().createList(boFavorites.lojaId);

            // Infla o adapter
            View v = Layouts.Inflate(this.uiMain, R.layout.adapter_favoritos);

            // Obtém os componentes do adapter
            TextView tvLoja = (TextView)v.findViewById(R.id.tvLoja);
            // Receives one icon per service of the store, 30 dip square on tablets and 20 dip
            // otherwise, with 3 px of padding on each side.
            LinearLayout llServicos = (LinearLayout)v.findViewById(R.id.llServicos);
            TextView tvDistancia = (TextView)v.findViewById(R.id.tvDistancia);
            LinearLayout space = (LinearLayout)v.findViewById(R.id.space);

            // Varre os serviços
            for(BOServicesRestaurant b : lBOServicesRestaurant)
            {
                // Cria o layout do serviço dinamicamente
                ImageView ivServico = new ImageView(this.uiMain);

                // Seta o tamanho do componente de acordo com a densidade de cada aparelho
                if(Configuration.isTablet())
                    ivServico.setLayoutParams(new LinearLayout.LayoutParams(Configuration.getDip(30), Configuration.getDip(30)));
                else
                    ivServico.setLayoutParams(new LinearLayout.LayoutParams(Configuration.getDip(20), Configuration.getDip(20)));

                // Seta o padding
                ivServico.setPadding(3, 0, 3, 0);

                // Chama o serviço que monta a imagem
                this.uiMain.verifyService(b.icon, threadLoader, ivServico);
                // Adiciona no linear de serviços
                llServicos.addView(ivServico);
            }

            try {
                // Pads the distance to at least two digits: 5 becomes "05KM" and 12 stays "12KM",
                // while a value of 100 or more is shown in full.
                String distance = Integer.toString(boRestaurant.distance);

                if(distance.length() == 1)
                    distance = "0" + distance;

                tvDistancia.setText( distance + "KM");
            }
            catch (Exception e)
            {
                // Any exception while formatting the distance shows "00KM" instead of breaking the
                // row.
                tvDistancia.setText("00" + "KM");
            }

            // Seta os valores do adapter
            tvLoja.setText( boRestaurant.name);

            /**
             * Open the map when touch on adapter
             */
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // boRestaurant is final and declared per iteration, so each row opens the map
                    // on its own store.
                    uiMain.showInContent(UIMain.eView.Mapa, boRestaurant);
                }
            });

            //If is last item add extra space
            if(i == this.lBOFavorites.size() - 1)
            {
                // Rows are added in list order, so only the final row gets the extra bottom space,
                // and every other row hides it.
                space.setVisibility(View.VISIBLE);
            }
            else
            {
                space.setVisibility(View.GONE);
            }

            // Adiciona o adapter no linear
            this.llFavorites.addView(v);
        }
    }

    /**
     * On back secreen
     */
    @Override
    public void onBack() {
        // Back from favorites returns to the news screen after the base handling.
        super.onBack();
        // Chama a tela de novidades
        this.uiMain.showInContent(UIMain.eView.Novidades);
    }
}
