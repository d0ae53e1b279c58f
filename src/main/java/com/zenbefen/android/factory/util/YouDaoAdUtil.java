/*
 * Declares a class with no fields or methods.
 */
package com.zenbefen.android.factory.util;

public class YouDaoAdUtil {
}
