/*
 * Builds the institutional screen from one BOInstitucional record: it picks the tablet or mobile
 * cover path, decodes that file, retries with a .jpg name, then falls back to a bundled drawable,
 * and fills the upper-cased title and the content text.
 */
package com.norvevex.mcdonaldsbr.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOInstitucional;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;

import java.io.File;

public class Institucional extends LLBase {

	/**
	 * Java runs these field initializers after the super constructor returns and before the rest
	 * of the constructor body.
	 */
	TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
	ImageView ivQuemSomos = (ImageView)findViewById(R.id.ivQuemSomos);
	TextView tvQuemSomos = (TextView)findViewById(R.id.tvQuemSomos);

	@SuppressWarnings("deprecation")
	public Institucional(UIMain p) 
	{
		super(p, R.layout.view_institucional);
		/**
		 * Object of the type institutional
		 */
		BOInstitucional bean = new BOInstitucional().returnInstitucional();
		/**
		 * Create the path of image
		 */

		File cover;

		if(Configuration.isTablet())
			cover = new File(bean.tablet_cover);
		else
			cover = new File(bean.mobile_cover);

		Bitmap bmpImage = BitmapFactory.decodeFile(cover.getAbsolutePath());

		this.tvTitle.setText(bean.title.toUpperCase());

		// Tentativa de leitura como .jpg
		if(bmpImage == null)
		{
			// Swaps every ".png" in the path, so "cover.png" becomes "cover.jpg"; a path without
			// ".png" is simply decoded again.
			bmpImage = BitmapFactory.decodeFile(cover.getAbsolutePath().replace(".png", ".jpg"));
		}

		// Se ainda estiver nulo
		if(bmpImage == null)
		{
			// Both decodes failed, so the bundled image is shown.
			this.ivQuemSomos.setImageResource(R.drawable.quem_somos);
		}
		else // Seta a imagem
		{
			this.ivQuemSomos.setImageBitmap(bmpImage);
		}

		Log.d("DEBUG", "TEXTO INSTITUCIONAL: " + bean.content);
		
		this.tvQuemSomos.setText(bean.content);
	}
	@Override
	public void onBack() {
		super.onBack();
		this.uiMain.showInContent(UIMain.eView.Novidades);
	}

}
