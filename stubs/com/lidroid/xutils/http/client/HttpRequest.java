// Stand-in for the xUtils HTTP library, which this project cannot fetch.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
