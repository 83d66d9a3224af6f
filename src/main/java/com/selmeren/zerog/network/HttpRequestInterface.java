package com.selmeren.zerog.network;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Access-layer interface for the HTTP client.
 */

public interface HttpRequestInterface {
	/**
	 * Execute a HTTP GET request.
	 * 
	 * @param requestId
	 *            the request id.
	 * @param url
	 *            the request url.
	 * @param type
	 *            the type of the response.
	 * @return the response text.
	 */
	public String get(int requestId, String url, Type type);

	/**
	 * Execute a HTTP POST request.
	 * 
	 * @param requestId
	 *            the request id.
	 * @param url
	 *            the request url.
	 * @param values
	 *            the parameters of the request.
	 * @param type
	 *            the type of the response.
	 * @return the response text.
	 */
	public String post(int requestId, String url,
				List<KeyValuePair> values, Type type);

	/**
	 * Unlike get and post, it takes no request id or response type, and it returns a boolean
	 * rather than response text.
	 */
	public boolean downloadFile(String url, String fileAddr, String filePath);

	/**
	 * The length is passed as a String separate from bytes, so callers must keep the two
	 * consistent.
	 */
	public String uploadFile(int requestId,String url,byte[] bytes,String length,String type);
}
