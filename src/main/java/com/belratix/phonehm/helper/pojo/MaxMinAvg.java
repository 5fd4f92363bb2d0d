/*
 * Holds the maximum, minimum and average of a sampled value, defaulting to zero.
 */
package com.belratix.phonehm.helper.pojo;

public class MaxMinAvg {
	public double max=0;
	public double min=0;
	public double avg=0;
}
