package com.norvevex.mcdonaldsbr.view.helper.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches images off the main thread and hands each one to its listener on the main thread.
 */
public class ImageThreadLoader {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * A malformed URL throws before anything starts; an image that cannot be fetched or decoded
	 * never reaches the listener.
	 */
	public void loadImage(String url, final ImageLoadedListener listener) throws MalformedURLException {
		final URL imageUrl = new URL(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = imageUrl.openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.imageLoaded(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
