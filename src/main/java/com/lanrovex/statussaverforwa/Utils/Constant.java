/*
 * Shares mutable static navigation, toggle and color-theme state across the whole app.
 */
package com.lanrovex.statussaverforwa.Utils;

import com.lanrovex.statussaverforwa.R;

import java.io.Serializable;

public class Constant implements Serializable {

    public static Boolean isNavClicked = false;
    public static int nav_clicked;
    public static Boolean isToggle = true;
    /**
     * Starts as the green value, which setColorTheme maps to AppTheme_green.
     */
    public static  int color=   0xFF4CAF50;
    public static  int theme = R.style.AppTheme;
}
