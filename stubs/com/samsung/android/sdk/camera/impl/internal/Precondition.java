/*
 * Stand-in for the camera SDK's argument checks: only the range check that SCameraImage calls.
 */
package com.samsung.android.sdk.camera.impl.internal;

public final class Precondition {

    private Precondition() {
    }

    public static int checkArgumentInRange(int value, int lower, int upper, String valueName) {
        if (value < lower || value > upper)
            throw new IllegalArgumentException(valueName + " is " + value + ", out of range [" + lower + ", " + upper + "]");
        return value;
    }
}
