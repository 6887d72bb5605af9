/*
 * Fluent builder of the string map that VolleyRequest.RequestPost sends as form fields.
 */
package com.sylelor.fzz.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form parameters of a request.
 */
public class HttpPrarmsUtils {

	public static Build create() {
		return new Build();
	}

	public static class Build {
		private final Map<String, String> parms = new HashMap<String, String>();

		public Build addParam(String key, String value) {
			// A repeated key keeps only the last value.
			parms.put(key, value);
			return this;
		}

		public Map<String, String> getParms() {
			// Returns the builder's own map, so later addParam calls still change it.
			return parms;
		}
	}
}
