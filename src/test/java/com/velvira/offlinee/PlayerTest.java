/*
 * Runs the same play, repeat, page and leave checks on each of the eleven player screens. Each
 * screen is opened by clicking its row in a freshly built list and starting the activity the list
 * asked for. Robolectric's MediaPlayer shadow is given a fixed two-minute track, and the main
 * looper's clock is advanced to make playback progress, so a run of n plays takes n times DURATION
 * of looper time. The newest MediaPlayer created is captured in player, which the checks inspect.
 * The language test stores LANG and changes the JVM default locale, putting the locale back
 * afterwards.
 */
package com.velvira.offlinee;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Jobs 7 to 10 on each of the 11 player screens, opened as MantraList opens them: play, repeat,
 * the two pages, and leaving.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Length of every track in milliseconds, two minutes; playAndComplete advances the looper by
     * this much per play.
     */
    static final int DURATION = 120_000;
    /** The lyrics each screen names, by list position. */
    static final int[] LYRICS = {R.string.vakratunda_lyrics, R.string.app_name, R.string.sukhkarta_lyrics,
            R.string.ekadantaya_lyrics, R.string.lyrics, R.string.lyrics, R.string.lyrics,
            R.string.maha_ganapathi_lyrics, R.string.ganaptithaal_lyrics, R.string.om_shreem_hreem,
            R.string.om_ganesh_lyrics_key};

    /**
     * "{0}" names each run after the player class, for example Sukhkarta for position 2.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Builds pairs of simple class name and list position, eleven in all; MenuTest takes the
        // first ten.
        List<Object[]> screens = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            screens.add(new Object[]{MantraListTest.PLAYERS[i].getSimpleName(), i});
        }
        return screens;
    }

    private final int position;
    private final int[] presetIds;
    private final int[] presetCounts;
    private LocalizedActivity screen;
    private MediaPlayer player;

    public PlayerTest(String name, int position) {
        this.position = position;
        // The screen at position 10 has presets 11, 21 and 51 instead of 3, 7 and 11, so both the
        // button ids and the expected counts change.
        boolean rinnam = position == 10;
        presetIds = rinnam ? new int[]{R.id.btn11times, R.id.btn21times, R.id.btn51times}
                : new int[]{R.id.btn3times, R.id.btn7times, R.id.btn11times};
        presetCounts = rinnam ? new int[]{11, 21, 51} : new int[]{3, 7, 11};
    }

    @Before
    public void openFromTheList() {
        // The create listener fires for each new MediaPlayer, so player ends up as the one made by
        // the most recent open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        screen = open(position);
    }

    static LocalizedActivity open(int position) {
        MantraList list = Robolectric.buildActivity(MantraList.class).setup().get();
        // Passes a null parent and view, with the position as id, and the list still starts the
        // right player.
        list.onItemClick(null, null, position, position);
        // asSubclass checks that the player class is a LocalizedActivity before it is built with
        // the intent the list started.
        return (LocalizedActivity) Robolectric.buildActivity(
                MantraListTest.PLAYERS[position].asSubclass(LocalizedActivity.class),
                shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playPauseStopJumpAndSeek() {
        SeekBar bar = screen.findViewById(R.id.seekBar);
        assertEquals(DURATION, bar.getMax());
        assertShown(false, R.id.btnPause, R.id.btnStop);
        click(R.id.btnForward);
        assertEquals(0, player.getCurrentPosition());

        click(R.id.btnPlay);
        assertTrue(player.isPlaying());
        assertShown(false, R.id.btnPlay);
        assertShown(true, R.id.btnPause, R.id.btnStop);
        // Advancing the looper 1.5 s moves the shadow player's position, and the bar must match it
        // exactly, and again after a further 3 s.
        idleMainLooper(1500, MILLISECONDS);
        int position = player.getCurrentPosition();
        assertTrue(position >= 1500);
        assertEquals(position, bar.getProgress());
        idleMainLooper(3000, MILLISECONDS);
        assertEquals(position + 3000, bar.getProgress());

        click(R.id.btnForward);
        shadowOf(getMainLooper()).idle();
        // Forward adds 50 000 ms, landing on position + 53 000 from position + 3000; Rewind then
        // takes the same 50 000 back.
        assertEquals(position + 53_000, player.getCurrentPosition());
        click(R.id.btnRewind);
        shadowOf(getMainLooper()).idle();
        assertEquals(position + 3000, player.getCurrentPosition());
        // Calls the listener with fromUser true, as a drag would, and expects the player to seek
        // to 30 000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30_000, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(30_000, player.getCurrentPosition());

        click(R.id.btnPause);
        assertFalse(player.isPlaying());
        assertShown(true, R.id.btnPlay);
        assertShown(false, R.id.btnPause, R.id.btnStop);
        // While paused, looper time passes without moving the position or the bar.
        idleMainLooper(1500, MILLISECONDS);
        assertEquals(30_000, player.getCurrentPosition());
        assertEquals(30_000, bar.getProgress());

        click(R.id.btnPlay);
        // Stop right after Play must reset the bar to 0, and Play must work again afterwards.
        click(R.id.btnStop);
        assertFalse(player.isPlaying());
        assertEquals(0, bar.getProgress());
        assertShown(true, R.id.btnPlay);
        assertShown(false, R.id.btnPause, R.id.btnStop);
        click(R.id.btnPlay);
        assertTrue(player.isPlaying());
    }

    @Test
    public void eachPresetPlaysThatManyTimes() {
        // Each preset runs on a newly opened screen, which also releases the previous screen's
        // player.
        for (int p = 0; p < 3; p++) {
            screen = open(position);
            click(presetIds[p]);
            assertCountControlsEnabled(false);
            playAndComplete(presetCounts[p]);
        }
    }

    @Test
    public void typedCountPlaysThatManyTimesAndLocksOnlyThePresets() {
        // Setting the text goes through the field's watcher, which locks the presets but leaves
        // the field usable.
        typeCount("2");
        assertTrue(screen.findViewById(R.id.edit_repeat_count).isEnabled());
        for (int id : presetIds) {
            assertFalse(screen.findViewById(id).isEnabled());
        }
        playAndComplete(2);
    }

    @Test
    public void emptyOrNonNumericCountPlaysOnce() {
        // Non-numeric text counts as no count, so the track plays once.
        typeCount("two");
        playAndComplete(1);
        screen = open(position);
        typeCount("5");
        // Clearing the field after "5" drops the typed count, giving one play again.
        typeCount("");
        playAndComplete(1);
    }

    @Test
    public void stopFreesTheCountControlsAndTheNextPlayIsSingle() {
        click(presetIds[1]);
        click(R.id.btnPlay);
        // One duration of looper time finishes the first of seven plays (twenty-one at position
        // 10), leaving the counter at " 1".
        idleMainLooper(DURATION, MILLISECONDS);
        assertEquals(" 1", counter());
        click(R.id.btnStop);
        assertCountControlsEnabled(true);
        // Stop blanks the counter to a single space and empties the count field, so the next Play
        // plays once.
        assertEquals(" ", counter());
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_repeat_count)).getText().toString());
        playAndComplete(1);
    }

    @Test
    public void aNewScreenReleasesThePlayerOfTheOldOne() {
        click(R.id.btnPlay);
        MediaPlayer old = player;
        open(position);
        // Opening another screen of the same class must release the old player, which Robolectric
        // reports as state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }

    @Test
    public void bhajanAndLyricsPagesShowThisScreensBhajan() {
        ViewGroup tabs = screen.findViewById(R.id.tabLayout);
        ViewGroup pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Bhajan", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Lyrics", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The list is built without setup only to read its titles, which the Bhajan page must
        // match.
        MantraList list = Robolectric.buildActivity(MantraList.class).get();
        assertEquals(list.titles[position], ((TextView) pager.getChildAt(0)).getText().toString());

        tabs.getChildAt(1).performClick();
        // After the Lyrics tab is clicked, the pager's first child is read as the lyrics page: a
        // ScrollView whose only child is the TextView.
        TextView lyrics = (TextView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(LYRICS[position]), lyrics.getText().toString());
        // isAttachedToWindow checks that the lyrics view is in the live view tree.
        assertTrue(lyrics.isAttachedToWindow());
        tabs.getChildAt(0).performClick();
        assertEquals(list.titles[position], ((TextView) pager.getChildAt(0)).getText().toString());
    }

    @Test
    public void backReleasesThePlayerAndFinishes() {
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void upArrowReleasesThePlayerAndFinishes() {
        // The action bar must show the home-as-up arrow before the toolbar's arrow can be clicked.
        assertTrue((screen.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        MantraListTest.upArrow(screen.findViewById(R.id.toolbar)).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void opensInTheStoredLanguageAndInEnglishWhenNoneIsStored() {
        String english = screen.getString(LYRICS[position]);
        assertEquals(english, screen.lyricsKey);
        Locale device = Locale.getDefault();
        // A Hindi device locale must not change the language when nothing is stored; the finally
        // block puts the old default back so later tests are unaffected.
        Locale.setDefault(new Locale("hi"));
        try {
            assertEquals(english, open(position).lyricsKey);
        } finally {
            Locale.setDefault(device);
        }
        // commit writes synchronously, so the next open already reads "hi".
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("LANG", "hi").commit();
        LocalizedActivity hindi = open(position);
        assertEquals("hi", hindi.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNotEquals(english, hindi.lyricsKey);
        assertEquals(hindi.getString(LYRICS[position]), hindi.lyricsKey);
    }

    /**
     * Plays from the start until the run ends, checking the counter after every play. The last
     * play's count is blanked at once: clearing the count field runs its watcher, as the screens
     * say. Play is shown again, so that the track can be played anew.
     */
    private void playAndComplete(int plays) {
        // Example for plays = 3: after one duration the counter is " 1", after two it is " 2", and
        // after the third it is " " with the player stopped.
        click(R.id.btnPlay);
        for (int done = 1; done < plays; done++) {
            idleMainLooper(DURATION, MILLISECONDS);
            assertEquals(" " + done, counter());
            assertTrue(player.isPlaying());
        }
        idleMainLooper(DURATION, MILLISECONDS);
        assertEquals(" ", counter());
        assertFalse(player.isPlaying());
        assertCountControlsEnabled(true);
        assertEquals(0, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
        assertShown(true, R.id.btnPlay);
        assertShown(false, R.id.btnPause, R.id.btnStop);
    }

    /**
     * setText runs any TextWatcher on the field, just as typing would.
     */
    private void typeCount(String count) {
        ((EditText) screen.findViewById(R.id.edit_repeat_count)).setText(count);
    }

    /**
     * Text of the counter view, for example " 2" during a run.
     */
    private String counter() {
        return ((TextView) screen.findViewById(R.id.text_timer)).getText().toString();
    }

    /**
     * Checks the typed-count field and this screen's three preset buttons together.
     */
    private void assertCountControlsEnabled(boolean enabled) {
        assertEquals(enabled, screen.findViewById(R.id.edit_repeat_count).isEnabled());
        for (int id : presetIds) {
            assertEquals(enabled, screen.findViewById(id).isEnabled());
        }
    }

    /**
     * Hidden means GONE, not INVISIBLE.
     */
    private void assertShown(boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(shown ? View.VISIBLE : View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }
}
