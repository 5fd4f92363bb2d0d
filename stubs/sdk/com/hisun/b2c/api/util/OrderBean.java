/*
 * Stand-in for IPOS's (China Mobile's phone payment, "hebao") order bean: holds the order fields,
 * gives the string to sign (the field values in a fixed order) and the signed request XML.
 */
package com.hisun.b2c.api.util;

import java.util.HashMap;
import java.util.Map;

public class OrderBean {

	/** Field order of the sign string and the XML. */
	static final String[] FIELDS = { "CHARACTER", "NOTIFYURL", "PARTNER", "REQUESTID", "SIGNTYPE", "TYPE",
			"ITFVER", "TXNAMT", "CCY", "ORDERDATE", "ORDERNO", "ACDATE", "PERIOD", "PERIODUNIT", "PRODESC",
			"PROID", "PRONAME", "PRONUM", "COUPONSFLAG" };

	private final Map<String, String> values = new HashMap<String, String>();
	private String sign;

	public void setCharacter(String v) { values.put("CHARACTER", v); }
	public void setNotifyUrl(String v) { values.put("NOTIFYURL", v); }
	public void setPartner(String v) { values.put("PARTNER", v); }
	public void setRequestId(String v) { values.put("REQUESTID", v); }
	public void setSignType(String v) { values.put("SIGNTYPE", v); }
	public void setType(String v) { values.put("TYPE", v); }
	public void setItfVer(String v) { values.put("ITFVER", v); }
	public void setTxnAmt(String v) { values.put("TXNAMT", v); }
	public void setCcy(String v) { values.put("CCY", v); }
	public void setOrderDate(String v) { values.put("ORDERDATE", v); }
	public void setOrderNo(String v) { values.put("ORDERNO", v); }
	public void setAcDate(String v) { values.put("ACDATE", v); }
	public void setPeriod(String v) { values.put("PERIOD", v); }
	public void setPeriodUnit(String v) { values.put("PERIODUNIT", v); }
	public void setProDesc(String v) { values.put("PRODESC", v); }
	public void setProId(String v) { values.put("PROID", v); }
	public void setProName(String v) { values.put("PRONAME", v); }
	public void setProNum(String v) { values.put("PRONUM", v); }
	public void setCouponsFlag(String v) { values.put("COUPONSFLAG", v); }
	public void setSign(String v) { sign = v; }

	public String getSignStr() {
		StringBuilder sb = new StringBuilder();
		for (String f : FIELDS) {
			String v = values.get(f);
			if (v != null)
				sb.append(v);
		}
		return sb.toString();
	}

	public String getSignedXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><REQUEST>");
		for (String f : FIELDS) {
			String v = values.get(f);
			if (v != null)
				sb.append('<').append(f).append('>').append(escape(v)).append("</").append(f).append('>');
		}
		if (sign != null)
			sb.append("<SIGN>").append(escape(sign)).append("</SIGN>");
		return sb.append("</REQUEST>").toString();
	}

	private static String escape(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
