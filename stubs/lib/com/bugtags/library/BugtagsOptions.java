// Stand-in for the Bugtags SDK's BugtagsOptions (com.bugtags.library, not served): options that
// nothing reads.
package com.bugtags.library;

public class BugtagsOptions {

    public static class Builder {

        /**
         * Ignores each setting, and build() returns empty options, unlike Bugtags, which applies
         * them.
         */
        public Builder crashWithScreenshot(boolean value) {
            return this;
        }

        public Builder trackingLocation(boolean value) {
            return this;
        }

        public Builder trackingCrashLog(boolean value) {
            return this;
        }

        public Builder trackingConsoleLog(boolean value) {
            return this;
        }

        public Builder trackingUserSteps(boolean value) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
