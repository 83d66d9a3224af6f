package com.selmeren.zerog.network;

/**
 * Request listener that will be notified when the request begins and when it
 * gets the response or fails.
 */
public interface RequestListener {

	/**
	 * Is called when the request begins.
	 */
	public void onBegin();

	/**
	 * Is called when the request failed, with an object describing the
	 * failure.
	 * 
	 * @param response
	 *            the failure object.
	 */
	public void onFailure(Object response);

	/**
	 * If the HTTP request and parse went successful, this method is called with
	 * the parsed response.
	 * 
	 * @param response
	 *            Parsed response object.
	 */
	public void onResponse(Object response);
}
