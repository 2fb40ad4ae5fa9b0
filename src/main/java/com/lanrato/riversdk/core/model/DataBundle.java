/*
 * Adds nothing to DataMap; it is DataMap under another type name.
 */
package com.lanrato.riversdk.core.model;

public class DataBundle extends DataMap {
}
