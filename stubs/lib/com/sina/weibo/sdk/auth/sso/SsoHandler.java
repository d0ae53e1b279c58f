// Stand-in for Sina Weibo SDK's SsoHandler (com.sina.weibo.sdk, a sign-in service that can't be had):
// the share screens only declare a field of this type.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
