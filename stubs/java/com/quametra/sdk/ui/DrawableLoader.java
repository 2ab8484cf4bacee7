/*
 * Stand-in for the QuameTra SDK (an ad and points service that no registry serves). No address
 * is fetched: the bundled image is always used.
 */
package com.quametra.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {

	/** The image name from the app's assets, or null when there is none. */
	public static Drawable load(Context context, String address, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return Drawable.createFromStream(in, name);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
