/* Stand-in for the Baidu map SDK (com.baidu.mapapi): a bus line's details (no search here asks for one). */
package com.baidu.mapapi;

public class MKBusLineResult {
}
