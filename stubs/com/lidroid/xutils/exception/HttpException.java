// Stand-in for the xUtils HTTP library, which this project cannot fetch: a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
