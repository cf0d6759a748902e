/*
 * Shows the items of one category in a horizontal pager, opened from the grid with a
 * BOViewCardapio that carries the start position, the category and the tapped item. The title and
 * description fields above the pager are read from ItensAdapter's list and updated by a page
 * listener as the user drags. Each page is an ItensFragment that decodes its item's cover image
 * from disk. Going back reopens the grid for the same category.
 */
package com.norvevex.mcdonaldsbr.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOCardapio;
import com.norvevex.mcdonaldsbr.bo.BOCardapioItem;
import com.norvevex.mcdonaldsbr.bo.BOViewCardapio;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;
import com.norvevex.mcdonaldsbr.view.helper.ResizableImageView;

import java.io.File;
import java.util.List;

public class CardapioItem extends LLBase {

    int position = 0;
    BOCardapio boCardapio;
    BOCardapioItem boCardapioItem;

    ViewPager vpItens;
    ItensAdapter itensAdapter;

    TextView tvTitle;
    TextView tvDescription;

    public CardapioItem(UIMain uiMain, Object obj) {
        super(uiMain, R.layout.view_cardapio_item);
        position = ((BOViewCardapio)obj).position;
        boCardapio = ((BOViewCardapio)obj).boCardapio;
        boCardapioItem = ((BOViewCardapio)obj).boCardapioItem;

        // This instance serves only as the source of titles and descriptions; the pager gets its
        // own instance below, and both load their list from the same category_id.
        itensAdapter = new ItensAdapter(uiMain.getSupportFragmentManager());

        vpItens = (ViewPager)findViewById(R.id.vpItens);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        // position must lie inside the category list, or get throws IndexOutOfBoundsException.
        tvTitle.setText(itensAdapter.lBOCardapioItem.get(position).title);
        tvDescription.setText(itensAdapter.lBOCardapioItem.get(position).description);


        vpItens.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {
                tvTitle.setText(itensAdapter.lBOCardapioItem.get(position).title);
                tvDescription.setText(itensAdapter.lBOCardapioItem.get(position).description);
            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        vpItens.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking over the gesture so horizontal swipes reach the
                // pager; returning false still lets the pager handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        vpItens.setAdapter(new ItensAdapter(uiMain.getSupportFragmentManager()));
        // Must follow setAdapter, since the pager has no pages to select before an adapter is
        // attached.
        vpItens.setCurrentItem(position);
    }


    @Override
    public void onBack() {
        super.onBack();
        // Passes the same BOCardapio back, because the grid's constructor casts its argument to
        // that type to reload the category.
        uiMain.showInContent(UIMain.eView.CardapioGrid, boCardapio);
    }

    /**
     * Viewpager de cardápio
     */
    class ItensAdapter extends FragmentStatePagerAdapter {
        /**
         * This initializer reads the outer boCardapio, so the adapter may only be created after
         * the constructor has set that field.
         */
        public List<BOCardapioItem> lBOCardapioItem = new BOCardapioItem().createList(boCardapio.category_id);

        public ItensAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may drop and rebuild pages while paging, and each rebuild
            // calls this again with the item for that position.
            return new ItensFragment(lBOCardapioItem.get(position));
        }
        @Override
        public int getCount() {
            return lBOCardapioItem.size();
        }
    }


    /**
     * Static, so the framework can recreate the fragment through the no-argument constructor
     * without an outer CardapioItem.
     */
    public static final class ItensFragment extends Fragment {
        /**
         * getActivity() returns null before the fragment is attached, so this is null at
         * construction; onCreateView fills it in.
         */
        UIMain uiMain = (UIMain)getActivity();
        BOCardapioItem boCItem;
        /**
         * Android recreates the fragment with this constructor; boCItem then comes from the
         * arguments, and without them onCreateView returns no view.
         */
        public ItensFragment() {
        }
        public ItensFragment(BOCardapioItem boCardapioItem) {
            this.boCItem = boCardapioItem;
            Bundle arguments = new Bundle();
            // putSerializable requires BOCardapioItem to be Serializable; this copy in the
            // arguments is what a recreated fragment reads back.
            arguments.putSerializable("boCItem", boCardapioItem);
            setArguments(arguments);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if(uiMain == null){
                uiMain = (UIMain)getActivity();
            }
            // Prefers the item passed to the constructor and falls back to the arguments only when
            // the field is empty.
            if(boCItem == null && getArguments() != null){
                boCItem = (BOCardapioItem) getArguments().getSerializable("boCItem");
            }
            ResizableImageView riv = null;
            if(boCItem!=null) {
                File file = new File(boCItem.imagem_cover);
                Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (b == null) {
                    // Same fallback as in the grid: if the file cannot be decoded, the path with
                    // ".png" replaced by ".jpg" is tried.
                    b = BitmapFactory.decodeFile(file.getAbsolutePath().replace(".png", ".jpg"));
                }
                riv = new ResizableImageView(getActivity());
                riv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                riv.setImageBitmap(b);
            }
            // Returns null when no item could be found, and the page is then shown without a view.
            return riv;
        }

    }
}
