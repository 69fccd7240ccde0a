/*
 * Robolectric tests of the bhajan list screen. Each of the eleven rows must show its title and
 * icon and start the matching player. Leaving by back or by the toolbar's up arrow must first show
 * a confirm dialog. The list is set up afresh for each test through a field initializer. PLAYERS,
 * in list order, and upArrow are reused by the player and menu tests.
 */
package com.velvira.offlinee;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import common.ViewIds;

/**
 * Jobs 5 and 6: the list of 11 bhajans opens their players; leaving it asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class MantraListTest {
    /**
     * Player classes by list position; position i of the list must start PLAYERS[i].
     */
    static final Class<?>[] PLAYERS = {Vakratunda.class, JaiGanesh.class, Sukhkarta.class,
            Ekadantayavakratundaya.class, Aum_Ekadantaya.class, Moryarebappa.class, Omganganpataye.class,
            MahaGanapathi.class, Ganaptithaal.class, OmShreemHreem.class, OmGaneshRinnam.class};

    private final MantraList list = Robolectric.buildActivity(MantraList.class).setup().get();

    @Test
    public void everyRowShowsItsTitleAndIconAndOpensItsPlayer() {
        ListView songs = list.findViewById(ViewIds.songList);
        assertEquals(11, songs.getAdapter().getCount());
        for (int i = 0; i < 11; i++) {
            // A null convertView makes the adapter build a new row for each position.
            View row = songs.getAdapter().getView(i, null, songs);
            assertEquals(list.titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            ImageView icon = row.findViewById(R.id.icon);
            // Robolectric records the resource id a drawable was created from, so the icon is
            // matched by id.
            assertEquals((int) list.icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            songs.performItemClick(row, i, i);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent its own click started.
            assertEquals(PLAYERS[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksBeforeLeavingAndNoStays() {
        list.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks are delivered through the main looper's queue, so the queue is
        // drained before the dialog and activity state are checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(list.isFinishing());

        list.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void upArrowAsksBeforeLeaving() {
        ViewGroup toolbar = list.findViewById(ViewIds.mantraListToolbar);
        upArrow(toolbar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    /**
     * Returns the first ImageButton among the toolbar's children, taken to be the navigation
     * arrow, and fails the test when there is none.
     */
    static ImageButton upArrow(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no up arrow");
    }
}
