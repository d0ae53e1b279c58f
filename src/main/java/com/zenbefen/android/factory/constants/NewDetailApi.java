/*
 * Holds one key string, whose value carries a "publish/" prefix.
 */
package com.zenbefen.android.factory.constants;

public class NewDetailApi {
	public static final String related_content_url = "publish/related_content_url";// 相关接口参数
}
