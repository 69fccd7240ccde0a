/*
 * Names the layout resources the screens inflate: the main screen, the list, the Bhagavad Gita
 * page, one shared player layout and the language dialog.
 */
package common;

import com.velvira.offlinee.R;

/**
 * Layouts of the screens; the ten players with 3x, 7x and 11x presets share one.
 */
public final class LayoutIds {
    public static final int activityMain = R.layout.activity_main;
    public static final int activityMantraList = R.layout.activity_mantra_list;
    public static final int bhagavadGitaLayout = R.layout.activity_bhagavad_gita;
    /**
     * All nine names hold the activity_player id, so a change to that layout reaches every screen
     * that uses any of them.
     */
    public static final int playerActivity = R.layout.activity_player, playerLayout = R.layout.activity_player,
            activityPlayer = R.layout.activity_player, main = R.layout.activity_player,
            bhajanActivity = R.layout.activity_player, activityGanaptithaal = R.layout.activity_player,
            activityMahaGanapathi = R.layout.activity_player, activitySukhkarta = R.layout.activity_player,
            activity_om_shreem_hreem = R.layout.activity_player;
    /**
     * The three names hold the same dialog layout id.
     */
    public static final int languageDialog = R.layout.dialog_language, dialogLanguage = R.layout.dialog_language,
            language_dialog = R.layout.dialog_language;
}
