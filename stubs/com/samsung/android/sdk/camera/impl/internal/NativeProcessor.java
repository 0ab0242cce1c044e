/*
 * Stand-in for the camera SDK's native core loader. The core here is the Java one in stubs/,
 * which needs no loading, so it is always loaded.
 */
package com.samsung.android.sdk.camera.impl.internal;

public final class NativeProcessor {

    private NativeProcessor() {
    }

    public static boolean checkCoreBaseLoaded() {
        return true;
    }
}
