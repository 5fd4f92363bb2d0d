/*
 * Checks the signature on a payment result string. getResult cuts out the text between result={
 * and the last }, and checkSign verifies the part before &sign_type= against the quoted &sign=
 * value with Rsa.doCheck. When the result carries no signature, checkSign falls back on getStatus
 * to choose between a failed check and an invalid parameter.
 */
package com.bravitor.traver.pay;

/**
 * 检查安全支付服务返回的结果串:
 * resultStatus={状态};memo={说明};result={订单信息&success="true"&sign_type="RSA"&sign="签名"}
 * 签名覆盖 result 中 &sign_type= 之前的部分, 用支付宝公钥验证.
 */
public class ResultChecker {

	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private static final String SUCCEED_STATUS = "9000";

	String mContent;

	public ResultChecker(String content) {
		this.mContent = content;
	}

	/**
	 * 结果状态, 取不到返回 null
	 */
	String getStatus() {
		return BaseHelper.between(mContent, "resultStatus={", "};memo=");
	}

	/**
	 * result={...} 中的内容, 取不到返回 null
	 */
	String getResult() {
		if (mContent == null)
			return null;
		int start = mContent.indexOf("result={");
		int end = mContent.lastIndexOf("}");
		// Null when result={ is missing or the last } lies before where the body would begin. An
		// empty body such as result={} passes this test and yields an empty string.
		if (start < 0 || end < start + "result={".length())
			return null;
		return mContent.substring(start + "result={".length(), end);
	}

	/**
	 * 验签: 带签名的结果须验签通过; 声称支付成功 (9000) 却无签名视为验签失败;
	 * 未成功且无签名的结果无可验, 返回 RESULT_INVALID_PARAM.
	 */
	public int checkSign() {
		String result = getResult();
		int signTypeAt = result == null ? -1 : result.indexOf("&sign_type=");
		if (signTypeAt < 0) {
			return SUCCEED_STATUS.equals(getStatus()) ? RESULT_CHECK_SIGN_FAILED : RESULT_INVALID_PARAM;
		}
		// The signed text ends just before &sign_type=, so the order fields are checked exactly as
		// the service sent them.
		String signContent = result.substring(0, signTypeAt);
		// A sign field without its closing quote gives null here, which counts as a failed check
		// rather than an invalid parameter.
		String sign = BaseHelper.between(result, "&sign=\"", "\"");
		if (sign == null || !Rsa.doCheck(signContent, sign, PartnerConfig.RSA_ALIPAY_PUBLIC))
			return RESULT_CHECK_SIGN_FAILED;
		return RESULT_CHECK_SIGN_SUCCEED;
	}
}
