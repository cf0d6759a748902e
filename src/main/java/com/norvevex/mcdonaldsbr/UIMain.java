/*
 * Hosts the main screen: a bottom menu bar plus a content area that holds one page view, an LLBase
 * subclass, at a time. Every page switch goes through showInContent, which destroys the current
 * page, records the new one in the static VIEW_OPEN, builds the page from its eView value and
 * updates the top buttons and menu highlighting. Both onCreate and a local "download" broadcast
 * check whether a downloaded dynamic page exists on disk, and set the extras button to a
 * three-dots menu or a favourites button to match. The back key and the back button both go
 * through back(), and showLoad/hideLoad cover the screen with a loading overlay.
 */
package com.norvevex.mcdonaldsbr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.norvevex.mcdonaldsbr.db.DBHelper;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.SlideFragmentActivity;
import com.norvevex.mcdonaldsbr.helper.Utils;
import com.norvevex.mcdonaldsbr.view.BuscaDetalhada;
import com.norvevex.mcdonaldsbr.view.BuscaDetalhadaResult;
import com.norvevex.mcdonaldsbr.view.Cardapio;
import com.norvevex.mcdonaldsbr.view.CardapioGrid;
import com.norvevex.mcdonaldsbr.view.CardapioItem;
import com.norvevex.mcdonaldsbr.view.CardapioMcLanche;
import com.norvevex.mcdonaldsbr.view.CardapioMcOferta;
import com.norvevex.mcdonaldsbr.view.Dynamic;
import com.norvevex.mcdonaldsbr.view.Favorites;
import com.norvevex.mcdonaldsbr.view.Institucional;
import com.norvevex.mcdonaldsbr.view.Mapa;
import com.norvevex.mcdonaldsbr.view.Novidades;
import com.norvevex.mcdonaldsbr.view.QRCode;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;
import com.norvevex.mcdonaldsbr.view.helper.NiceSupportMapFragment;

import java.io.File;

public class UIMain extends SlideFragmentActivity {

    /**
     * Page currently shown, or null before the first one. It is static, so onCreate resets it;
     * showInContent compares against it to tell a new page from a repeated tap on the open one.
     */
    public static eView VIEW_OPEN;
    /**
     * Each value has one case in showInContent's switch that builds the matching page class.
     */
    public enum eView {Novidades,Cardapio,CardapioGrid,CardapioMcLanche,CardapioMcOferta,CardapioItem,Mapa,QRCode,Favoritos,Dynamic,Institucional,BuscaDetalhada,BuscaDetalhadaResult}
    /**
     * Bottom-menu entry that alterColorMenu highlights; Nenhum highlights none of them.
     */
    public enum ButtonAlter {Nenhum,Novidades,Cardapio,QRCode,Favoritos}

    LinearLayout llBarra;
    LinearLayout llContent;
    LinearLayout llNovidades;
    LinearLayout llCardapio;
    LinearLayout llMapa;
    LinearLayout llQRCode;
    LinearLayout llExtras;
    LinearLayout llLoad;
    ImageButton ibInstitucional;
    ImageButton ibVoltar;
    ImageButton ibIdioma;
    /**
     * Page currently inside llContent. showInContent calls its onDestroy before replacing it, and
     * back() and repeated taps are passed on to it.
     */
    LLBase llBase;
    ImageView ivDynamic;
    LinearLayout llExtraContent;
    LinearLayout llExtraButton;
    LinearLayout llExtraFavorito;
	NiceSupportMapFragment niceSupportMapFragment;
    GoogleMap googleMap;
	TextView tvLoad;

	/**
	 * Runs on each "download" broadcast while registered. It lets the open page refresh its
	 * loading state, then sets the extras button again, since a sync may have added the dynamic
	 * page after onCreate made its own check.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			llBase.updateLoading();
			// Whether this index file exists is the only test for dynamic content; onCreate and
			// the llExtras click handler use the same test.
			File f = new File("/data/data/com.norvevex.mcdonaldsbr/databases/files/dynamic/index.html");
			if (f.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile("/data/data/com.norvevex.mcdonaldsbr/databases/files/dynamic/icon.png");
					final float scale = getResources().getDisplayMetrics().density;
					// The icon is resized to 130 density-independent pixels square; on a screen
					// with density 2.0 that is 260 by 260 physical pixels.
					ivDynamic.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) (130 * scale), (int) (130 * scale), false));
					ImageView iv = (ImageView) llExtras.findViewById(R.id.ivMenu);
					iv.setScaleType(ImageView.ScaleType.CENTER);
					// With dynamic content the button becomes a three-dots menu opener and its
					// label is hidden.
					iv.setImageResource(R.drawable.img3dots);
					View textView = llExtras.findViewById(R.id.tvMenu);
					textView.setVisibility(View.GONE);
			} else {
				ImageView iv = (ImageView) llExtras.findViewById(R.id.ivMenu);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Without dynamic content the button acts as Favoritos, so the favourites icon and
				// label come back.
				iv.setImageResource(R.drawable.ic_favorito);
				View textView = llExtras.findViewById(R.id.tvMenu);
				textView.setVisibility(View.VISIBLE);
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Title and fullscreen flags are set before super.onCreate and setContentView, since
        // window features must be requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Device configuration is set up before any page is built below.
        Configuration.initDeviceConfiguration(this);
        DBHelper.removeBackup();

        ibInstitucional = (ImageButton) findViewById(R.id.ibInstitucional);
        ibVoltar = (ImageButton) findViewById(R.id.ibVoltar);
        ibIdioma = (ImageButton) findViewById(R.id.ibIdioma);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        llNovidades = (LinearLayout) findViewById(R.id.llNovidades);
        llCardapio = (LinearLayout) findViewById(R.id.llCardapio);
        llMapa = (LinearLayout) findViewById(R.id.llMapa);
        llQRCode = (LinearLayout) findViewById(R.id.llQRCode);
        llExtras = (LinearLayout) findViewById(R.id.llExtras);
        llLoad = (LinearLayout) findViewById(R.id.llLoad);
		tvLoad = (TextView) findViewById(R.id.tvLoad);
        ivDynamic = (ImageView) findViewById(R.id.ivDynamic);
        llExtraContent = (LinearLayout) findViewById(R.id.llExtraContent);
        llExtraButton = (LinearLayout) findViewById(R.id.llExtraButton);
        llExtraFavorito = (LinearLayout) findViewById(R.id.llExtraFavorito);
		llBarra = (LinearLayout) findViewById(R.id.llBarra);

		// Keeps the bottom bar drawn above its sibling views, such as the content area.
		llBarra.bringToFront();

		// Registered before the page is built; onStop removes it and onRestart adds it back.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("download"));

		// Initial state of the extras button, by the same file test the receiver uses for later
		// downloads.
		File f = new File("/data/data/com.norvevex.mcdonaldsbr/databases/files/dynamic/index.html");
        if (f.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile("/data/data/com.norvevex.mcdonaldsbr/databases/files/dynamic/icon.png");
            final float scale = getResources().getDisplayMetrics().density;
            Log.i("EXTRA", "HAVE");
            ivDynamic.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) (130 * scale), (int) (130 * scale), false));
            ImageView iv = (ImageView) llExtras.findViewById(R.id.ivMenu);
            iv.setImageResource(R.drawable.img3dots);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.invalidate();
            View textView = llExtras.findViewById(R.id.tvMenu);
            textView.setVisibility(View.GONE);
        } else {
			Log.i("EXTRA","DONT HAVE");
            ImageView iv = (ImageView) llExtras.findViewById(R.id.ivMenu);
            iv.setImageResource(R.drawable.ic_favorito);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            View textView = llExtras.findViewById(R.id.tvMenu);
            textView.setVisibility(View.VISIBLE);
        }

        // The map fragment comes from the layout. Its map can be null, in which case no
        // my-location layer or listener is set up.
        niceSupportMapFragment = (NiceSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapLocalization);
        googleMap = niceSupportMapFragment.getMap();
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    Log.d("DEBUG", "Localizou!");
                    // Each location fix is handed to setMyLocation.
                    setMyLocation(location);
                }
            });
        }

        // Swallows clicks so views behind the loading overlay stay inactive
        llLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

		ClickBars();

		// A new instance has no content view yet, whatever view a former instance left named in the
		// static VIEW_OPEN, so it starts with none and opens Novidades.
		UIMain.VIEW_OPEN = null;
		// showInContent turns a null view into Novidades, so this opens that page.
		showInContent(UIMain.VIEW_OPEN);

        init();
    }

	@Override
	public void onStop() {
		// Stops download broadcasts from reaching the activity while it is not visible.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		lbm.unregisterReceiver(mMessageReceiver);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Registered again when the stopped activity comes back, as onStop unregistered it.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("download"));
	}

	/**
	 * Shows the overlay with the default loading text.
	 */
	public void showLoad() {
		showLoad(null);
	}

	/**
	 * Null or empty text falls back to the txt_carregando string; for example, showLoad("") shows
	 * the default text.
	 */
	public void showLoad(String text){
		llLoad.setVisibility(View.VISIBLE);
		if (Utils.StringIsNullOrEmpty(text))
			tvLoad.setText(getString(R.string.txt_carregando));
		else
			tvLoad.setText(text);
	}

	public void hideLoad(){
		llLoad.setVisibility(View.GONE);
	}

	/**
	 * Lets pages check whether the loading overlay is currently covering the screen.
	 */
	public boolean loadIsVisible(){
		return llLoad.getVisibility() == View.VISIBLE;
	}

	/**
	 * Wires the top and bottom bar buttons. Most of them only call showInContent, so tapping the
	 * entry for the open page reaches that page's onRepeat instead of rebuilding it.
	 */
	private void ClickBars(){
		ibInstitucional.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInContent(eView.Institucional);
			}
		});

		ibVoltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		ibIdioma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The language button calls toggle(true), so back() will first close whatever
				// isShowingMenu reports.
				toggle(true);
			}
		});

        llNovidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInContent(eView.Novidades);
            }
        });

        llCardapio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInContent(eView.Cardapio);
            }
        });

        llMapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInContent(eView.Mapa);
            }
        });

        llQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInContent(eView.QRCode);
            }
        });

        // Entry in the extras popup: opens the dynamic page and hides the popup.
        llExtraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInContent(eView.Dynamic);
                llExtraContent.setVisibility(View.INVISIBLE);
            }
        });

        // Behaviour depends on the dynamic file at tap time. If it exists, the tap shows or hides
        // the popup with the Dynamic and Favoritos entries; if not, it opens Favoritos directly.
        llExtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = new File("/data/data/com.norvevex.mcdonaldsbr/databases/files/dynamic/index.html");
                if (f.exists()) {
                    if (llExtraContent.getVisibility() == View.VISIBLE) {
                        llExtraContent.setVisibility(View.INVISIBLE);
                    } else {
                        llExtraContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    showInContent(eView.Favoritos);
                }
            }
        });

        // Favourites entry inside the popup: closes the popup, then opens the page.
        llExtraFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llExtraContent.setVisibility(View.INVISIBLE);
                showInContent(eView.Favoritos);
            }
        });
	}
	
	/**
	 * Opens a page with no argument object.
	 */
	public void showInContent(eView view) {
        showInContent(view, null);
	}

	/**
	 * The object is passed to the constructor of the page being built, as its input. A null view
	 * means Novidades.
	 */
	public void showInContent(eView view, Object object) {

        if (view == null)
            view = eView.Novidades;

        // A new page is built only when it differs from VIEW_OPEN and the slide menu is closed.
        // While the menu is open, a request for another page does nothing, but a request for the
        // same page still reaches onRepeat below.
        if (view != VIEW_OPEN && !isShowingMenu()) {
            if (llBase != null) {
                // A failure while destroying the old page is logged and does not stop the switch.
                try {
                    llBase.onDestroy();
                    llBase = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The new view is recorded before its page is built.
            VIEW_OPEN = view;
            // Clears the old page without asking for a layout pass; the addView below triggers
            // one.
            llContent.removeAllViewsInLayout();

			// Each case builds its page and sets the top button and the highlighted menu entry.
			// Only Novidades shows the Institucional button; the other cases, except Dynamic, show
			// the back button.
			switch (VIEW_OPEN) {
                case Novidades:
                    llBase = new Novidades(this, object);

                    alterButton(false);
                    alterColorMenu(ButtonAlter.Novidades);
                    break;
                case Cardapio:
                    // Cardapio and Favorites are always built with null and ignore any object
                    // passed in.
                    llBase = new Cardapio(this, null);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Cardapio);
                    break;
                case CardapioGrid:
                    // Menu sub-pages keep the Cardapio entry highlighted.
                    llBase = new CardapioGrid(this, object);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Cardapio);
                    break;
                case CardapioMcLanche:
                    llBase = new CardapioMcLanche(this, object);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Cardapio);
                    break;
                case CardapioMcOferta:
                    llBase = new CardapioMcOferta(this, object);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Cardapio);
                    break;
                case CardapioItem:
                    llBase = new CardapioItem(this, object);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Cardapio);
                    break;
                case Mapa:
                    llBase = new Mapa(this, object);

                    alterButton(true);
                    // The map has its own bottom entry but no ButtonAlter value, so nothing is
                    // highlighted.
                    alterColorMenu(ButtonAlter.Nenhum);
                    break;
                case QRCode:
                    llBase = new QRCode(this, object);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.QRCode);
                    break;
                case Favoritos:
                    llBase = new Favorites(this, null);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Favoritos);
                    break;
                case Dynamic:
                    // Hides both top buttons and leaves the menu highlighting as the previous page
                    // set it.
                    llBase = new Dynamic(this);

                    ibInstitucional.setVisibility(View.GONE);
                    ibVoltar.setVisibility(View.GONE);
                    break;
                case Institucional:
                    llBase = new Institucional(this);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Nenhum);
                	break;
                case BuscaDetalhada:
                    llBase = new BuscaDetalhada(this, object);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Nenhum);
                    break;
				case BuscaDetalhadaResult:
                    llBase = new BuscaDetalhadaResult(this, object);

                    alterButton(true);
                    alterColorMenu(ButtonAlter.Nenhum);
                    break;
            }

            // The new page fills the content area.
            if (llBase != null)
                llContent.addView(llBase, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		} else if (view == VIEW_OPEN && llBase != null)
			llBase.onRepeat();
	}

    /**
     * Shows the selected entry with its "_check" icon and dark grey text (#696969), and the rest
     * with plain icons and light grey text (#9C9C9C). For Cardapio, only the Cardapio entry gets
     * ic_cardapio_check and dark text. The extras entry only changes text colour, because the
     * download check sets its icon.
     */
    private void alterColorMenu(ButtonAlter buttonAlter) {

        ImageView ivNovidades = (ImageView) llNovidades.findViewById(R.id.ivMenu);
        TextView tvNovidades = (TextView) llNovidades.findViewById(R.id.tvMenu);
        ivNovidades.setImageResource(buttonAlter == ButtonAlter.Novidades ? R.drawable.ic_novidades_check : R.drawable.ic_novidades);
        tvNovidades.setTextColor(Color.parseColor(buttonAlter == ButtonAlter.Novidades ? "#696969" : "#9C9C9C"));

        ImageView ivCardapio = (ImageView) llCardapio.findViewById(R.id.ivMenu);
        TextView tvCardapio = (TextView) llCardapio.findViewById(R.id.tvMenu);
        ivCardapio.setImageResource(buttonAlter == ButtonAlter.Cardapio ? R.drawable.ic_cardapio_check : R.drawable.ic_cardapio);
        tvCardapio.setTextColor(Color.parseColor(buttonAlter == ButtonAlter.Cardapio ? "#696969" : "#9C9C9C"));

        ImageView ivQRCode = (ImageView) llQRCode.findViewById(R.id.ivMenu);
        TextView tvQRCode = (TextView) llQRCode.findViewById(R.id.tvMenu);
        ivQRCode.setImageResource(buttonAlter == ButtonAlter.QRCode ? R.drawable.ic_qrcode_check : R.drawable.ic_qrcode);
        tvQRCode.setTextColor(Color.parseColor(buttonAlter == ButtonAlter.QRCode ? "#696969" : "#9C9C9C"));

        TextView tvFavoritos = (TextView) llExtras.findViewById(R.id.tvMenu);
        tvFavoritos.setTextColor(Color.parseColor(buttonAlter == ButtonAlter.Favoritos ? "#696969" : "#9C9C9C"));
    }

    /**
     * Top-left slot: true shows back and hides Institucional, false does the opposite, so exactly
     * one of the two is visible.
     */
    private void alterButton(boolean toBack) {
        if (toBack) {
            ibInstitucional.setVisibility(View.GONE);
            ibVoltar.setVisibility(View.VISIBLE);
        } else {
            ibInstitucional.setVisibility(View.VISIBLE);
            ibVoltar.setVisibility(View.GONE);
        }
    }
	
    /**
     * The back key goes to back() without calling super, so the default back handling does not
     * run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * An open slide menu is closed first; otherwise the current page handles back through its
	 * onBack.
	 */
	private void back() {
		if(isShowingMenu())
			hide();
		else
			llBase.onBack();
	}
}
