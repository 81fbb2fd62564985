/*
 * Stand-in for desugar's runtime (com.google.devtools.build.android.desugar.runtime), the helper the
 * D8/desugar tool writes into code that was compiled for old Android versions. On this platform the
 * throwable's own method does the work.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
