/*
 * Gson reads the reply's data object into a string map, which MyApplication.saveLoginUserInfo
 * stores key by key.
 */
package com.sylelor.fzz.bean.result;

import com.sylelor.fzz.bean.model.Result;

import java.util.Map;

/**
 * The login reply: its data holds the user's fields.
 */
public class LoginResult extends Result {

	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}
}
