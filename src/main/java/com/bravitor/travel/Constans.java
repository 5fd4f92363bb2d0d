/*
 * Global debug flag; it is public and non-final, so any code may reassign it.
 */
package com.bravitor.travel;

public class Constans {

	public static boolean DEBUG = true;

}
