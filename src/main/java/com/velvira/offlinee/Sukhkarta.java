/*
 * Plays one bundled audio track on a screen with play, pause, stop, seek, skip and repeat
 * controls, and lets the user switch the app language from the options menu. onCreate binds the
 * views, creates one static MediaPlayer and registers every listener. The seek bar follows
 * playback through updateSeekProgress, which reposts itself every 1500 ms while the player is
 * playing. Repeat state is shared through repeatIndex, repeatLimit and repeatCount: a typed count
 * or one of the 3, 7 or 11 buttons sets the limit, and the completion listener restarts the track
 * until the index reaches it. Stop and the final completion both return the controls to the idle
 * layout, and leaving the screen releases the player and finishes the activity.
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
 * Implements OnPreparedListener so that onPrepared can enable the play button and set the prepared
 * flag once the player reports it is ready.
 */
public class Sukhkarta extends LocalizedActivity implements MediaPlayer.OnPreparedListener {
    /**
     * Separates a pause from a stop or a finished track: updateSeekProgress keeps the bar's
     * position while paused but snaps it to 0 when the player is idle and not paused.
     */
    boolean paused;
    /**
     * Set just before the player is released, so a refresh already queued on the handler returns
     * without touching the released player.
     */
    boolean released;
    /**
     * Gates updateSeekProgress. The completion listener clears it on the final pass, while the
     * count watcher and the repeat buttons set it back to true.
     */
    boolean repeating;
    /**
     * Last value parsed from the count field. It falls back to 1 when the text is empty, not a
     * number or out of int range.
     */
    int repeatCount;
    /**
     * The 1-based number of the pass now playing. Every repeat control and the stop button reset
     * it to 1.
     */
    int repeatIndex;
    /**
     * Number of passes before playback stays stopped. For example, with a limit of 3 the first two
     * completions restart the track and the third ends it.
     */
    int repeatLimit;
    /**
     * Created in onCreate on the main thread, so the seek-bar refreshes it posts run on the UI
     * thread.
     */
    static Handler handler;
    /**
     * Static, so it outlives the activity instance. onCreate releases any player left by an
     * earlier instance before creating a new one.
     */
    private static MediaPlayer mediaPlayer;

    private Toolbar toolbar;


    private TabLayout tabLayout;
    private ViewPager viewPager;
    static boolean prepared;
    private ImageButton playButton, pauseButton, stopButton,rewindButton,forwardButton;
    private ImageButton repeat3Button, repeat7Button, repeat11Button;

    private SeekBar seekBar;

    private EditText countInput;

    /**
     * Starts with a single pass, repeating enabled, and the player neither paused nor released.
     */
    public Sukhkarta() {
        this.released = false;
        this.paused = false;
        this.repeating = true;
        this.repeatIndex = 1;
        this.repeatLimit = 1;
        this.repeatCount = 1;
    }

    /**
     * The flag is set before release() so that a pending updateSeekProgress call sees it and
     * exits; finish() then closes the screen.
     */
    private void releaseAndFinish() {
        this.released = true;
        mediaPlayer.release();
        finish();
    }

    /**
     * Hands the language code to LocaleUtils.setLocale and then restarts this activity through
     * ActivityUtils.restart. The new instance's onCreate releases the static player this instance
     * was using.
     */
    private void restartWithLanguage(String language) {
        LocaleUtils.setLocale(this, language).getResources();
        ActivityUtils.restart(this, true);
    }
    /**
     * These static accessors give the anonymous listeners in onCreate access to the private views
     * of the instance passed in.
     */
    static ImageButton getPauseButton(Sukhkarta sukhkarta) {
        return sukhkarta.pauseButton;
    }

    static ImageButton getPlayButton(Sukhkarta sukhkarta) {
        return sukhkarta.playButton;
    }
    static ImageButton getRepeat3Button(Sukhkarta sukhkarta) {
        return sukhkarta.repeat3Button;
    }

    static ImageButton getRepeat7Button(Sukhkarta sukhkarta) {
        return sukhkarta.repeat7Button;
    }

    static ImageButton getRepeat11Button(Sukhkarta sukhkarta) {
        return sukhkarta.repeat11Button;
    }

    static SeekBar getSeekBar(Sukhkarta sukhkarta) {
        return sukhkarta.seekBar;
    }

    static ImageButton getStopButton(Sukhkarta sukhkarta) {
        return sukhkarta.stopButton;
    }

    static EditText getCountInput(Sukhkarta sukhkarta) {
        return sukhkarta.countInput;
    }

    /**
     * Static entry point used by the language dialog's Change button.
     */
    static void applyLanguage(Sukhkarta sukhkarta, String language) {
        sukhkarta.restartWithLanguage(language);
    }

    static MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    /**
     * Since the bar's maximum is the track duration, progress is a position in milliseconds. For
     * example, dragging to the middle of a 240000 ms track seeks to 120000.
     */
    public void seekPlayerTo(SeekBar seekBar, int progress, boolean fromUser) {
        mediaPlayer.seekTo(progress);
    }

    /**
     * Builds a dialog from the language layout with a spinner in it. Change stores the chosen code
     * under "LANG" in the default shared preferences and restarts the screen in that language;
     * Cancel only closes the dialog.
     */
    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(LayoutIds.dialogLanguage, null);
        builder.setView(dialogView);
        final Spinner languageSpinner = (Spinner) dialogView.findViewById(ViewIds.languageSpinner);
        builder.setTitle(getResources().getString(StringIds.languageTitle));
        builder.setMessage(getResources().getString(StringIds.languageMessage));
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 maps to "en" and position 1 to "hi"; any other position also falls
                // back to "en".
                int position = languageSpinner.getSelectedItemPosition();
                if (position == 0) {
                    // commit() writes synchronously, so the preference is stored before the
                    // restart starts.
                    PreferenceManager.getDefaultSharedPreferences(Sukhkarta.this.getApplicationContext()).edit().putString("LANG", "en").commit();
                    Sukhkarta.applyLanguage(Sukhkarta.this, "en");
                } else if (position == 1) {
                    PreferenceManager.getDefaultSharedPreferences(Sukhkarta.this.getApplicationContext()).edit().putString("LANG", "hi").commit();
                    Sukhkarta.applyLanguage(Sukhkarta.this, "hi");
                } else {
                    PreferenceManager.getDefaultSharedPreferences(Sukhkarta.this.getApplicationContext()).edit().putString("LANG", "en").commit();
                    Sukhkarta.applyLanguage(Sukhkarta.this, "en");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Does nothing once the player is released or while repeating is false. Otherwise it moves the
     * bar to the current position in milliseconds and, while the track is playing, schedules
     * itself again 1500 ms later. The chain therefore ends as soon as playback pauses or stops,
     * and the play button starts it again.
     */
    public void updateSeekProgress() {
        if (!this.released && this.repeating) {
             seekBar.setProgress( mediaPlayer.getCurrentPosition());
            // The player is idle but not paused, meaning it was stopped or reached the end, so the
            // bar returns to 0. A paused track keeps the bar where it stopped.
            if (!mediaPlayer.isPlaying() && !this.paused) {
                 seekBar.setProgress(0);
            }
            if (mediaPlayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        Sukhkarta.this.updateSeekProgress();
                    }
                };
                handler.postDelayed( notification, 1500);
            }
        }
    }

    /**
     * Passes the base context through LocaleUtils.onAttach before the activity uses it, so
     * resources come from the context that call returns.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }

    /**
     * Does not call super. Back, and the toolbar's up arrow that routes here, both release the
     * player and finish through finishPlayback.
     */
    public void onBackPressed() {
        finishPlayback();
    }

    /**
     * Binds the views, sets up the tabs and toolbar, creates the player, and attaches listeners
     * for the count field, buttons, seek bar and track completion.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activitySukhkarta);

        // Screen-specific values are assigned here, before the pager adapter is created below.
        bhajanIndex = 8;
        lyricsKey = getResources().getString(StringIds.sukhkartaLyrics);

        this.playButton = (ImageButton) findViewById(ViewIds.playButton);

        this.pauseButton = (ImageButton) findViewById(ViewIds.pauseButton);

        this.stopButton = (ImageButton) findViewById(ViewIds.stopButton);

        this.seekBar = (SeekBar) findViewById(ViewIds.seekBar);

        this.repeat3Button = (ImageButton) findViewById(ViewIds.repeat3Button);

        this.repeat7Button = (ImageButton) findViewById(ViewIds.repeat7Button);

        this.repeat11Button = (ImageButton) findViewById(ViewIds.repeat11Button);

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
        // The adapter uses the support fragment manager. It is attached to the pager at 235, and
        // the tab layout is then linked to that pager.
        pagerAdapter = new LocalizedActivity.TabPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(this.toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar on the previous
        // line, so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.viewPager.setAdapter(this.pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);



        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (mediaPlayer != null) mediaPlayer.release();
        // MediaPlayer.create returns a player that is already prepared, so its duration can be
        // read on the next lines to size the seek bar.
        mediaPlayer = MediaPlayer.create(this, RawIds.sukhkarta);
        seekBar.setMax(0);
        seekBar.setMax(mediaPlayer.getDuration());
        this.countInput = (EditText) findViewById(ViewIds.countInput);
        // Typing a count starts a custom repeat run. The stop handler and the completion listener
        // both clear this field, so this watcher runs there too: it resets the limit to 1 and
        // repeating to true, and the lines after those calls then enable the preset buttons again.
        this.countInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    String count = Sukhkarta.getCountInput(Sukhkarta.this).getText().toString();
                    // Parses the text. "5" gives a limit of 5, while "" or "abc" throw and give 1.
                    // A value of 0 or below makes the first completion end playback, because 1 <
                    // limit is false.
                    Sukhkarta.this.repeatCount = new Integer(count);
                } catch (NumberFormatException e) {
                    Sukhkarta.this.repeatCount = 1;
                }
                Sukhkarta.this.repeatIndex = 1;
                Sukhkarta.this.repeatLimit = Sukhkarta.this.repeatCount;
                TextView repeatIndicator = (TextView) Sukhkarta.this.findViewById(ViewIds.repeatIndicator);
                repeatIndicator.setText(" ");
                Sukhkarta.this.repeating = true;
                // The field stays editable while the three preset buttons are locked until a stop
                // or the end of the run.
                Sukhkarta.getCountInput(Sukhkarta.this).setEnabled(true);
                Sukhkarta.getRepeat7Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat3Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat11Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getSeekBar(Sukhkarta.this).setMax(Sukhkarta.getPlayer().getDuration());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }
        });
        // Set true right away because create already returned a prepared player.
        prepared = true;
        mediaPlayer.setOnPreparedListener(this);
        handler = new Handler();
        seekBar.setMax(mediaPlayer.getDuration());
        // Acts only when the player is idle. It resumes from the paused position, or after a stop
        // it starts from the beginning of the player prepared again by the stop handler, and then
        // it starts the seek-bar refresh chain.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!Sukhkarta.getPlayer().isPlaying()) {
                    Sukhkarta.getPlayer().start();
                    Sukhkarta.this.paused = false;
                    // While playing, play is hidden and pause and stop are shown.
                    Sukhkarta.getPauseButton(Sukhkarta.this).setVisibility(View.VISIBLE);
                    Sukhkarta.getPlayButton(Sukhkarta.this).setVisibility(View.GONE);
                    Sukhkarta.getStopButton(Sukhkarta.this).setVisibility(View.VISIBLE);
                    Sukhkarta.this.updateSeekProgress();
                }
            }
        });
        // Sets a run of three passes and locks the count field and all preset buttons. Only stop
        // or the end of the run unlocks them.
        this.repeat3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sukhkarta.this.repeatIndex = 1;
                Sukhkarta.this.repeatLimit = 3;
                TextView repeatIndicator = (TextView) Sukhkarta.this.findViewById(ViewIds.repeatIndicator);
                repeatIndicator.setText(" ");
                Sukhkarta.this.repeating = true;
                Sukhkarta.getCountInput(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat7Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat3Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat11Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getSeekBar(Sukhkarta.this).setMax(Sukhkarta.getPlayer().getDuration());
            }
        });
        // Same as the three-pass button, with a limit of seven passes.
        this.repeat7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sukhkarta.this.repeatIndex = 1;
                Sukhkarta.this.repeatLimit = 7;
                TextView repeatIndicator = (TextView) Sukhkarta.this.findViewById(ViewIds.repeatIndicator);
                repeatIndicator.setText(" ");
                Sukhkarta.this.repeating = true;
                Sukhkarta.getCountInput(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat3Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat7Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat11Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getSeekBar(Sukhkarta.this).setMax(Sukhkarta.getPlayer().getDuration());
            }
        });
        // Same as the other presets, with a limit of eleven passes.
        this.repeat11Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sukhkarta.this.repeatIndex = 1;
                Sukhkarta.this.repeatLimit = 11;
                TextView repeatIndicator = (TextView) Sukhkarta.this.findViewById(ViewIds.repeatIndicator);
                repeatIndicator.setText(" ");
                Sukhkarta.this.repeating = true;
                Sukhkarta.getCountInput(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat3Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat7Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getRepeat11Button(Sukhkarta.this).setEnabled(false);
                Sukhkarta.getSeekBar(Sukhkarta.this).setMax(Sukhkarta.getPlayer().getDuration());
            }
        });
        // Hides stop together with pause, so stop can only be pressed while the track is playing.
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Sukhkarta.getPlayer().isPlaying()) {
                    Sukhkarta.this.paused = true;
                    Sukhkarta.getPlayer().pause();
                    Sukhkarta.getPlayButton(Sukhkarta.this).setVisibility(View.VISIBLE);
                    Sukhkarta.getPauseButton(Sukhkarta.this).setVisibility(View.GONE);
                    Sukhkarta.getStopButton(Sukhkarta.this).setVisibility(View.GONE);
                }
            }
        });
        // Acts only while playing. A stopped MediaPlayer must be prepared again before start()
        // will work, so prepare() follows stop(). If prepare throws, the trace is printed and the
        // player is left unprepared.
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Sukhkarta.getPlayer().isPlaying()) {
                    Sukhkarta.getPlayer().stop();
                    Sukhkarta.getSeekBar(Sukhkarta.this).setProgress(0);
                    Sukhkarta.getSeekBar(Sukhkarta.this).invalidate();
                    // Clearing the field runs the count watcher, which resets repeatCount and
                    // repeatLimit to 1.
                    Sukhkarta.getCountInput(Sukhkarta.this).setText("");
                    Sukhkarta.getCountInput(Sukhkarta.this).setEnabled(true);
                    Sukhkarta.this.repeatIndex = 1;
                    ((TextView) Sukhkarta.this.findViewById(ViewIds.repeatIndicator)).setText(" ");
                    Sukhkarta.getRepeat3Button(Sukhkarta.this).setEnabled(true);
                    Sukhkarta.getRepeat7Button(Sukhkarta.this).setEnabled(true);
                    Sukhkarta.getRepeat11Button(Sukhkarta.this).setEnabled(true);
                    Sukhkarta.getPlayButton(Sukhkarta.this).setVisibility(View.VISIBLE);
                    Sukhkarta.getPauseButton(Sukhkarta.this).setVisibility(View.GONE);
                    Sukhkarta.getStopButton(Sukhkarta.this).setVisibility(View.GONE);
                    try {
                        Sukhkarta.getPlayer().prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Sukhkarta.this.paused = false;
                    // The bar is zeroed again after prepare() so it shows the start of the freshly
                    // prepared track.
                    Sukhkarta.getSeekBar(Sukhkarta.this).setProgress(0);
                }
            }
        });
        // Only a user drag seeks the player. The setProgress calls made by updateSeekProgress
        // arrive with fromUser false, so they do not seek back into the player.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    seekPlayerTo(seekBar,progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // seekTo takes milliseconds, so this jumps back 50 seconds. While not playing it only
        // logs.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Sukhkarta.getPlayer().isPlaying()) {
                    Sukhkarta.getPlayer().seekTo(Sukhkarta.getPlayer().getCurrentPosition() - 50000);
                } else {
                    Log.e("PlayerLog", "play first ");
                }
            }
        });
        // Jumps ahead 50 seconds while playing; otherwise it only logs.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Sukhkarta.getPlayer().isPlaying()) {
                    Sukhkarta.getPlayer().seekTo(Sukhkarta.getPlayer().getCurrentPosition() + 50000);
                } else {
                    Log.e("PlayerLog", "play first ");
                }
            }
        });

        // Replays the track until the chosen repeat count is reached
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // With a limit of 3, the first completion shows " 1", moves the index to 2 and
            // restarts the track, and the second shows " 2", moves it to 3 and restarts again. The
            // third completion finds 3 < 3 false and falls through to the idle layout, which shows
            // " 3".
            public void onCompletion(MediaPlayer mp) {
                if (Sukhkarta.this.repeatIndex < Sukhkarta.this.repeatLimit) {
                    TextView repeatIndicator = (TextView) Sukhkarta.this.findViewById(ViewIds.repeatIndicator);
                    repeatIndicator.setText(" " + Sukhkarta.this.repeatIndex);
                    Sukhkarta.this.repeatIndex++;
                    Sukhkarta.getSeekBar(Sukhkarta.this).setProgress(0);
                    Sukhkarta.getPlayer().seekTo(0);
                    Sukhkarta.getPlayer().start();
                    return;
                }
                TextView textView = (TextView) Sukhkarta.this.findViewById(ViewIds.repeatIndicator);
                textView.setText(" " + Sukhkarta.this.repeatIndex);
                // The setText("") at 427 runs the count watcher, which sets this flag back to true
                // and the limit back to 1 for the next play.
                Sukhkarta.this.repeating = false;
                Sukhkarta.getSeekBar(Sukhkarta.this).setProgress(0);
                Sukhkarta.getSeekBar(Sukhkarta.this).invalidate();
                Sukhkarta.getCountInput(Sukhkarta.this).setText("");
                Sukhkarta.getCountInput(Sukhkarta.this).setEnabled(true);
                Sukhkarta.getRepeat3Button(Sukhkarta.this).setEnabled(true);
                Sukhkarta.getRepeat11Button(Sukhkarta.this).setEnabled(true);
                Sukhkarta.getRepeat7Button(Sukhkarta.this).setEnabled(true);
                Sukhkarta.getPlayButton(Sukhkarta.this).setVisibility(View.VISIBLE);
                Sukhkarta.getPauseButton(Sukhkarta.this).setVisibility(View.GONE);
                Sukhkarta.getStopButton(Sukhkarta.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates the main menu; returning true makes it visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.mainMenu, menu);
        return true;
    }

    /**
     * Language opens the dialog and consumes the event. Share sends plain text through a chooser.
     * About shows a dialog that cannot be cancelled, whose positive button opens a web page with
     * ACTION_VIEW. Share and About then fall through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.languageItem) {
            showLanguageDialog();
            return true;
        }
        if (item.getItemId() == ViewIds.shareItem) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
        if (item.getItemId() == ViewIds.aboutItem) {
            try {
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(StringIds.aboutMessage)).setCancelable(false).setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/")));
                }
            }).setNegativeButton("OK", null).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when the player reports it is ready, enabling play and marking the player as prepared.
     */
    public void onPrepared(MediaPlayer player) {
        this.playButton.setEnabled(true);
        prepared = true;
    }

    /**
     * Public exit path used by the back button and the toolbar's up arrow.
     */
    public void finishPlayback() {
        releaseAndFinish();
    }
}
