// Stand-in for Sina Weibo SDK's TextObject (com.sina.weibo.sdk, not served): a post's text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
