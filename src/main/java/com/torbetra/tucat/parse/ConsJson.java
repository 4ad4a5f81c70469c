/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.torbetra.tucat.parse;

public class ConsJson {
}
