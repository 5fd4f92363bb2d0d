/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a sign-in and sharing service: a plain
 * stand-in that hands out one Platform object per platform name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			platform = new Platform(context, name);
			PLATFORMS.put(name, platform);
		}
		return platform;
	}
}
