/*
 * Holds two public string constants, each equal to its own name.
 */
package com.zenbefen.android.factory.player.constants;

public class VideoPlayerConstants {
	public final static String QINIU = "QINIU";
	public final static String NORMAL = "NORMAL";
	
}
