/*
 * Holds the preferences name and the folder path fragments, each wrapped in slashes.
 */
package com.lanrovex.statussaverforwa.Utils;

public class Constants
{
    public static String MyPREFERENCES = "PREFS";
   public static final String FOLDER_NAME ="/WhatsApp/";
    public static final String SAVE_FOLDER_NAME ="/Status Saver/";
}
