/*
 * Stand-in for ShareSDK's WechatFavorite platform (cn.sharesdk.wechat.favorite.WechatFavorite): its name and share parameters.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";

	public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
	}
}
