/*
 * Returns the app's files directory under the root path, with a trailing slash only when an SD
 * card is present.
 */
package com.bravitor.travel.cache;

public class FileManager {
	
	public static String getSaveFilePath() {
		return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath()
				+ "com.bravitor.travel/files/" : CommonUtil.getRootFilePath()
				+ "com.bravitor.travel/files";
	}

}
