/*
 * Shows four vertically paging columns, one per item list loaded from a fixed BOCardapioItem
 * category constant, each with up and down buttons that move its pager one page. The lists are
 * filled by field initializers, which run before the constructor body, so they exist when the
 * adapters are built. One OnScroll listener is shared by all four pagers and runs every column's
 * verify method when any of them finishes scrolling; each click handler also calls its own
 * column's verify after moving. The logo is chosen by the app language, and the header and back
 * action return to the main menu view.
 */
package com.norvevex.mcdonaldsbr.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOCardapioItem;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;
import com.norvevex.mcdonaldsbr.view.pagervertical.DirectionalViewPager;
import com.norvevex.mcdonaldsbr.view.pagervertical.DirectionalViewPagerFragmentAdapter;

import java.util.List;

public class CardapioMcLanche extends LLBase {

    LinearLayout llMenu;
    LinearLayout lvUpLanches, lvDownLanches;
    LinearLayout lvUpAcompanhamentos, lvDownAcompanhamentos;
    LinearLayout lvUpBebidas, lvDownBebidas;
    LinearLayout lvUpSobremesa, lvDownSobremesa;
    DirectionalViewPager dvpLanches;
    DirectionalViewPager dvpAcompanhamentos;
    DirectionalViewPager dvpBebidas;
    DirectionalViewPager dvpSobremesa;
    TextView tvValue;

    /**
     * These initializers run after super(...) returns, so the base constructor cannot see these
     * lists, but the constructor body below can.
     */
    List<BOCardapioItem> lLanches = new BOCardapioItem().createList(BOCardapioItem.MC_LANCHE_SAND_INDIVIDUAIS);
    List<BOCardapioItem> lAcompanhamentos = new BOCardapioItem().createList(BOCardapioItem.MC_LANCHE_ACOMPANHAMENTOS);
    List<BOCardapioItem> lBebidas = new BOCardapioItem().createList(BOCardapioItem.MC_LANCHE_BEBIDAS);
    List<BOCardapioItem> lSobremesas = new BOCardapioItem().createList(BOCardapioItem.MC_LANCHE_SOBREMESAS);


    /**
     * Shared by all four pagers: a scroll ending in any column re-checks all of them, not just the
     * one that moved.
     */
    DirectionalViewPager.OnScroll onScroll = new DirectionalViewPager.OnScroll() {
        @Override
        public void onFinishScroll() {
            verifyLanches();
            verifyAcompanhamentos();
            verifyBebidas();
            verifySobremesa();
        }
    };


    public CardapioMcLanche(UIMain ui, Object obj) {
        super(ui, R.layout.view_mclanche);

        dvpLanches = (DirectionalViewPager) this.findViewById(R.id.dvpLanches);
        // Vertical orientation makes each column page up and down, matching its up and down
        // buttons.
        dvpLanches.setOrientation(DirectionalViewPager.VERTICAL);

        dvpAcompanhamentos = (DirectionalViewPager) this.findViewById(R.id.dvpAcompanhamentos);
        dvpAcompanhamentos.setOrientation(DirectionalViewPager.VERTICAL);

        dvpBebidas = (DirectionalViewPager) this.findViewById(R.id.dvpBebidas);
        dvpBebidas.setOrientation(DirectionalViewPager.VERTICAL);

        dvpSobremesa = (DirectionalViewPager) this.findViewById(R.id.dvpSobremesa);
        dvpSobremesa.setOrientation(DirectionalViewPager.VERTICAL);

        // Each column gets its own adapter over its own list, all on the activity's support
        // fragment manager.
        dvpLanches.setAdapter(new DirectionalViewPagerFragmentAdapter(uiMain.getSupportFragmentManager(), lLanches));
        dvpAcompanhamentos.setAdapter(new DirectionalViewPagerFragmentAdapter(uiMain.getSupportFragmentManager(), lAcompanhamentos));
        dvpBebidas.setAdapter(new DirectionalViewPagerFragmentAdapter(uiMain.getSupportFragmentManager(), lBebidas));
        dvpSobremesa.setAdapter(new DirectionalViewPagerFragmentAdapter(uiMain.getSupportFragmentManager(), lSobremesas));

        dvpLanches.setOnScroll(onScroll);
        dvpAcompanhamentos.setOnScroll(onScroll);
        dvpBebidas.setOnScroll(onScroll);
        dvpSobremesa.setOnScroll(onScroll);


        ImageView ivMcLanche = (ImageView) findViewById(R.id.ivMcLanche);

        lvUpLanches = (LinearLayout) findViewById(R.id.lvUpLanches);
        lvUpAcompanhamentos = (LinearLayout) findViewById(R.id.lvUpAcompanhamentos);
        lvUpBebidas = (LinearLayout) findViewById(R.id.lvUpBebidas);
        lvUpSobremesa = (LinearLayout) findViewById(R.id.lvUpSobremesa);
        lvDownLanches = (LinearLayout) findViewById(R.id.lvDownLanches);
        lvDownAcompanhamentos = (LinearLayout) findViewById(R.id.lvDownAcompanhamentos);
        lvDownBebidas = (LinearLayout) findViewById(R.id.lvDownBebidas);
        lvDownSobremesa = (LinearLayout) findViewById(R.id.lvDownSobremesa);
        llMenu = (LinearLayout) findViewById(R.id.llMenu);
        tvValue = (TextView) findViewById(R.id.tvValue);

        // Configuration.appActivity must already be set, and its Application must be an
        // AppMcDonalds, or this line fails.
        String language = ((AppMcDonalds) Configuration.appActivity.getApplication()).getLanguage();
        // The comparison ignores case, so "PT" also matches; any language other than pt, es or en
        // leaves the image the layout already has.
        if (language.equalsIgnoreCase("pt")) {
            ivMcLanche.setImageResource(R.drawable.logo_mclanche_feliz);
        } else if (language.equalsIgnoreCase("es")){
            ivMcLanche.setImageResource(R.drawable.logo_mclanche_feliz_es);
        } else if (language.equalsIgnoreCase("en")){
            ivMcLanche.setImageResource(R.drawable.logo_mclanche_feliz_en);
        }

        // In a layout without llMenu, both the header title and the header click are skipped.
        if (llMenu != null) {
            tvValue.setText(uiMain.getString(R.string.txt_mclanche));
            llMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    uiMain.showInContent(UIMain.eView.Cardapio);
                }
            });
        }

        // Up buttons pass true, which moves toward the previous page; down buttons pass false.
        lvUpLanches.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLanches(true);
            }
        });
        lvUpAcompanhamentos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAcompanhamentos(true);
            }
        });
        lvUpBebidas.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBebidas(true);
            }
        });
        lvUpSobremesa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSobremesa(true);
            }
        });
        lvDownLanches.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLanches(false);
            }
        });
        lvDownAcompanhamentos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAcompanhamentos(false);
            }
        });
        lvDownBebidas.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBebidas(false);
            }
        });
        lvDownSobremesa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSobremesa(false);
            }
        });
    }

    /**
     * top moves one page back and otherwise one page forward, e.g. from page 3 to 2 or to 4; the
     * index is not bounds-checked here.
     */
    private void clickLanches(boolean top) {
        if (top) {
            dvpLanches.setCurrentItem(dvpLanches.getCurrentItem() - 1);
        } else {
            dvpLanches.setCurrentItem(dvpLanches.getCurrentItem() + 1);
        }

        verifyLanches();
    }

    private void verifyLanches() {
    }

    /**
     * Same one-page step as clickLanches, applied to the side-dish column.
     */
    private void clickAcompanhamentos(boolean top) {
        if (top) {
            dvpAcompanhamentos.setCurrentItem(dvpAcompanhamentos.getCurrentItem() - 1);
        } else {
            dvpAcompanhamentos.setCurrentItem(dvpAcompanhamentos.getCurrentItem() + 1);
        }

        verifyAcompanhamentos();
    }
    private void verifyAcompanhamentos() {
    }

    /**
     * Same one-page step, applied to the drinks column.
     */
    private void clickBebidas(boolean top) {
        if (top) {
            dvpBebidas.setCurrentItem(dvpBebidas.getCurrentItem() - 1);
        } else {
            dvpBebidas.setCurrentItem(dvpBebidas.getCurrentItem() + 1);
        }

        verifyBebidas();
    }
    private void verifyBebidas() {
    }

    /**
     * Same one-page step, applied to the dessert column.
     */
    private void clickSobremesa(boolean top) {
        if (top) {
            dvpSobremesa.setCurrentItem(dvpSobremesa.getCurrentItem() - 1);
        } else {
            dvpSobremesa.setCurrentItem(dvpSobremesa.getCurrentItem() + 1);
        }

        verifySobremesa();
    }
    public void verifySobremesa() {
    }


    @Override
    public void onBack() {
        // Runs the base back handling first, then always shows the main menu view.
        super.onBack();
        uiMain.showInContent(UIMain.eView.Cardapio);
    }

}
