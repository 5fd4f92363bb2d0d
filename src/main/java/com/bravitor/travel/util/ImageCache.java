package com.bravitor.travel.util;

import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;

/**
 * Pictures already loaded, by their url. Entries go when memory runs short.
 */
public class ImageCache extends WeakHashMap<String, Drawable> {
	private static final long serialVersionUID = 1L;
}
