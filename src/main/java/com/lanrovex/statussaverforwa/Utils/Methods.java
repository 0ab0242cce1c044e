/*
 * Maps the chosen color in Constant.color to a matching theme style and stores it in
 * Constant.theme, so callers must set the color first and read the theme afterward.
 */
package com.lanrovex.statussaverforwa.Utils;

import com.lanrovex.statussaverforwa.R;

public class Methods {


    /**
     * Uses an exact match on the full ARGB int, alpha included; for example 0xFF4CAF50 selects
     * AppTheme_green, while 0x4CAF50 without the FF alpha falls to the default.
     */
    public void setColorTheme()
    {

        // Hex letter case does not matter in the literals, so 0XFFe91e63 and 0XFFE91E63 are the
        // same value.
        switch (Constant.color)
        {
            case  0XFF4CAF50:
                Constant.theme=R.style.AppTheme_green;
                break;
            case 0XFFFFEB3B:
                Constant.theme=R.style.AppTheme_yellow;
                break;
            case 0XFFFFC107:
                Constant.theme=R.style.AppTheme_amber;
                break;
            case 0XFFFF9800:
                Constant.theme=R.style.AppTheme_orange;
                break;
            case 0XFFFF5722:
                Constant.theme=R.style.AppTheme_dorange;
                break;

            case 0XFFe91e63:
                Constant.theme=R.style.AppTheme_pink;
                break;
            case 0XFFF44336:
                Constant.theme=R.style.AppTheme_red;
                break;

            case 0XFF009688:
                Constant.theme=R.style.AppTheme_teal;
                break;

            case 0XFF00bcd4:
                Constant.theme=R.style.AppTheme_cyan;
                break;

            case 0Xff03a9f4:
                Constant.theme=R.style.AppTheme_skyblue;
                break;

            case 0XFF2196F3:
                Constant.theme=R.style.AppTheme_bluee;
                break;

            case 0XFF3F51B5:
                Constant.theme=R.style.AppTheme_blue;
                break;

            case 0XFF673AB7:
                Constant.theme=R.style.AppTheme_violet;
                break;
            case 0XFF607D8B:
                Constant.theme=R.style.AppTheme_gray;
                break;
            case 0xFFCDDC39:
                Constant.theme=R.style.AppTheme_lime;
                break;
            case 0xFF8BC34A:
                Constant.theme=R.style.AppTheme_lgreen;
                break;
            case 0xFF795548:
                Constant.theme=R.style.AppTheme_brown;
                break;

            // Black is its own case; 0xFF000000 is negative as a Java int, and the switch still
            // matches it exactly.
            case 0XFF000000:
                Constant.theme=R.style.AppTheme_black;
                break;

            case 0XFF9e9e9e:
                Constant.theme=R.style.AppTheme_grey;
                break;
            case 0XFF9C27B0:
                Constant.theme=R.style.AppTheme_darpink;
                break;

            // Any color not listed resets the theme to the base AppTheme rather than keeping the
            // previous one.
            default:
                Constant.theme=R.style.AppTheme;
                break;
        }



    }

}
