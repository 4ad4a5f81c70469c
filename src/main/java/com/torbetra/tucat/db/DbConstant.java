/*
 * Database file name, schema version and one table name used by DbHelper.
 */
package com.torbetra.tucat.db;

public class DbConstant {
	public static final String DB_NAME = "tucat.db";
	public static final int VERSION = 1;
	public static final String TEACHER_MESSAGE = "TEACHER_MESSAGE";
	

}
