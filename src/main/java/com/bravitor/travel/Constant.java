/*
 * Channel code and key string, as compile-time constants shared across the app.
 */
package com.bravitor.travel;

public class Constant {

	public static final String CHANNELCODE = "sxly01";

	public static final String KEYSTR = "YOUR_KEY_HERE";
	
}
