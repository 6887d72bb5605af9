/*
 * Gson fills both fields from the reply's status and info keys, with no setters.
 */
package com.sylelor.fzz.bean.model;

/**
 * A server reply: its status and message.
 */
public class Result {

	private int status;
	private String info;

	public int getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}
}
