// Stand-in for the QQ SDK's UserInfo (com.tencent.connect, not served): only the type is used.
package com.tencent.connect;

public class UserInfo {
}
