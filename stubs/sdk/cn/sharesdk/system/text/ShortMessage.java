/*
 * Stand-in for ShareSDK's ShortMessage platform (cn.sharesdk.system.text.ShortMessage): its name and share parameters.
 */
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
