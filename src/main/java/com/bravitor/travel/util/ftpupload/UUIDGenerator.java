package com.bravitor.travel.util.ftpupload;

import java.util.UUID;

/**
 * Unique tokens for uploads and file names: a random UUID without its dashes.
 */
public class UUIDGenerator {

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
