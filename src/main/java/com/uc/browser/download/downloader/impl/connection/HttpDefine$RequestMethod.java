/*
 * Request methods a connection can use. BaseConnection starts with GET.
 */
package com.uc.browser.download.downloader.impl.connection;

public enum HttpDefine$RequestMethod {
	GET,
	POST;
}
