/*
 * Turns a loopj HTTP response into app-level callbacks. onSuccess parses the body with
 * Response.parseResponse and, based on the envelope's code, either passes the message or the data
 * to the abstract onSuccess, or builds a Response.YLResponseException for the final onFailure. The
 * data is bound to clazz as one object, or as a list when isArray is set. The final onFailure also
 * receives the library's own failures and tells the two kinds apart by exception type.
 * responseCode carries the last parsed code into the failure callbacks, and context supplies
 * strings and the error page until it is cleared.
 */
package com.selmeren.zerog.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeren.zerog.R;
import com.selmeren.zerog.activity.WrongActivity;
import com.selmeren.zerog.view.DialogView;

import cz.msebera.android.httpclient.Header;

public abstract class fansAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

	public DialogView dialogView;
	public boolean isArray = false;
	/**
	 * Stays 404 until a body is parsed, so a failure with no parsed envelope, such as a dropped
	 * connection, reports 404 as netWrokMsgCode.
	 */
	public int responseCode = 404;
	public Context context;
	public Class<?> clazz;

//  不带 Context 参数的构造
	public fansAsyncHttpResponseHandler() {
		super();
	}

//  支持 Context 模式	
	public fansAsyncHttpResponseHandler(Context context) {
		super();
		this.context = context;
	}

	public fansAsyncHttpResponseHandler(Context context, Class<?> clazz, boolean isArray) {
		super();
		this.context = context;
		this.clazz = clazz;
		this.isArray = isArray;
	}

	public fansAsyncHttpResponseHandler(Class<?> clazz) {
		super();
		this.clazz = clazz;
	}

	public fansAsyncHttpResponseHandler(Class<?> clazz, boolean isArray) {
		super();
		this.clazz = clazz;
		this.isArray = isArray;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Any other status that reaches onSuccess, such as 204, skips parsing and is reported as a
		// connection failure carrying that status.
		if (statusCode == 200) {
			try {
				Response response = Response.parseResponse(context, responseBody, isArray);
				Log.i("NEC", " 返回: code=" + response.code);
				responseCode = response.code;
				if (response != null && response.code == 0 && response.data == null) {
					Log.i("NEC", " 返回: msg=" + response.msg);
					onSuccess(statusCode, headers, response, response.msg);
				} else if (response != null && response.code == 0 && response.data != null) {
					Log.i("NEC",
							" 返回: msg=" + response.msg + " data=" + response.data.toString());
					// The data is re-serialised with toString before fastjson binds it, so the
					// target class sees the same JSON text the server sent.
					if (clazz != null) {
						onSuccess(statusCode, headers, response,
								isArray ? JSON.parseArray(response.data.toString(), clazz)
										: JSON.parseObject(response.data.toString(), clazz));
					} else {
						onSuccess(statusCode, headers, response, response.data);
					}
				} else if (response != null) {
					if (response.code > 0) {
						// NEW_TASK is needed because context need not be an Activity; the failure
						// then carries the HTTP status (200), while netWrokMsgCode carries 99.
						if (response.code == 99) {
							Log.i("NEC", "99");
							// 99: 打开错误页面
							Intent i = new Intent(context, WrongActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);

							onFailure(statusCode, headers, responseBody, new Response.YLResponseException(
									context.getString(R.string.data_error), statusCode));
						} else {
							Log.i("NEC", "" + response.msg);
							onFailure(statusCode, headers, responseBody,
									new Response.YLResponseException(response.msg, response.code));
						}
					}
				} else {
					Log.i("NEC", "@@@@@@@");
					onFailure(statusCode, headers, responseBody, new Response.YLResponseException(
							context.getString(R.string.data_error), statusCode));
				}
			} catch (Throwable e) {
				// The try also wraps the subclass's onSuccess, so an exception thrown inside that
				// callback turns into onFailure with the data_error message.
				Log.i("NEC", "########" + "throwable" + e.getMessage());
				e.printStackTrace();
				onFailure(statusCode, headers, responseBody,
						new Response.YLResponseException(context.getString(R.string.data_error), statusCode));
			}
		} else {
			onFailure(statusCode, headers, responseBody,
					new Response.YLResponseException(context.getString(R.string.internet_connect_fail), statusCode));
		}
		// Clears the Context once the response is handled, so a second response through the same
		// instance finds context null.
		context = null;
	}

	private void setPromptDialog(String str, String string, int number, int blue) {
		if (number == 1) {// 只有 1个按钮
			dialogView = new DialogView(context, "确定", blue);
		} else {
			dialogView = new DialogView(context, "确定", "取消", blue);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView.setTitleText(string);
		dialogView.setContentText(str);

		View rootView = new View(context);
		dialogView.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Exceptions built above mean the server answered; any other Throwable, such as a timeout,
		// sets is_network_error.
		if (error instanceof Response.YLResponseException) {
			onFailure(false, statusCode, headers, responseBody, error, responseCode);
		} else {
			onFailure(true, statusCode, headers, responseBody, error, responseCode);
		}
	}

	/**
	 * data is response.msg when the envelope has no data, the bound object or list when clazz is
	 * set, and otherwise response.data as parsed.
	 */
	public abstract void onSuccess(int statusCode, Header[] headers, Response response, Object data);

	public abstract void onFailure(boolean is_network_error, int statusCode, Header[] headers, byte[] responseBody,
			Throwable error, int netWrokMsgCode);

}
