/* Stand-in for the Baidu map SDK (com.baidu.mapapi): keyword suggestions (no search here asks for them). */
package com.baidu.mapapi;

public class MKSuggestionResult {
}
