// Stand-in for the xUtils HTTP library, which this project cannot fetch: a request's headers and
// form fields.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final Map<String, String> bodyParameters = new LinkedHashMap<String, String>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParameters.put(name, value);
	}
}
