package com.bravitor.travel.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The screen's size and density, measured once from a WindowManager and kept for every caller.
 */
public class DisplayWH {

	private static DisplayWH instance;

	private int screenWidth;
	private int screenHeight;
	private float density;

	public DisplayWH(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		instance = this;
	}

	public static DisplayWH getInstance() {
		return instance;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getDensity() {
		return density;
	}

	/** Pixels for a size in dip, rounded. */
	public int getHeighDip(int dip) {
		return (int) (dip * density + 0.5f);
	}
}
