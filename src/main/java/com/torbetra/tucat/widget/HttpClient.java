package com.torbetra.tucat.widget;

/**
 * Empty class with no fields or methods.
 */
public class HttpClient {
	
}
