/*
 * Volley calls this with the raw reply string or with an error. It turns both into the two
 * abstract callbacks that subclasses implement.
 */
package com.sylelor.fzz.tools;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sylelor.fzz.bean.model.Result;

/**
 * Reads a JSON reply into T: onMySuccess on the success status, onMyError on any other status or
 * a failed request (status 0 when the server gave none).
 */
public abstract class VolleyInterFace<T extends Result> implements Response.Listener<String>,
		Response.ErrorListener {

	/**
	 * Only this status counts as success in onResponse.
	 */
	public static final int SUCCESS = 100;
	private final Class<T> cls;

	public VolleyInterFace(Class<T> cls) {
		this.cls = cls;
	}

	public abstract void onMySuccess(T result);

	public abstract void onMyError(int status, String info);

	@Override
	public void onResponse(String response) {
		T result;
		try {
			// A body that is not JSON throws a JsonParseException subclass; an empty body gives
			// null; both end in onMyError with status 0.
			result = new Gson().fromJson(response, cls);
		} catch (JsonParseException e) {
			result = null;
		}
		if (result == null) {
			// The raw body goes out as info, so the caller can still show it.
			onMyError(0, response);
		} else if (result.getStatus() == SUCCESS) {
			onMySuccess(result);
		} else {
			onMyError(result.getStatus(), result.getInfo());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DebugUtility.showLog(error.toString());
		// A timeout or lost connection carries no networkResponse, so status is 0; a null message
		// becomes the text null.
		onMyError(error.networkResponse == null ? 0 : error.networkResponse.statusCode,
				String.valueOf(error.getMessage()));
	}
}
