package common;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Puts a context in the language that the language dialogs store under "LANG" in the default
 * shared preferences.
 */
public final class LocaleUtils {

    /**
     * The context in the stored language, or in the device's language when none is stored.
     */
    public static Context onAttach(Context context) {
        return wrapContextWithDefault(context, Locale.getDefault().getLanguage());
    }

    /**
     * The context in the stored language, or in defaultLanguage when none is stored.
     */
    public static Context wrapContextWithDefault(Context context, String defaultLanguage) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("LANG", defaultLanguage);
        return setLocale(context, language);
    }

    /**
     * A context whose resources resolve in the given language ("en" or "hi").
     */
    public static Context setLocale(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
