package com.selmeren.zerog.network;

/**
 * Interface for codec object for encoding url parameters and decode response
 * contents.
 */
public interface Coder extends UrlFactory.ParameterEncoder {
	/**
	 * Decode the response content.
	 * 
	 * @param text
	 *            the response content
	 * @return decoded response content.
	 */
	public String decode(String text);
}
