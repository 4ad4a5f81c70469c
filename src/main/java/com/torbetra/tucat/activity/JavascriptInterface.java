/*
 * Declares an empty marker annotation with no members, retention or target given.
 */
package com.torbetra.tucat.activity;

public @interface JavascriptInterface {

}
