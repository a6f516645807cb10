/*
 * Reads and writes typed values in one private preferences file named by PREF_FILE, so every
 * caller shares the same store. Each setter opens the file, writes one key through an editor and
 * calls apply. Each getter returns the stored value, or the caller's default when the key is
 * missing.
 */
package com.quavitec.crm.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {

    /**
     * All six methods open this same file in private mode. Renaming it leaves values saved under
     * the old name unread.
     */
    private static final String PREF_FILE          = "PREF";

    /**
     * Key strings and language codes shared with callers. A value is found only by the exact
     * string it was saved under.
     */
    public static String LOGIN_AUTO  = "login_auto";
    public static String UPDATE_USERDATA  = "userdata";
    public static String REMEMBER_ME  = "remember_me";
    public static String FINGERPRINT_ON  = "finger_print_on";
    public static String FINGERPRINT_SAVED  = "fingerprint_saved";
    public static String EN_LANG  = "en";
    public static String TUK_LANG  = "en";
    public static String FR_LANG  = "en";
    public static String AR_LANG  = "ar";
    public static String LANGUAGE_KEY  = "language";





    public static void setSharedPreferenceString(Context context, String prefKey, String prefVal){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(prefKey, prefVal);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after the call already sees the new value.
        editor.apply();
    }

    public static void setSharedPreferenceInt(Context context, String prefKey, int prefVal){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(prefKey, prefVal);
        editor.apply();
    }

    public static void setSharedPreferenceBoolean(Context context, String prefKey, boolean prefVal){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(prefKey, prefVal);
        editor.apply();
    }

    /**
     * If the key holds a value of another type, getString throws ClassCastException instead of
     * returning the default.
     */
    public static String getSharedPreferenceString(Context context, String prefKey, String defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(prefKey, defValue);
    }

    public static int getSharedPreferenceInt(Context context, String prefKey, int defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(prefKey, defValue);
    }

    public static boolean getSharedPreferenceBoolean(Context context, String prefKey, boolean defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(prefKey, defValue);
    }

}
