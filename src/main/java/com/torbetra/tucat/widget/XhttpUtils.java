/*
 * Declares an empty public class with no fields or methods.
 */
package com.torbetra.tucat.widget;

public class XhttpUtils {
}
