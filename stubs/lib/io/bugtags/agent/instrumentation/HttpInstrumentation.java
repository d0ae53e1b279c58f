// Stand-in for Bugtags' network instrumentation (io.bugtags.agent, not served): Bugtags wraps a
// connection to record its traffic for crash reports; here the connection is handed back as it is.
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    private HttpInstrumentation() {
    }
}
