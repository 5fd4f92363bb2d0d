/* Stand-in for the Baidu map SDK (com.baidu.mapapi): the parts of an address found by MKSearch.reverseGeocode. */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String city;
	public String district;
	public String street;
	public String streetNumber;
}
