/*
 * Holds one global debug switch, non-final so callers may change it.
 */
package com.caltefen.data;

public class SgtConfig {

	public static  boolean DEBUG = false;
}
