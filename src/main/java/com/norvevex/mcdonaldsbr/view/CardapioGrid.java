/*
 * Shows the items of one menu category in a grid, using the BOCardapio passed in for the header
 * title and for the category_id whose item list is loaded. The inner Adapter reads that list to
 * build one cell per item with its name and thumbnail. Tapping a cell opens the item detail view
 * with the cell position, the category and the item. The header and the back action both return to
 * the main menu view.
 */
package com.norvevex.mcdonaldsbr.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOCardapio;
import com.norvevex.mcdonaldsbr.bo.BOCardapioItem;
import com.norvevex.mcdonaldsbr.bo.BOViewCardapio;
import com.norvevex.mcdonaldsbr.helper.Layouts;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;

import java.io.File;
import java.util.List;

public class CardapioGrid extends LLBase {

    LinearLayout llMenu;
    TextView tvValue;

    GridView gvCardapio;
    List<BOCardapioItem> lBOCardapioItem;
    BOCardapio boCardapio;


    public CardapioGrid(UIMain ui, Object obj) {
        super(ui, R.layout.view_cardapio_grid);
        // obj must be a BOCardapio; any other type fails this cast with a ClassCastException.
        boCardapio = (BOCardapio)obj;

        llMenu = (LinearLayout) findViewById(R.id.llMenu);
        tvValue = (TextView) findViewById(R.id.tvValue);
        gvCardapio = (GridView) findViewById(R.id.gvCardapio);
        tvValue.setText(boCardapio.category);
        llMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uiMain.showInContent(UIMain.eView.Cardapio);
            }
        });


        // The list has to be loaded before setAdapter on the next line, because the grid calls the
        // adapter's getCount and getView, which read this field.
        lBOCardapioItem = new BOCardapioItem().createList(boCardapio.category_id);
        gvCardapio.setAdapter(new Adapter());
    }


    @Override
    public void onBack() {
        super.onBack();
        uiMain.showInContent(UIMain.eView.Cardapio);
    }


    /**
     * Adapter para o gridview de cardápios.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lBOCardapioItem.size();
        }
        @Override
        public Object getItem(int i) {
            return lBOCardapioItem.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The id is just the list index, so ids follow list order.
            return i;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BOCardapioItem boCardapioItem = lBOCardapioItem.get(position);

            // A new cell is inflated on every call and convertView is not reused, so each cell
            // that scrolls into view builds a fresh layout and decodes its thumbnail again.
            View rowView = Layouts.Inflate(uiMain, R.layout.adapter_cardapio_itens);
            TextView tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
            ImageView ivLanche = (ImageView) rowView.findViewById(R.id.ivLanche);
            LinearLayout space = (LinearLayout) rowView.findViewById(R.id.space);

            //pegando imagem
            File fileImage = new File(boCardapioItem.imagem_thumb);
            // decodeFile returns null when the file is missing or cannot be decoded, which
            // triggers the fallback below.
            Bitmap bitmapImage = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
            //se o png não carregar, tenta o jpg
            if(bitmapImage==null){
                // Retries with the extension swapped, e.g. "/x/burger.png" becomes
                // "/x/burger.jpg"; replace changes every ".png" in the path. If this also fails,
                // the bitmap stays null and the cell shows no image.
                bitmapImage = BitmapFactory.decodeFile(fileImage.getAbsolutePath().replace(".png", ".jpg"));
            }

            tvTitle.setText(boCardapioItem.name);
            ivLanche.setImageBitmap(bitmapImage);
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the grid index; CardapioItem uses it to index a list it reloads
                    // for the same category_id, so both lists must come back in the same order.
                    uiMain.showInContent(UIMain.eView.CardapioItem, new BOViewCardapio(position, boCardapio, boCardapioItem));
                }
            });

            // Only the last cell shows the extra space, e.g. with 5 items only position 4; all
            // other cells hide it.
            if(position==lBOCardapioItem.size()-1){
                space.setVisibility(View.VISIBLE);
            }
            else {
                space.setVisibility(View.GONE);
            }

            return rowView;
        }
    }


}
