package com.norvevex.mcdonaldsbr.helper;

import android.app.AlertDialog;
import android.content.Context;

public class MessageBox {

	/**
	 * A builder holding the message, the title and, when not 0, the icon; the caller adds its
	 * buttons and shows it.
	 */
	public static AlertDialog.Builder showAndReturn(Context context, String message, String title, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		if (icon != 0)
			builder.setIcon(icon);
		return builder;
	}
}
