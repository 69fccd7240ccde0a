/*
 * Collects string resource ids under the several names the screens use. Values resolve through the
 * context's resources, so a screen put in Hindi by LocaleUtils reads the Hindi text for the same
 * id.
 */
package common;

import com.velvira.offlinee.R;

/**
 * Strings that the screens show, under every name the screens use.
 */
public final class StringIds {
    public static final int appTitle = R.string.app_name;
    /**
     * Each group of names holds one id, so any spelling shows the same text.
     */
    public static final int languageTitle = R.string.language_title, languageDialogTitle = R.string.language_title,
            language_dialog_title = R.string.language_title, dialogTitle = R.string.language_title;
    public static final int languageMessage = R.string.language_message,
            languageDialogMessage = R.string.language_message,
            language_dialog_message = R.string.language_message, dialogMessage = R.string.language_message;
    public static final int aboutMessage = R.string.about_message, about_message = R.string.about_message,
            appInfo = R.string.about_message;
    public static final int vakratundaLyrics = R.string.vakratunda_lyrics;
    /**
     * bhajanLyrics holds the ekadantaya_lyrics id.
     */
    public static final int bhajanLyrics = R.string.ekadantaya_lyrics;
    public static final int sukhkartaLyrics = R.string.sukhkarta_lyrics;
    public static final int mahaGanapathiLyrics = R.string.maha_ganapathi_lyrics;
    public static final int ganaptithaalLyrics = R.string.ganaptithaal_lyrics;
    public static final int om_shreem_hreem = R.string.om_shreem_hreem;
    public static final int lyrics = R.string.lyrics;
}
