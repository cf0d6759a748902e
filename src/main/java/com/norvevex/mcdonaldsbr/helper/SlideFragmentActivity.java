/*
 * Base activity that adds a sliding side menu, a saved location and bitmap helpers to the screens
 * built on it. init must run after the layout is set: it finds the sliding view, sets the menu
 * width and fills the language and legend panels. show and hide move the view by that width and
 * flip showBack when their animation ends. toggle picks between them from that flag. A language
 * click goes through AlterLanguage, which applies the locale and restarts the main screen.
 * Analytics tracking follows onStart and onStop.
 */
package com.norvevex.mcdonaldsbr.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.model.LatLng;
import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOServices;
import com.norvevex.mcdonaldsbr.services.ServicesBase;
import com.norvevex.mcdonaldsbr.view.helper.image.ImageLoadedListener;
import com.norvevex.mcdonaldsbr.view.helper.image.ImageThreadLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Locale;

public class SlideFragmentActivity extends FragmentActivity {

	/**
	 * The content view that slides aside to reveal the menu beneath it.
	 */
	View view;
	private int size = 0;
	/**
	 * True once show's animation has finished and the view sits shifted by size; reset by hide's
	 * animation.
	 */
	boolean showBack = false;

	@Override
	public void onStart() {
		super.onStart();
		// Google Analytics
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Google Analytics
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Activity sends a layout's fragment tag to the platform's fragments; this support library
	 * takes it only through the form without the parent.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name))
			return onCreateView(name, context, attrs);
		return super.onCreateView(parent, name, context, attrs);
	}

	public void setMyLocation(Location location) {
		// The coordinates are stored as strings in a private preferences file named Location;
		// commit writes them synchronously.
		SharedPreferences setting = getSharedPreferences("Location", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();

		editor.putString("latitude", Double.toString(location.getLatitude()));
		editor.putString("longitude", Double.toString(location.getLongitude()));
		editor.commit();
	}

	public LatLng getMyLocation() {
		SharedPreferences setting = getSharedPreferences("Location", Context.MODE_PRIVATE);
		LatLng latLng = null;
		try {
			// Before any location is saved, getString returns null and parseDouble throws, so the
			// catch below returns fixed default coordinates instead.
			double latitude = Double.parseDouble(setting.getString("latitude", null));
			double longitude = Double.parseDouble(setting.getString("longitude", null));
			latLng = new LatLng(latitude, longitude);
		} catch (Exception e) {
			e.printStackTrace();
			double latitude = -23.652367;
			double longitude = -46.769755;
			latLng = new LatLng(latitude, longitude);
		}
		return latLng;
	}

	// Methods Slide Menu
	public void init() {

		if (view == null)
			view = findViewById(R.id.view);

		// The menu width comes from Configuration.getDip, given 230 on tablets and 180 otherwise.
		// show and hide shift the view by this amount.
		if (Configuration.isTablet()) {
			size = Configuration.getDip(230);
		} else {
			size = Configuration.getDip(180);
		}

		initMenuIdiomas();
		initMenuLegendas();
	}

	public boolean isShowingMenu() {
		return showBack;
	}

	public void setShowingMenu(boolean showingMenu) {
		showBack = showingMenu;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public void hide() {
		// From the shown state, showBack is true, so the view animates right by size. When the
		// animation ends, layout moves it for real and the flag is cleared, because a
		// TranslateAnimation only moves the drawing.
		TranslateAnimation anim = new TranslateAnimation(0, showBack ? size : -size, 0, 0);
		anim.setDuration(400);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showBack = false;
				view.layout(view.getLeft() + size, view.getTop(), view.getRight() + size, view.getBottom());
			}
		});

		view.startAnimation(anim);

	}

	public void show(boolean showLanguage) {

		// Only one of the two panels under the sliding view is visible at a time: the language
		// list or the info legend.
		if (showLanguage) {
			findViewById(R.id.idiomas).setVisibility(View.VISIBLE);
			findViewById(R.id.infos).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.idiomas).setVisibility(View.INVISIBLE);
			findViewById(R.id.infos).setVisibility(View.VISIBLE);
		}		

		// From the hidden state, showBack is false, so the animation moves the view left by size.
		// The layout call then commits the position and sets showBack.
		TranslateAnimation anim = new TranslateAnimation(0, showBack ? size : -size, 0, 0);
		anim.setDuration(400);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showBack = true;
				view.layout(view.getLeft() - size, view.getTop(), view.getRight() - size, view.getBottom());
			}
		});

		view.startAnimation(anim);

	}

	public void toggle(boolean showLanguage) {
		// The menu is closed only when the flag is set and the view is actually displaced from x =
		// 0; otherwise it is opened with the chosen panel.
		if (showBack && view.getLeft() != 0) {
			hide();
		} else {
			show(showLanguage);
		}
	}

	/* MENU IDIOMAS */

	public void initMenuIdiomas() {

		ImageView ivSelecaoIdiomas = (ImageView) findViewById(R.id.ivSelecaoIdiomas);
		String language = ((AppMcDonalds) getApplication()).getLanguage();
		// The header image follows the language stored in the application. Any other code leaves
		// the image as the layout set it.
		if (language.equalsIgnoreCase("pt")) {
			ivSelecaoIdiomas.setImageResource(R.drawable.language_pt);
		} else if (language.equalsIgnoreCase("es")) {
			ivSelecaoIdiomas.setImageResource(R.drawable.language_esp);
		} else if (language.equalsIgnoreCase("en")) {
			ivSelecaoIdiomas.setImageResource(R.drawable.language_eng);
		}

		final LinearLayout llPortugues = (LinearLayout) findViewById(R.id.llPortugues);
		final LinearLayout llEspanhol = (LinearLayout) findViewById(R.id.llEspanhol);
		final LinearLayout llIngles = (LinearLayout) findViewById(R.id.llIngles);

		// The check mark follows the default Locale, which AlterLanguage sets. Any language other
		// than English or Spanish marks Portuguese, so "fr" highlights the Portuguese row.
		if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
			ImageView ivCheck = (ImageView) llIngles.findViewById(R.id.ivCheck);
			TextView tvIdioma = (TextView) llIngles.findViewById(R.id.tvIdioma);
			ivCheck.setImageResource(R.drawable.rb_selected);
			tvIdioma.setTextColor(Color.parseColor("#FFC722"));
		} else if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
			ImageView ivCheck = (ImageView) llEspanhol.findViewById(R.id.ivCheck);
			TextView tvIdioma = (TextView) llEspanhol.findViewById(R.id.tvIdioma);
			ivCheck.setImageResource(R.drawable.rb_selected);
			tvIdioma.setTextColor(Color.parseColor("#FFC722"));
		} else {
			ImageView ivCheck = (ImageView) llPortugues.findViewById(R.id.ivCheck);
			TextView tvIdioma = (TextView) llPortugues.findViewById(R.id.tvIdioma);
			ivCheck.setImageResource(R.drawable.rb_selected);
			tvIdioma.setTextColor(Color.parseColor("#FFC722"));
		}

		llPortugues.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlterLanguage("pt");
			}
		});

		llEspanhol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlterLanguage("es");
			}
		});

		llIngles.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlterLanguage("en");
			}
		});

	}

	private void AlterLanguage(final String language) {
		// Clicks are ignored unless the menu is open, so a row tapped while hidden does nothing.
		if (isShowingMenu()) {

			((AppMcDonalds) getApplication()).setLanguage(language);

			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			android.content.res.Configuration config = new android.content.res.Configuration();
			config.locale = locale;
			// After the locale is saved and applied to the resources, UIMain is started anew and
			// this activity finished, so every screen reloads its text in the new language.
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());

			UIMain.VIEW_OPEN = null;
			startActivity(new Intent(SlideFragmentActivity.this, UIMain.class));
			finish();

		}
	}

	/* MENU LEGENDAS */

	public void initMenuLegendas() {
		ImageView ivLengendaServicos = (ImageView) findViewById(R.id.ivLengendaServicos);
		String language = ((AppMcDonalds) getApplication()).getLanguage();
		if (language.equalsIgnoreCase("pt")) {
			ivLengendaServicos.setImageResource(R.drawable.legendas_pt);
		} else if (language.equalsIgnoreCase("es")) {
			ivLengendaServicos.setImageResource(R.drawable.legendas_esp);
		} else if (language.equalsIgnoreCase("en")) {
			ivLengendaServicos.setImageResource(R.drawable.legendas_eng);
		}

		LinearLayout llLegendas = (LinearLayout) findViewById(R.id.llLegendas);
		// Each service in the application's list becomes one legend row with its description and
		// icon. A null list leaves the panel empty.
		final List<BOServices> lBOServices = ((AppMcDonalds) Configuration.appActivity.getApplication()).getListServices();
		ImageThreadLoader imageThreadLoader = new ImageThreadLoader();
		if (lBOServices != null) {
			for (int i = 0; i < lBOServices.size(); i++) {
				BOServices boServices = lBOServices.get(i);
				View view = Layouts.Inflate(Configuration.appActivity, R.layout.adapter_legendas);

				final ImageView ivLegenda = (ImageView) view.findViewById(R.id.ivLegenda);
				TextView tvLegenda = (TextView) view.findViewById(R.id.tvLegenda);

				tvLegenda.setText(boServices.description);
				verifyService(boServices.icon, imageThreadLoader, ivLegenda);

				llLegendas.addView(view);
			}
		}
	}

	public void verifyService(String img, ImageThreadLoader imageThreadLoader, final ImageView imageView) {
		// The icon is looked up in the local files folder by its last path segment. For example,
		// "a/b/icon.png" is first tried as FILESPATH + "/icon.png", then with ".png" replaced by
		// ".jpg", and only then downloaded.
		String verifyFile = ServicesBase.FILESPATH + "/" + img.substring(img.lastIndexOf("/") + 1);
		File verify = new File(verifyFile);
		Bitmap b = BitmapFactory.decodeFile(verify.getAbsolutePath());
		if (b == null)
			b = BitmapFactory.decodeFile(verify.getAbsolutePath().replace(".png", ".jpg"));
		if (b == null) {
			try {
				// The download runs through ImageThreadLoader, and the listener puts the bitmap
				// into the row's view when it arrives.
				imageThreadLoader.loadImage(img, new ImageLoadedListener() {
					@Override
					public void imageLoaded(Bitmap bCached) {
						imageView.setImageBitmap(bCached);
					}
				});
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			imageView.setImageBitmap(b);

		}
	}

	/**
	 * Decode bitmap from some sd card path.
	 */
	public Bitmap decodeScaledBitmapFromSdCard(String filePath) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the image size, which sets the sample size; the second pass
		// decodes the pixels at that reduced scale.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private int calculateInSampleSize(BitmapFactory.Options options) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// The sample size is the smaller of the two rounded ratios. A 2000x1200 image on a
		// 1000x800 screen gives ratios 2 and 2 (1.5 rounds up), so it decodes at half size. Images
		// within the screen keep 1.
		if (height > dm.heightPixels || width > dm.widthPixels) {
			final int heightRatio = Math.round((float) height / (float) dm.heightPixels);
			final int widthRatio = Math.round((float) width / (float) dm.widthPixels);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
}
