package com.bravitor.travel.api.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers of GET requests kept in memory by their full url. Holds the most recently used
 * CACHE_LIMIT answers; the least recently used one is dropped first.
 */
public class RequestCache {
	private static final int CACHE_LIMIT = 20;

	private final Map<String, String> cache = new LinkedHashMap<String, String>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return size() > CACHE_LIMIT;
		}
	};

	public synchronized void put(String url, String data) {
		cache.put(url, data);
	}

	public synchronized String get(String url) {
		return cache.get(url);
	}

	public synchronized void remove(String url) {
		cache.remove(url);
	}
}
