// Stand-in for the QQ SDK's QQAuth (com.tencent.connect.auth, not served): holds the QQ session that
// the Tencent stand-in's login made, per app id, until logout.
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Every QQAuth with one app id shares a static session here, so a new instance sees the token from
 * Tencent.login; in the QQ SDK each instance holds its own QQToken.
 */
public class QQAuth {

    private static final Map<String, QQToken> SESSIONS = new HashMap<String, QQToken>();
    private final String appId;

    /** A signed-in token; empty before login. */
    public static class QQToken {
        private String accessToken;
        private long expireTimeInSecond;

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpireTimeInSecond() {
            return expireTimeInSecond;
        }
    }

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        synchronized (SESSIONS) {
            QQToken token = SESSIONS.get(appId);
            if (token == null) {
                token = new QQToken();
                SESSIONS.put(appId, token);
            }
            return token;
        }
    }

    public void setSession(String accessToken, long expireTimeInSecond) {
        QQToken token = getQQToken();
        token.accessToken = accessToken;
        token.expireTimeInSecond = expireTimeInSecond;
    }

    public boolean isSessionValid() {
        return getQQToken().accessToken != null;
    }

    public void logout(Context context) {
        synchronized (SESSIONS) {
            SESSIONS.remove(appId);
        }
    }
}
