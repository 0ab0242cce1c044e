/*
 * Has Methods.setColorTheme set Constant.theme from Constant.color, then applies that style before
 * super.onCreate so the window is built with it.
 */
package com.lanrovex.statussaverforwa;

import android.app.Activity;
import android.os.Bundle;

import com.lanrovex.statussaverforwa.Utils.Constant;
import com.lanrovex.statussaverforwa.Utils.Methods;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new Methods().setColorTheme();
        setTheme(Constant.theme);
        super.onCreate(savedInstanceState);
    }
}
