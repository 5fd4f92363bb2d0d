/*
 * Keeps drawables by url behind soft references, with every method synchronized on the instance.
 */
package com.bravitor.travel.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Pictures already loaded, by their url. Entries go when memory runs short.
 */
public class ImageCache {
	private final HashMap<String, SoftReference<Drawable>> map = new HashMap<String, SoftReference<Drawable>>();

	public synchronized Drawable get(String url) {
		SoftReference<Drawable> reference = map.get(url);
		// An entry the collector has cleared reads as null, and containsKey reads it as absent.
		// Its key stays in the map until it is put or removed again.
		return reference == null ? null : reference.get();
	}

	public synchronized boolean containsKey(String url) {
		return get(url) != null;
	}

	public synchronized void put(String url, Drawable drawable) {
		map.put(url, new SoftReference<Drawable>(drawable));
	}

	public synchronized void remove(String url) {
		map.remove(url);
	}
}
