/*
 * Holds string keys as public static fields without final, so any code can reassign one at runtime
 * and every later reader sees the new value. Because they are not compile-time constants, they
 * cannot be used as switch case labels and are read from this class at run time instead of being
 * copied into callers. No value has a prefix, and most equal their field name.
 */
package com.zenbefen.android.factory.constants;

public class SolidifyApi {
	public static String collect = "collect";
	public static String newsFont = "newsFont";
	public static String checkin = "checkin";
	public static String downLoadImage = "downLoadImage";
	public static String guide = "guide";
	public static String huancun = "huancun";
	public static String myBaoLiao = "myBaoLiao";
	public static String myComment = "myComment";
	public static String myMessage = "myMessage";
	public static String our = "our";
	public static String pingfen = "pingfen";
	public static String tuisong = "tuisong";
	public static String versionUpdate = "versionUpdate";
	public static String yijian = "yijian";
	public static String newActivity = "newActivity";
	public static String qrcode = "qrcode";
	public static String search = "search";
	public static String usercentermessage = "usercentermessage";
	/**
	 * The value is all lowercase, "videocache", so a comparison against "videoCache" would not
	 * match.
	 */
	public static String videoCache = "videocache";
	public static String Version = "Version";
	public static String browseHistory = "browseHistory";
	public static String neightStyle = "neightStyle";
    public static String userAndSettings = "userAndSettings";
	public static String jifen = "jifen";
	public static String recommendUser = "recommendUser";
	public static String inviterUser = "inviterUser";
	public static String meitu = "meitu";
	public static String weather = "weather";
	public static String userHelp = "userHelp";
	public static String creditsshop = "creditsshop";
    public static String myglod = "myglod";
	public static String tuijian = "tuijian";
}
