/*
 * Builds MainActivity under Robolectric after setting the static Constant.color, then checks which
 * Constant.theme it settles on and, for 0xFF009688, that the theme's colorPrimary resolves to that
 * same colour.
 */
package com.lanrovex.statussaverforwa;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;

import com.lanrovex.statussaverforwa.Utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Captured as each test's instance is made, before the test runs, so restoreConstant can undo
     * the static changes and no test's colour leaks into the next.
     */
    private final int color = Constant.color;
    private final int theme = Constant.theme;

    @After
    public void restoreConstant() {
        Constant.color = color;
        Constant.theme = theme;
    }

    @Test
    public void startsInTheChosenColour() {
        Constant.color = 0xFF009688;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        assertEquals(0xFF009688, primary.data);
        assertEquals(R.style.AppTheme_teal, Constant.theme);
    }

    @Test
    public void unknownColourKeepsTheAppTheme() {
        // A colour that matches no style must leave the base AppTheme in place.
        Constant.color = 0xFF123456;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(R.style.AppTheme, Constant.theme);
    }
}
