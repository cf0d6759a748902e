/*
 * Shows one news item as a full-page image inside a pager. Tapping it asks the user to confirm,
 * then opens the item's link in a browser. The item comes in through the constructor and is also
 * stored in the fragment arguments, so onCreateView can get it back when the fragment was rebuilt
 * through the empty constructor. The host activity, cast to UIMain, decodes the cover bitmap and
 * is the context for the dialog.
 */
package com.norvevex.mcdonaldsbr.view.pageindicator;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BONews;
import com.norvevex.mcdonaldsbr.helper.MessageBox;

public final class NovidadesFragment extends Fragment {

    /**
     * This runs when the fragment is constructed, before it is attached to an activity, so
     * getActivity() still returns null here and onCreateView looks the activity up again.
     */
    UIMain uiMain = (UIMain) this.getActivity();

    BONews boNews;

    public NovidadesFragment() {
    }

    public NovidadesFragment(BONews boNews) {
        this.boNews = boNews;
        // Kept in the arguments too, which Android hands back to the fragment it recreates
        // through the constructor above.
        Bundle arguments = new Bundle();
        arguments.putSerializable("boNews", boNews);
        setArguments(arguments);
    }

    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {

        if (uiMain == null) uiMain = (UIMain) this.getActivity();
        // The item is read back only when the constructor did not set it, which is the case after
        // the system rebuilds the fragment.
        if (this.boNews == null && getArguments() != null)
            this.boNews = (BONews) getArguments().getSerializable("boNews");

        if (this.boNews != null) {
            ImageView ivImagem = new ImageView(this.getActivity());
            ivImagem.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            // UIMain decodes the cover file named by mobile_cover, so the host activity must be a
            // UIMain or the cast above fails.
            ivImagem.setImageBitmap(uiMain.decodeScaledBitmapFromSdCard(this.boNews.mobile_cover));

            // CENTER_CROP fills the whole page and keeps the aspect ratio, cutting off whatever
            // overflows.
            ivImagem.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ivImagem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the item has no link, a tap does nothing and no dialog is shown.
                    if (boNews.link != null) {
                        MessageBox.showAndReturn(
                                uiMain,
                                "O navegador será aberto, deseja continuar?",
                                uiMain.getString(R.string.txt_confirmacao),
                                0
                        ).setPositiveButton("Abrir navegador",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        String url = boNews.link;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        // The link is parsed exactly as stored and handed to
                                        // whichever app handles ACTION_VIEW for it.
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    }
                                }).setNegativeButton(uiMain.getString(R.string.txt_cancelar),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                    }
                                }).show();

                    }

                }
            }
            );

            return ivImagem;
        }

        // With no item there is no view, so this pager page stays empty.
        return null;
    }
}
