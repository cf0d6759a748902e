/*
 * Takes a bitmap from ImageThreadLoader, called only when decoding succeeded.
 */
package com.norvevex.mcdonaldsbr.view.helper.image;

import android.graphics.Bitmap;

public interface ImageLoadedListener {

	public void imageLoaded(Bitmap bitmap);
}
