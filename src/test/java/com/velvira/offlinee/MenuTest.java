/*
 * Checks the language, share and about items of the player menu on the first ten list positions,
 * each screen opened through the list as PlayerTest does. Choosing Hindi must store "hi" under
 * LANG, finish the screen and start it again, and the new screen must resolve its lyrics in Hindi.
 * Choosing English stores "en" and restores the English text. Cancel, share and about each get
 * their own test. Items are taken from the toolbar's menu and passed to onOptionsItemSelected.
 */
package com.velvira.offlinee;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * Jobs 11 to 13 on the ten player screens with a menu: language, share and about.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MenuTest {

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Positions 0 to 9; position 10, OmGaneshRinnam, is left out.
        return PlayerTest.screens().subList(0, 10);
    }

    private final int position;
    /**
     * The same default preferences that LocaleUtils reads the LANG key from.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private LocalizedActivity screen;

    public MenuTest(String name, int position) {
        this.position = position;
    }

    @Before
    public void openFromTheList() {
        // Without media info, Robolectric's MediaPlayer shadow cannot load a track, so every
        // source gets PlayerTest.DURATION.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PlayerTest.DURATION, 0));
        screen = PlayerTest.open(position);
    }

    @Test
    public void hindiRestartsTheScreenInHindiAndEnglishBringsEnglishBack() {
        // The screen opened with nothing stored gives the English text that the later checks
        // compare against.
        String english = screen.lyricsKey;
        LocalizedActivity hindi = chooseLanguage(screen, 1);
        assertEquals("hi", preferences.getString("LANG", null));
        assertEquals("hi", hindi.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotEquals(english, hindi.lyricsKey);
        assertEquals(hindi.getString(PlayerTest.LYRICS[position]), hindi.lyricsKey);
        // A screen opened fresh from the list also reads "hi" from the preferences, so the choice
        // outlives the restart.
        assertEquals(hindi.lyricsKey, PlayerTest.open(position).lyricsKey);

        LocalizedActivity backInEnglish = chooseLanguage(hindi, 0);
        assertEquals("en", preferences.getString("LANG", null));
        assertEquals(english, backInEnglish.lyricsKey);
    }

    @Test
    public void cancelChangesNothing() {
        select(R.id.action_language);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A null read here means the dialog wrote no LANG at all.
        assertNull(preferences.getString("LANG", null));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooserWithTheAppLink() {
        select(R.id.action_share);
        StartScreenTest.assertSharesTheAppLink(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheAboutTextAndOpensTheStore() {
        select(R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.about_message), shadowOf(about).getMessage().toString());
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/", store.getDataString());

        select(R.id.action_about);
        about = ShadowAlertDialog.getLatestAlertDialog();
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(about.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Chooses the spinner's entry in the language dialog, and opens the screen it restarts. */
    private LocalizedActivity chooseLanguage(LocalizedActivity activity, int entry) {
        // select() acts on the screen field, so it is pointed at the activity whose menu is used.
        // The restarted activity returned is not stored there; callers pass it back in to chain
        // choices.
        screen = activity;
        select(R.id.action_language);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner languages = dialog.findViewById(R.id.language_spinner);
        // Spinner entry 0 is English and entry 1 is Hindi, which the entry argument relies on.
        assertEquals("English", languages.getAdapter().getItem(0).toString());
        assertEquals("Hindi", languages.getAdapter().getItem(1).toString());
        languages.setSelection(entry);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getClass().getName(), restart.getComponent().getClassName());
        // Builds the new activity from the very intent the old one started, as the system would on
        // a restart.
        return Robolectric.buildActivity(activity.getClass(), restart).setup().get();
    }

    private void select(int itemId) {
        // The menu lives on the framework Toolbar with id toolbar; the handler is called directly
        // with its item rather than through a click.
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
        screen.onOptionsItemSelected(item);
    }
}
