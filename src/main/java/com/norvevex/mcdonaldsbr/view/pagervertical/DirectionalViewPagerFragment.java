/*
 * Shows one menu item as a pager page, built from the adapter_carousel layout: the item's title, a
 * thumbnail loaded from a local file, and the calorie count if there is one. Like the news page,
 * the item is kept in the arguments and read back in onCreateView when the constructor did not set
 * it.
 */
package com.norvevex.mcdonaldsbr.view.pagervertical;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.bo.BOCardapioItem;
import com.norvevex.mcdonaldsbr.helper.Layouts;
import com.norvevex.mcdonaldsbr.helper.Utils;

import java.io.File;

public final class DirectionalViewPagerFragment extends Fragment {

    BOCardapioItem boCardapioItem;

    public DirectionalViewPagerFragment() {

    }

    public DirectionalViewPagerFragment(BOCardapioItem boCardapioItem) {

        this.boCardapioItem = boCardapioItem;
        // Kept in the arguments too, which Android hands back to the fragment it recreates
        // through the constructor above.
        Bundle arguments = new Bundle();
        arguments.putSerializable("boCardapioItem", boCardapioItem);
        setArguments(arguments);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (this.boCardapioItem == null && getArguments() != null)
            this.boCardapioItem = (BOCardapioItem) getArguments().getSerializable("boCardapioItem");
        if (this.boCardapioItem != null) {

            View v = Layouts.Inflate(this.getActivity(), R.layout.adapter_carousel);

            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            ImageView ivLanche = (ImageView) v.findViewById(R.id.ivLanche);
            TextView tvKcal = (TextView) v.findViewById(R.id.tvKcal);

            // The name is upper-cased and then every "MC" becomes "Mc". For example, "McChicken"
            // becomes "MCCHICKEN" and then "McCHICKEN".
            tvTitle.setText(this.boCardapioItem.name.toUpperCase().replace("MC", "Mc"));

            Bitmap bt;

            File imgFile = new File(this.boCardapioItem.imagem_thumb);

            // decodeFile returns null when the path can't be read or decoded, and that null is
            // what triggers the fallback below.
            bt = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            // Fall back to a .jpg variant when the .png thumbnail can't be decoded
            if (bt == null)
                bt = BitmapFactory.decodeFile(imgFile.getAbsolutePath().replace(".png", ".jpg"));

            ivLanche.setImageBitmap(bt);

            // An empty or null kcal hides the field with GONE, so it takes up no space in the
            // layout.
            if (Utils.StringIsNullOrEmpty(this.boCardapioItem.kcal)) {
                tvKcal.setVisibility(View.GONE);
            } else {
                // For example, a kcal of "510" is shown as "510 Kcal".
                tvKcal.setText(this.boCardapioItem.kcal + " Kcal");
            }

            return v;

        }

        // With no item there is no view, and the page stays empty.
        return null;

    }
}
