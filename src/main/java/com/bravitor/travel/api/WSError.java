package com.bravitor.travel.api;

/**
 * A call to the backend that did not get through (timeout, unknown host, broken connection).
 * The message is the reason as the network layer gave it.
 */
public class WSError extends Throwable {
	private static final long serialVersionUID = 1L;

	public WSError(String message) {
		super(message);
	}
}
