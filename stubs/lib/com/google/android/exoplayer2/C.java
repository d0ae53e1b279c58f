// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the constants AudioService
// uses. The content types name the kind of stream an address points at (see util.Util).
package com.google.android.exoplayer2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /** A time or duration not known (yet). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** One of the TYPE_ constants. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    private C() {
    }
}
