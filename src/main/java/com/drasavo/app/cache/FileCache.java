/*
 * Declares only a public constant tag string, with no other members or behavior.
 */
package com.drasavo.app.cache;

public class FileCache {
	public static final String TAG = "FileCache";
}
