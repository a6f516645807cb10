package com.quavitec.crm.Application;

import android.content.Context;
import android.content.res.Configuration;

import com.quavitec.crm.Utilities.SharedPreferenceHelper;

import java.util.Locale;

/**
 * Applies the saved language, or the device language when none is saved, to a context. The layout
 * direction follows the language, so Arabic screens are drawn right to left.
 */
public class LocaleHelper {

    public static Context setLocale(Context context) {
        String LangIsoName = SharedPreferenceHelper.getSharedPreferenceString(context,
                SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        Locale locale = new Locale(LangIsoName);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }

}
