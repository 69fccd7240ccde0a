/*
 * Plays one bundled audio track with a repeat counter, a progress bar, a language switch and a
 * share/about menu. onCreate replaces the single static MediaPlayer, wires every button, and the
 * play button starts updateProgress, which reposts itself every 1.5 s on the static handler while
 * the player is playing. The repeat buttons or the typed count set loopTargetCount, and the
 * completion listener compares playLoop with it to either restart from 0 or reset the screen.
 * Stop, completion and the count field's text watcher share playLoop, loopTargetCount and active,
 * and clearing the field runs that watcher, so any enable calls must come after it.
 */
package com.velvira.offlinee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

import common.ActivityUtils;
import common.LayoutIds;
import common.LocaleUtils;
import common.MenuIds;
import common.RawIds;
import common.StringIds;
import common.ViewIds;

/**
 * Screen activity and prepared-listener for the shared player; onPrepared re-enables the play
 * button after a later prepare.
 */
public class Moryarebappa extends LocalizedActivity
        implements MediaPlayer.OnPreparedListener {

    // Player state
    private static MediaPlayer mediaPlayer;
    /**
     * Static, and replaced on each onCreate; updateProgress posts its next poll here.
     */
    static Handler handler;                               // UI loop handler
    static boolean ready = false;                         // set when the player is set up or prepared

    // View references
    private ImageButton playButton, pauseButton, stopButton;
    private ImageButton repeatThreeButton, repeatSevenButton, repeatElevenButton;
    private ImageButton rewindButton, forwardButton;
    private SeekBar seekBar;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager mviewPager;
    /**
     * Its text sets the number of passes; an empty or unparsable value counts as one pass.
     */
    private EditText countInput;

    // Loop control
    boolean released = false;                  // true once the player is released
    /**
     * Set only by the pause button and cleared by play and stop; updateProgress reads it to keep
     * the bar at the paused position instead of zeroing it.
     */
    boolean paused = false;
    /**
     * Gates updateProgress. It is cleared after the final pass and set back to true by the repeat
     * buttons and the text watcher.
     */
    boolean active = true;
    /**
     * 1-based number of the pass now playing; the completion listener compares it with
     * loopTargetCount and then increments it.
     */
    int playLoop = 1;
    int loopTargetCount = 1;   // number of plays before stopping
    int userLoopCount = 1;     // user input

    // Exit player
    private void releaseAndFinish() {
        released = true;
        // released is set before release so a progress callback still queued on the handler
        // returns early instead of touching the released player.
        mediaPlayer.release();
        finish();
    }

    /**
     * Gets a context in the requested language from LocaleUtils, then restarts the activity so the
     * new instance builds its views with that language's strings.
     */
    private void applyLanguage(String lang) {
        Context ctx = LocaleUtils.setLocale(this, lang);
        ctx.getResources();
        ActivityUtils.restart(this, true);
    }

    /**
     * Static accessors that take the activity, used by the anonymous listeners; each returns the
     * view onCreate assigned, or null before onCreate has run.
     */
    static ImageButton getPauseButton(Moryarebappa activity) {
        return activity.pauseButton;
    }

    static ImageButton getPlayButton(Moryarebappa activity) {
        return activity.playButton;
    }

    static ImageButton getRepeatThreeButton(Moryarebappa activity) {
        return activity.repeatThreeButton;
    }

    static ImageButton getRepeatSevenButton(Moryarebappa activity) {
        return activity.repeatSevenButton;
    }

    static ImageButton getRepeatElevenButton(Moryarebappa activity) {
        return activity.repeatElevenButton;
    }

    static SeekBar getSeekBar(Moryarebappa activity) {
        return activity.seekBar;
    }

    static ImageButton getStopButton(Moryarebappa activity) {
        return activity.stopButton;
    }

    static EditText getCountInput(Moryarebappa activity) {
        return activity.countInput;
    }

    static void changeLanguage(Moryarebappa activity, String lang) {
        activity.applyLanguage(lang);
    }

    /**
     * Returns the player created by the most recent onCreate, which all instances share.
     */
    static MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    /**
     * The seek bar's max is the track duration in ms, so progress maps straight onto a player
     * position: dragging to the middle of a 240000 ms track seeks to 120000.
     */
    public void seekToProgress(SeekBar seekBar, int progress, boolean fromUser) {
        mediaPlayer.seekTo(progress);
    }

    // dialog for Language selector
    public void showLanguageDialog() {
        // Builds the dialog from a layout holding the language spinner. Change writes the choice
        // under "LANG" in the default shared preferences and restarts the screen; Cancel only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        // A null root is passed because the dialog supplies the parent when it shows the view.
        View dialogView = inflater.inflate(LayoutIds.dialogLanguage, null);
        builder.setView(dialogView);

        final Spinner spinner = (Spinner) dialogView.findViewById(ViewIds.languageSpinner);

        builder.setTitle(getResources().getString(StringIds.languageTitle));
        builder.setMessage(getResources().getString(StringIds.languageMessage));
        builder.setPositiveButton(
                "Change",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 picks "en" and 1 picks "hi"; any other position falls back to
                        // "en".
                        int position = spinner.getSelectedItemPosition();
                        switch (position) {
                            case 0:
                                // commit writes synchronously, so the choice is stored before the
                                // restart begins.
                                PreferenceManager.getDefaultSharedPreferences(
                                                getApplicationContext())
                                        .edit()
                                        .putString("LANG", "en")
                                        .commit();
                                changeLanguage(Moryarebappa.this, "en");
                                break;
                            case 1:
                                PreferenceManager.getDefaultSharedPreferences(
                                                getApplicationContext())
                                        .edit()
                                        .putString("LANG", "hi")
                                        .commit();
                                changeLanguage(Moryarebappa.this, "hi");
                                break;
                            default:
                                PreferenceManager.getDefaultSharedPreferences(
                                                getApplicationContext())
                                        .edit()
                                        .putString("LANG", "en")
                                        .commit();
                                changeLanguage(Moryarebappa.this, "en");
                                break;
                        }
                    }
                });
        // Its listener has no body; the dialog closes itself on the button press.
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // the progress bar on the player screen
    public void updateProgress() {
        // Polls nothing after release and after the final pass. Each call moves the bar to the
        // current position in ms.
        if (released == false && active == true) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // Stopped but not paused means the track ended or was stopped, so the bar returns to
            // the start; when paused, the bar stays where playback halted.
            if (!mediaPlayer.isPlaying() && paused == false) {
                seekBar.setProgress(0);
            }
            // Reposts only while playing, so a pause, stop or end of track ends the chain at its
            // next tick; only the play button starts a new chain.
            if (mediaPlayer.isPlaying()) {
                Runnable notification =
                        new Runnable() {
                            public void run() {
                                updateProgress();
                            }
                        };
                // Each tick is 1500 ms; for example, a bar at 10000 ms next moves at about 11500
                // ms.
                handler.postDelayed(notification, 1500);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleUtils before anything reads resources, so the
        // activity runs on the context LocaleUtils returns.
        super.attachBaseContext(LocaleUtils.onAttach(base));
    }

    @Override
    public void onBackPressed() {
        // Back releases the shared player and closes the screen, so playback does not continue
        // after leaving.
        exitPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPlayer);
        bhajanIndex = 7;

        lyricsKey = this.getResources().getString(StringIds.lyrics);

        playButton = (ImageButton) findViewById(ViewIds.playButton);
        pauseButton = (ImageButton) findViewById(ViewIds.pauseButton);
        stopButton = (ImageButton) findViewById(ViewIds.stopButton);
        seekBar = (SeekBar) findViewById(ViewIds.seekBar);
        repeatThreeButton = (ImageButton) findViewById(ViewIds.repeatThreeButton);
        repeatSevenButton = (ImageButton) findViewById(ViewIds.repeatSevenButton);
        repeatElevenButton = (ImageButton) findViewById(ViewIds.repeatElevenButton);
        mviewPager = (ViewPager) findViewById(ViewIds.viewPager);
        rewindButton = (ImageButton) findViewById(ViewIds.rewindButton);
        forwardButton = (ImageButton) findViewById(ViewIds.forwardButton);
        iconTopLeft = (ImageView) findViewById(ViewIds.iconTopLeft);
        iconTopRight = (ImageView) findViewById(ViewIds.iconTopRight);
        iconMidLeft = (ImageView) findViewById(ViewIds.iconMidLeft);
        iconMidRight = (ImageView) findViewById(ViewIds.iconMidRight);
        iconBottomLeft = (ImageView) findViewById(ViewIds.iconBottomLeft);
        iconBottomRight = (ImageView) findViewById(ViewIds.iconBottomRight);
        iconCenter = (ImageView) findViewById(ViewIds.iconCenter);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's up arrow is routed to onBackPressed, so up and back both release the
        // player.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        mviewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mviewPager);
        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (mediaPlayer != null) mediaPlayer.release();
        // MediaPlayer.create returns an already prepared player, which is why ready is set without
        // waiting for onPrepared.
        mediaPlayer = MediaPlayer.create(this, RawIds.moryaReBappa);
        seekBar.setMax(0);
        // The seek bar range is set in milliseconds to match getCurrentPosition and seekTo.
        seekBar.setMax(mediaPlayer.getDuration());
        countInput = (EditText) findViewById(ViewIds.countInput);
        countInput.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(
                            CharSequence s, int start, int before, int count) {
                    }

                    @SuppressWarnings("ResultOfMethodCallIgnored")
                    public void afterTextChanged(Editable s) {
                        // Any edit recomputes the target: "5" gives five passes, while "" or "-"
                        // or a value too large for int throws and falls back to 1.
                        try {
                            String countString = getCountInput(Moryarebappa.this).getText().toString();
                            // "0" parses to 0; after the first pass playLoop 1 is not below 0, so
                            // playback stops after one pass.
                            userLoopCount = new Integer(countString);
                        } catch (NumberFormatException e) {
                            userLoopCount = 1;
                        }
                        // Counting restarts at pass 1 on every edit, so changing the number
                        // mid-play starts a fresh count.
                        playLoop = 1;
                        loopTargetCount = userLoopCount;
                        ((TextView) findViewById(ViewIds.loopCountText)).setText(" ");
                        active = true;
                        getCountInput(Moryarebappa.this).setEnabled(true);
                        // The presets are disabled while a typed count is in force; stop and the
                        // final completion re-enable them.
                        getRepeatSevenButton(Moryarebappa.this).setEnabled(false);
                        getRepeatThreeButton(Moryarebappa.this).setEnabled(false);
                        getRepeatElevenButton(Moryarebappa.this).setEnabled(false);
                        getSeekBar(Moryarebappa.this).setMax(getPlayer().getDuration());
                    }
                });
        ready = true;
        // Only matters for later prepare calls, such as the one in the stop handler.
        mediaPlayer.setOnPreparedListener(this);
        // The no-argument Handler binds to the creating thread's looper, so the polls run on the
        // UI thread and may touch views.
        handler = new Handler();
        seekBar.setMax(mediaPlayer.getDuration());

        playButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only starts when idle, so repeated taps never start a second polling
                        // chain alongside a running one.
                        if (!getPlayer().isPlaying()) {
                            getPlayer().start();
                            paused = false;
                            getStopButton(Moryarebappa.this).setVisibility(View.VISIBLE);
                            getPauseButton(Moryarebappa.this).setVisibility(View.VISIBLE);
                            getPlayButton(Moryarebappa.this).setVisibility(View.GONE);
                            // Starts the polling chain that keeps the seek bar in step while
                            // playing.
                            updateProgress();
                        }
                    }
                });

        repeatThreeButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Choosing a preset restarts counting at pass 1 and locks the field and
                        // all three presets until stop or the final completion.
                        playLoop = 1;
                        loopTargetCount = 3;
                        ((TextView) findViewById(ViewIds.loopCountText)).setText(" ");
                        active = true;
                        getCountInput(Moryarebappa.this).setEnabled(false);
                        getRepeatSevenButton(Moryarebappa.this).setEnabled(false);
                        getRepeatThreeButton(Moryarebappa.this).setEnabled(false);
                        getRepeatElevenButton(Moryarebappa.this).setEnabled(false);
                        getSeekBar(Moryarebappa.this).setMax(getPlayer().getDuration());
                    }
                });
        repeatSevenButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        playLoop = 1;
                        // With a target of 7, passes 1 to 6 each restart the track and pass 7 ends
                        // playback: seven passes in all.
                        loopTargetCount = 7;
                        ((TextView) findViewById(ViewIds.loopCountText)).setText(" ");
                        active = true;
                        getCountInput(Moryarebappa.this).setEnabled(false);
                        getRepeatThreeButton(Moryarebappa.this).setEnabled(false);
                        getRepeatSevenButton(Moryarebappa.this).setEnabled(false);
                        getRepeatElevenButton(Moryarebappa.this).setEnabled(false);
                        getSeekBar(Moryarebappa.this).setMax(getPlayer().getDuration());
                    }
                });
        repeatElevenButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        playLoop = 1;
                        loopTargetCount = 11;
                        ((TextView) findViewById(ViewIds.loopCountText)).setText(" ");
                        active = true;
                        getCountInput(Moryarebappa.this).setEnabled(false);
                        getRepeatThreeButton(Moryarebappa.this).setEnabled(false);
                        getRepeatSevenButton(Moryarebappa.this).setEnabled(false);
                        getRepeatElevenButton(Moryarebappa.this).setEnabled(false);
                        getSeekBar(Moryarebappa.this).setMax(getPlayer().getDuration());
                    }
                });

        pauseButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only acts while playing; paused tells updateProgress to keep the bar at
                        // the halted position.
                        if (getPlayer().isPlaying()) {
                            paused = true;
                            getPlayer().pause();
                            getPlayButton(Moryarebappa.this).setVisibility(View.VISIBLE);
                            getPauseButton(Moryarebappa.this).setVisibility(View.GONE);
                            getStopButton(Moryarebappa.this).setVisibility(View.GONE);
                        }
                    }
                });

        stopButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only acts while playing, so stop does nothing when the player is paused.
                        if (getPlayer().isPlaying()) {
                            getPlayer().stop();
                            getSeekBar(Moryarebappa.this).setProgress(0);
                            getSeekBar(Moryarebappa.this).invalidate();
                            // Clearing the field runs the text watcher, which parses "" as 1,
                            // resets the target to one play, sets active back to true and
                            // disables the repeat buttons. The re-enable calls below must stay
                            // after this line or they would be undone.
                            getCountInput(Moryarebappa.this).setText("");
                            getCountInput(Moryarebappa.this).setEnabled(true);
                            playLoop = 1;
                            ((TextView) findViewById(ViewIds.loopCountText)).setText(" ");
                            getRepeatThreeButton(Moryarebappa.this).setEnabled(true);
                            getRepeatSevenButton(Moryarebappa.this).setEnabled(true);
                            getRepeatElevenButton(Moryarebappa.this).setEnabled(true);
                            try {
                                // A stopped MediaPlayer must be prepared again before start,
                                // otherwise the next play tap would fail; a failed prepare is only
                                // logged.
                                getPlayer().prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Clearing paused lets a later poll zero the bar, as a stopped track
                            // should.
                            paused = false;
                            getSeekBar(Moryarebappa.this).setProgress(0);
                            getPlayButton(Moryarebappa.this).setVisibility(View.VISIBLE);
                            getPauseButton(Moryarebappa.this).setVisibility(View.GONE);
                            getStopButton(Moryarebappa.this).setVisibility(View.GONE);
                        }
                    }
                });

        rewindButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps back 50000 ms (50 s) only while playing; otherwise it only logs.
                        if (getPlayer().isPlaying()) {
                            getPlayer()
                                    .seekTo(getPlayer().getCurrentPosition() - 50000);
                        } else {
                            Log.e("tester", "play first ");
                        }
                    }
                });

        forwardButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps forward 50000 ms only while playing; otherwise it only logs.
                        if (getPlayer().isPlaying()) {
                            getPlayer()
                                    .seekTo(getPlayer().getCurrentPosition() + 50000);
                        } else {
                            Log.e("tester", "play first ");
                        }
                    }
                });

        // Seekbar listener
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progress, boolean fromUser) {
                        // updateProgress also changes the bar, and those calls arrive with
                        // fromUser false; filtering them stops the bar from seeking the player
                        // back to its own position.
                        if (fromUser) {
                            seekToProgress(seekBar, progress, fromUser);
                        }
                    }
                });

        // loop control when play ends
        mediaPlayer.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // With a target of 3: after pass 1 the label shows " 1" and playLoop
                        // becomes 2; after pass 2 it shows " 2"; after pass 3 the test fails, " 3"
                        // is shown and playback ends. The label counts completed passes.
                        if (playLoop < loopTargetCount) {
                            ((TextView) findViewById(ViewIds.loopCountText)).setText(" " + playLoop);
                            playLoop++;
                            getSeekBar(Moryarebappa.this).setProgress(0);
                            // Rewinds before start so each repeat plays the whole track; the
                            // polling chain sees isPlaying and keeps running.
                            getPlayer().seekTo(0);
                            getPlayer().start();
                        } else {
                            ((TextView) findViewById(ViewIds.loopCountText)).setText(" " + playLoop);
                            // Clearing active ends the updateProgress polling once the last
                            // pass is done.
                            active = false;
                            // Resets the bar and restores the idle controls: play shown, pause and
                            // stop hidden.
                            getSeekBar(Moryarebappa.this).setProgress(0);
                            getSeekBar(Moryarebappa.this).invalidate();
                            // Clearing the field runs the text watcher: the target drops to 1,
                            // active turns true again and the repeat buttons are disabled. The
                            // enable calls after it must come later to win.
                            getCountInput(Moryarebappa.this).setText("");
                            getCountInput(Moryarebappa.this).setEnabled(true);
                            getRepeatThreeButton(Moryarebappa.this).setEnabled(true);
                            getRepeatElevenButton(Moryarebappa.this).setEnabled(true);
                            getRepeatSevenButton(Moryarebappa.this).setEnabled(true);
                            getPlayButton(Moryarebappa.this).setVisibility(View.VISIBLE);
                            getPauseButton(Moryarebappa.this).setVisibility(View.GONE);
                            getStopButton(Moryarebappa.this).setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the language dialog and consumes the event.
        if (item.getItemId() == ViewIds.actionLanguage) {
            showLanguageDialog();
            return true;
        }

        // Offers a plain-text share message through the system chooser. There is no return here,
        // so the event falls through to the checks below and to super.
        if (item.getItemId() == ViewIds.actionShare) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }

        if (item.getItemId() == ViewIds.actionAbout) {
            // The version stays empty if the package lookup throws.
            String version = "";
            try {
                PackageInfo pInfo =
                        getPackageManager()
                                .getPackageInfo(this.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be cancelled by back or an outside tap; only its two buttons close
            // it.
            builder.setMessage(getString(StringIds.aboutMessage))
                    .setCancelable(false)
                    .setPositiveButton(
                            "Try More Apps!",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    Uri uri =
                                            Uri.parse(
                                                    "https://play.google.com/store/apps/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("OK", null)
                    .show();
        }
        // Items not consumed above, including share and about, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs after a prepare, such as the one after stop, and allows play again.
        playButton.setEnabled(true);
        ready = true;
    }

    // Exit the player
    public void exitPlayer() {
        // Shared by back and the toolbar up arrow through onBackPressed.
        releaseAndFinish();
    }
}
