/*
 * A checked exception that carries an integer error code and message text. It puts these in front
 * of the inherited message and string form. It also provides a static helper that renders any
 * Throwable's stack trace into a String.
 */
package com.belratix.phonehm.helper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 自定义异常抛出
 * */
public class TrackException extends Exception {
	private static final long serialVersionUID = 1L;

	protected int errcode = 0;
	protected String errmsg = "";

	/**
	 * Calls super() with no message, so the inherited message is null; getMessage then returns
	 * text like "code:3\nmsg:x\nnull".
	 */
	public TrackException(int code, String msg) {
		super();
		this.errcode = code;
		this.errmsg = msg;
	}

	public String getMessage() {
		return "code:" + errcode + "\nmsg:" + errmsg + "\n" + super.getMessage();

	}

	public String toString() {
		return "code:" + errcode + "\nmsg:" + errmsg + "\n" + super.toString();

	}

	/**
	 * The trace is written through a PrintWriter into a StringWriter. Closing a StringWriter keeps
	 * its buffer, so toString still returns the full trace after both writers are closed.
	 */
	public static String getStackTraceAsString(Throwable t) {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			t.printStackTrace(pw);
		} finally {
			try {
				sw.close();
				pw.close();
			} catch (Exception ex) {
			}
		}
		return sw.toString();
	}
}
