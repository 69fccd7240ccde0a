/*
 * Plays one bundled audio track on a screen with play, pause, stop, seek, skip and repeat
 * controls, plus a tabbed pager and a menu for language, sharing and an about dialog. onCreate
 * finds the views, replaces the single static MediaPlayer and wires every control. The click
 * handlers, the completion listener and the count-field watcher coordinate through the shared
 * flags paused, repeating and finishing and through the repeat counters. Playback progress reaches
 * the seek bar through updateProgress, which reschedules itself on the static Handler every 1.5
 * seconds while the player is playing. Changing language stores a code in default shared
 * preferences and restarts the activity, and leaving the screen releases the player before
 * finishing.
 */
package com.velvira.offlinee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.MenuInflater;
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

public class Omganganpataye extends LocalizedActivity implements MediaPlayer.OnPreparedListener {

    /**
     * Static, so it outlives a single instance; onCreate releases whatever player a previous
     * instance left here before creating a new one, and the listeners reach it through getPlayer.
     */
    private static MediaPlayer player;

    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    private ImageButton repeat3Button;
    private ImageButton repeat7Button;
    private ImageButton repeat11Button;

    private SeekBar seekBar;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private EditText countInput;

    /**
     * Static but recreated in each onCreate, and used only to post the delayed updateProgress
     * callbacks.
     */
    static Handler handler;
    static boolean ready;
    /**
     * Set just before the player is released, so a still-pending updateProgress callback stops at
     * its first check without touching the released player.
     */
    boolean finishing = false;
    /**
     * True after a pause and false after play or stop; updateProgress uses it to keep the seek bar
     * at the paused position instead of resetting it to 0.
     */
    boolean paused = false;
    /**
     * Cleared when the last repetition completes and set again by the preset buttons and the count
     * watcher; while false, updateProgress does nothing.
     */
    boolean repeating = true;

    /**
     * Repeat state read by the completion listener: currentRepeat counts passes starting at 1,
     * totalRepeats is how many passes to play, and requestedRepeats holds the number parsed from
     * the count field before it is copied into totalRepeats.
     */
    int currentRepeat = 1;
    int totalRepeats = 1;
    int requestedRepeats = 1;

    /**
     * Static accessors that the anonymous listeners in onCreate use to reach the player and this
     * activity's views.
     */
    static MediaPlayer getPlayer() {
        return player;
    }

    static ImageButton getPauseButton(Omganganpataye activity) {
        return activity.pauseButton;
    }

    static ImageButton getPlayButton(Omganganpataye activity) {
        return activity.playButton;
    }

    static SeekBar getSeekBar(Omganganpataye activity) {
        return activity.seekBar;
    }

    static ImageButton getStopButton(Omganganpataye activity) {
        return activity.stopButton;
    }

    static ImageButton getRepeat7Button(Omganganpataye activity) {
        return activity.repeat7Button;
    }

    static ImageButton getRepeat3Button(Omganganpataye activity) {
        return activity.repeat3Button;
    }

    static ImageButton getRepeat11Button(Omganganpataye activity) {
        return activity.repeat11Button;
    }

    static EditText getCountInput(Omganganpataye activity) {
        return activity.countInput;
    }

    /**
     * Delegates to restartWithLanguage, which sets the locale and restarts this activity.
     */
    static void applyLanguage(Omganganpataye activity, String language) {
        activity.restartWithLanguage(language);
    }

    /**
     * Seek bar progress is in milliseconds because its maximum is the player's duration, so
     * progress goes straight to seekTo; the other two arguments are ignored.
     */
    public void seekPlayer(SeekBar seekBar, int progress, boolean fromUser) {
        player.seekTo(progress);
    }

    /**
     * Builds a dialog around an inflated spinner. Change maps the selected position to a language
     * code (position 0 gives "en", 1 gives "hi", any other gives "en"), writes it under the key
     * "LANG" in default shared preferences and then restarts with that language. Cancel does
     * nothing.
     */
    public void showLanguageDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(LayoutIds.languageDialog, null);
        builder.setView(dialogView);
        final Spinner languageSpinner = (Spinner) dialogView.findViewById(ViewIds.languageSpinner);
        builder.setTitle(getResources().getString(StringIds.languageDialogTitle));
        builder.setMessage(getResources().getString(StringIds.languageDialogMessage));
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (languageSpinner.getSelectedItemPosition()) {
                    case 0:
                        // commit writes synchronously, so the stored code is in place before the
                        // restart begins.
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        applyLanguage(Omganganpataye.this, "en");
                        break;
                    case 1:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "hi").commit();
                        applyLanguage(Omganganpataye.this, "hi");
                        break;
                    default:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        applyLanguage(Omganganpataye.this, "en");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies the current position into the seek bar and, while the player is playing, posts itself
     * again after 1500 ms. The loop therefore ends by itself once playback pauses, stops or ends,
     * and it also ends when finishing is set or the last repetition has completed.
     */
    public void updateProgress() {
        if (!finishing && repeating) {
            seekBar.setProgress(player.getCurrentPosition());
            // Not playing and not paused means stopped or finished, so the bar goes back to 0; a
            // paused player keeps its position shown.
            if (!player.isPlaying() && !paused) {
                seekBar.setProgress(0);
            }

            if (player.isPlaying()) {
                Runnable updater = new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                };
                handler.postDelayed(updater, 1500);
            }
        }
    }

    /**
     * finishing is set first, so any queued updateProgress callback returns at its first check
     * instead of calling the released player.
     */
    private void releasePlayerAndFinish() {
        finishing = true;
        player.release();
        finish();
    }

    /**
     * Sets the locale through LocaleUtils, then restarts this activity through ActivityUtils.
     */
    private void restartWithLanguage(String language) {
        LocaleUtils.setLocale(this, language).getResources();
        ActivityUtils.restart(this, true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the incoming context through LocaleUtils.onAttach before the framework attaches
        // it, so the resources this screen loads come from the returned context.
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar's up arrow both end here, so either one releases the player and
        // finishes.
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.playerActivity);

        bhajanIndex = 4;
        lyricsKey = getResources().getString(StringIds.lyrics);

        playButton = (ImageButton) findViewById(ViewIds.playButton);
        pauseButton = (ImageButton) findViewById(ViewIds.pauseButton);
        stopButton = (ImageButton) findViewById(ViewIds.stopButton);
        seekBar = (SeekBar) findViewById(ViewIds.seekBar);
        repeat3Button = (ImageButton) findViewById(ViewIds.repeat3Button);
        repeat7Button = (ImageButton) findViewById(ViewIds.repeat7Button);
        repeat11Button = (ImageButton) findViewById(ViewIds.repeat11Button);
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        rewindButton = (ImageButton) findViewById(ViewIds.rewindButton);
        forwardButton = (ImageButton) findViewById(ViewIds.forwardButton);

        iconTopLeft = (ImageView) findViewById(ViewIds.iconTopLeft);
        iconTopRight = (ImageView) findViewById(ViewIds.iconTopRight);
        iconMidLeft = (ImageView) findViewById(ViewIds.iconMidLeft);
        iconMidRight = (ImageView) findViewById(ViewIds.iconMidRight);
        iconBottomLeft = (ImageView) findViewById(ViewIds.iconBottomLeft);
        iconBottomRight = (ImageView) findViewById(ViewIds.iconBottomRight);
        iconCenter = (ImageView) findViewById(ViewIds.iconCenter);

        // The pager adapter is built on the support fragment manager and bound to the view pager
        // below; the tab layout then takes its tabs from that pager.
        pagerAdapter = new LocalizedActivity.TabPagerAdapter(getSupportFragmentManager());

        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);

        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (player != null) player.release();
        // MediaPlayer.create returns a player that is already prepared, so its duration can be
        // read for the seek bar right away.
        player = MediaPlayer.create(Omganganpataye.this, RawIds.bhajanAudio);

        seekBar.setMax(0);
        // The maximum is the track length in milliseconds, which puts seek bar progress and player
        // positions in the same unit.
        seekBar.setMax(player.getDuration());

        countInput = (EditText) findViewById(ViewIds.countInput);

        countInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    String countString = getCountInput(Omganganpataye.this).getText().toString();
                    // Parses the typed count. An empty or non-numeric field throws
                    // NumberFormatException and falls back to 1, so typing 5 gives totalRepeats 5,
                    // while clearing the field gives 1.
                    requestedRepeats = new Integer(countString);
                } catch (NumberFormatException e) {
                    requestedRepeats = 1;
                }
                // Any edit restarts the repeat count and disables the three preset buttons but
                // keeps this field enabled, so the number can still be changed. The stop handler
                // and the completion listener clear this field, which runs this watcher again.
                currentRepeat = 1;
                totalRepeats = requestedRepeats;
                ((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
                repeating = true;
                getCountInput(Omganganpataye.this).setEnabled(true);
                getRepeat7Button(Omganganpataye.this).setEnabled(false);
                getRepeat3Button(Omganganpataye.this).setEnabled(false);
                getRepeat11Button(Omganganpataye.this).setEnabled(false);
                getSeekBar(Omganganpataye.this).setMax(getPlayer().getDuration());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        ready = true;

        player.setOnPreparedListener(this);
        handler = new Handler();
        seekBar.setMax(player.getDuration());

        // Starts only when not already playing, swaps the play button for pause and stop, and
        // starts the progress loop.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!getPlayer().isPlaying()) {
                    getPlayer().start();
                    paused = false;
                    getStopButton(Omganganpataye.this).setVisibility(View.VISIBLE);
                    getPauseButton(Omganganpataye.this).setVisibility(View.VISIBLE);
                    getPlayButton(Omganganpataye.this).setVisibility(View.GONE);
                    updateProgress();
                }
            }
        });

        // Each preset button fixes totalRepeats at 3, 7 or 11 and locks the count field and all
        // presets until stop or the final completion enables them again.
        repeat3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentRepeat = 1;
                totalRepeats = 3;
                ((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
                repeating = true;
                getCountInput(Omganganpataye.this).setEnabled(false);
                getRepeat7Button(Omganganpataye.this).setEnabled(false);
                getRepeat3Button(Omganganpataye.this).setEnabled(false);
                getRepeat11Button(Omganganpataye.this).setEnabled(false);
                getSeekBar(Omganganpataye.this).setMax(getPlayer().getDuration());
            }
        });

        repeat7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentRepeat = 1;
                totalRepeats = 7;
                ((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
                repeating = true;
                getCountInput(Omganganpataye.this).setEnabled(false);
                getRepeat3Button(Omganganpataye.this).setEnabled(false);
                getRepeat7Button(Omganganpataye.this).setEnabled(false);
                getRepeat11Button(Omganganpataye.this).setEnabled(false);
                getSeekBar(Omganganpataye.this).setMax(getPlayer().getDuration());
            }
        });

        repeat11Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentRepeat = 1;
                totalRepeats = 11;
                ((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
                repeating = true;
                getCountInput(Omganganpataye.this).setEnabled(false);
                getRepeat3Button(Omganganpataye.this).setEnabled(false);
                getRepeat7Button(Omganganpataye.this).setEnabled(false);
                getRepeat11Button(Omganganpataye.this).setEnabled(false);
                getSeekBar(Omganganpataye.this).setMax(getPlayer().getDuration());
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getPlayer().isPlaying()) {
                    // paused is set before pausing, so the next updateProgress pass keeps the
                    // paused position instead of zeroing the bar.
                    paused = true;
                    getPlayer().pause();
                    getPlayButton(Omganganpataye.this).setVisibility(View.VISIBLE);
                    getPauseButton(Omganganpataye.this).setVisibility(View.GONE);
                    getStopButton(Omganganpataye.this).setVisibility(View.GONE);
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {

            // Acts only while playing; after a pause this button is hidden, so a paused track is
            // resumed with play rather than stopped here.
            public void onClick(View v) {
                if (getPlayer().isPlaying()) {
                    // After stop, a MediaPlayer must be prepared again before start, so prepare is
                    // called synchronously further down; an IOException there is only printed.
                    getPlayer().stop();
                    getSeekBar(Omganganpataye.this).setProgress(0);
                    getSeekBar(Omganganpataye.this).invalidate();
                    // Clearing the field runs the count watcher, which resets totalRepeats to 1
                    // and disables the presets. The presets are therefore enabled after this line;
                    // moving those calls above it would leave them disabled.
                    getCountInput(Omganganpataye.this).setText("");
                    getCountInput(Omganganpataye.this).setEnabled(true);
                    currentRepeat = 1;
                    ((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
                    getRepeat3Button(Omganganpataye.this).setEnabled(true);
                    getRepeat7Button(Omganganpataye.this).setEnabled(true);
                    getRepeat11Button(Omganganpataye.this).setEnabled(true);
                    try {
                        getPlayer().prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    paused = false;
                    getSeekBar(Omganganpataye.this).setProgress(0);
                    getPlayButton(Omganganpataye.this).setVisibility(View.VISIBLE);
                    getPauseButton(Omganganpataye.this).setVisibility(View.GONE);
                    getStopButton(Omganganpataye.this).setVisibility(View.GONE);
                }
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getPlayer().isPlaying()) {
                    // Jumps 50000 ms (50 seconds) back from the current position; when nothing is
                    // playing it only logs.
                    getPlayer().seekTo(getPlayer().getCurrentPosition() - 50000);
                } else {
                    Log.e("devuser", "play first ");
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getPlayer().isPlaying()) {
                    // Same as rewind, 50000 ms forward, and only while playing.
                    getPlayer().seekTo(getPlayer().getCurrentPosition() + 50000);
                } else {
                    Log.e("devuser", "play first ");
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user move the player; progress set by updateProgress and the
                // handlers arrives with fromUser false and is not fed back into seekTo.
                if (fromUser == true) {
                    seekPlayer(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Replay until the requested number of repetitions is reached
                if (currentRepeat < totalRepeats) {
                    ((TextView) findViewById(ViewIds.repeatCountText)).setText(" " + currentRepeat);
                    // Example with totalRepeats 3: the first completion shows 1 and moves to 2,
                    // the second shows 2 and moves to 3, and the third fails the test and shows 3,
                    // so the track plays three times in all.
                    currentRepeat++;
                    getSeekBar(Omganganpataye.this).setProgress(0);
                    getPlayer().seekTo(0);
                    getPlayer().start();
                } else {
                    ((TextView) findViewById(ViewIds.repeatCountText)).setText(" " + currentRepeat);
                    // repeating is cleared to stop updateProgress, but clearing the count field
                    // two lines below runs the watcher, which sets repeating back to true and
                    // resets the counters to 1. The presets are enabled after that call for the
                    // same reason as in the stop handler.
                    repeating = false;
                    getSeekBar(Omganganpataye.this).setProgress(0);
                    getSeekBar(Omganganpataye.this).invalidate();
                    getCountInput(Omganganpataye.this).setText("");
                    getCountInput(Omganganpataye.this).setEnabled(true);
                    getRepeat3Button(Omganganpataye.this).setEnabled(true);
                    getRepeat11Button(Omganganpataye.this).setEnabled(true);
                    getRepeat7Button(Omganganpataye.this).setEnabled(true);
                    getPlayButton(Omganganpataye.this).setVisibility(View.VISIBLE);
                    getPauseButton(Omganganpataye.this).setVisibility(View.GONE);
                    getStopButton(Omganganpataye.this).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the main menu resource; returning true makes it show.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.mainMenu, menu);
        return true;
    }

    // Handle item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The language item returns at once; share and about fall through to the superclass call
        // at the end.
        if (item.getItemId() == ViewIds.actionLanguage) {
            showLanguageDialog();
            return true;
        }

        if (item.getItemId() == ViewIds.actionShare) {
            // Sends a plain-text message through a chooser, so the user picks the app that handles
            // it.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
            startActivity(Intent.createChooser(share, "Share via"));
        }

        if (item.getItemId() == ViewIds.actionAbout) {
            try {
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The about dialog can't be dismissed with back or by tapping outside. Its positive
            // button opens a web address with ACTION_VIEW, and OK just closes it.
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setMessage(getString(StringIds.aboutMessage))
                    .setCancelable(false)
                    .setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("OK", null)
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        playButton.setEnabled(true);
        ready = true;
    }

    /**
     * Public exit path that releases the player and finishes through releasePlayerAndFinish.
     */
    public void exit() {
        releasePlayerAndFinish();
    }

}
