package com.bravitor.traver.pay;

/**
 * 商户配置: 合作者身份、卖家账号、RSA 密钥, 以及话付宝的商户号与商品号.
 * 支付页面用订单返回的值覆盖这些配置.
 * The two keys below are test keys made for this project, Base64 encoded: the partner's PKCS#8
 * private key, and the X.509 public key of a second pair that stands for Alipay's (its private
 * half is held only by the Alipay stand-in in stubs/).
 */
public class PartnerConfig {

	// 合作者身份ID
	public static String PARTNER = "";

	// 收款支付宝账号
	public static String SELLER = "";

	// 商户私钥, pkcs8 格式
	public static String RSA_PRIVATE = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAIxHQfRsITQDvIYddDtnYcrM5/yR2WMxIzp53iNgDlSa5zCXsyaENeFi6k6Hov2QB6cu+nHROXlu4LUMkwFnIv49I6TBHOFly3IZG6TkF5jAiiYnxuVS+TqiAcabScogGZEuFndzkneukq3zReMfpFrC7A//FzRKMAkn9ex2DLFjAgMBAAECgYAFMoYEOdYNw3kCg73bjkGGeOARhg/cB8/f1JsWjB0Lz8TIEp7NywaPXWcEANeDoIiquOgI5oZuyYe5fYfxfIeZ01cuNYWs7xKMfHy61QZRk9VdYy1GFOWKfKTyrqTX5ORI+k0jno6xO8btrueW6js/jhH6UZSZF2hk7JjfJFRENQJBANq5AAQlzgF9d+nmmF4Yvg2VXBmOVeXHdzmyKcFJsVej8w1r6qBQ0T5XyV3ka1Vyv6skJ5cBWLLkbfW7Gype4/UCQQCkL6+KdYZ6GFw62hma30j2S+dBTVH1+dzm3kJiLV/sTdl1J876nnezh5RREaRMxLPIUaC530esS3u+eOhmC8D3AkAqxn2DUiVs0y3td6Sa2nnozCob8WNJMe5WQUq7O39MZYr2OAHF4qhZae++xhpbtrpXbRW1CZVgPx5mLXaNncs1AkEAmKeVqUDYhdD8f+OlBvAwIIA2ReskF3X3w9hHFI1nsIg5dcpLkY2hchTO/AlRH+eL2Oa8b9WACFwuc8xrF+Y5xQJBAIvJ1ClP7qh/bVnbnY/PlCOx4li5qvh+a1Pq+WN2uiumfmVN1c/dExnHxSPqQ9o5ZzMfHyxcdhz0vAmTaNnFah4=";

	// 支付宝公钥
	public static String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQBu78yxSmgR/yWF0zF1I6DZ3liBge2iGcus9buz71SoM/jGloUuOGMXVqhPxlb2VNOs4VxBRsJH6s6c6Qejw4vwuEHpEcO+CKQZ3PvWUUbIqJyZ58tv3DNxkFH1wuipX9Ltyend+mnsMvLXIRACQcF78WVnepRPyCUO2hPl+jNwIDAQAB";

	// 话付宝商户号
	public static String MERID_STRING = "";

	// 话付宝商品号
	public static String GOODSID_STRING = "";
}
