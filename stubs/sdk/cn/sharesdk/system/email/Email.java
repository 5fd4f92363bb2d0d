/*
 * Stand-in for ShareSDK's Email platform (cn.sharesdk.system.email.Email): its name and share parameters.
 */
package cn.sharesdk.system.email;

public class Email {
	public static final String NAME = "Email";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
