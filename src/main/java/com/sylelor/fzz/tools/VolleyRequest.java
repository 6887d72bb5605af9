/*
 * Posts form requests on the shared Volley queue.
 */
package com.sylelor.fzz.tools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sylelor.fzz.bean.model.Result;
import com.sylelor.fzz.config.MyApplication;

import java.util.Map;

public class VolleyRequest {

	/**
	 * Posts the params as a form to url; the tag lets BaseActivity.closeRequest cancel it.
	 */
	public static <T extends Result> void RequestPost(Context context, String url, String tag,
			final Map<String, String> params, VolleyInterFace<T> callback) {
		// The same callback object serves as both success and error listener.
		StringRequest request = new StringRequest(Request.Method.POST, url, callback, callback) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it encodes the body, after RequestPost has returned.
				return params;
			}
		};
		request.setTag(tag);
		MyApplication.instance.queue.add(request);
	}
}
