/*
 * An activity that plays one bundled audio track with play, pause, stop, rewind and forward
 * controls, a seek bar and a repeat counter. The repeat target comes from the preset buttons (3, 7
 * or 11) or a typed number, and the completion listener restarts the track until currentRepeat
 * reaches that target. State is shared through the static player and handler and the paused,
 * active and exiting flags, which decide whether updateSeekBar keeps polling the player every 1500
 * ms. The options menu offers a language dialog that saves a preference and restarts the activity,
 * a share chooser and an info dialog; back and toolbar navigation release the player and finish.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

import common.ActivityUtils;
import common.MenuIds;
import common.RawIds;
import common.StringIds;

public class JaiGanesh extends LocalizedActivity implements MediaPlayer.OnPreparedListener {
    private ImageButton playButton, rewindButton, forwardButton, pauseButton, stopButton, repeat3Button, repeat7Button, repeat11Button;
    private SeekBar seekBar;
    private EditText countInput;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Static, so one player is shared by every instance of this screen; onCreate releases any
     * earlier one before creating a new player, and getPlayer exposes it to the listeners.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Set true in onCreate and again in onPrepared.
     */
    static boolean ready;
    /**
     * Created in onCreate; updateSeekBar posts its delayed redraws through it.
     */
    static Handler handler;
    /**
     * Set by releaseAndFinish so that a pending seek bar update returns instead of calling into
     * the released player.
     */
    boolean exiting = false;
    /**
     * Separates a pause from a stop or a completion: while true, updateSeekBar leaves the seek bar
     * at the paused position instead of resetting it to 0.
     */
    boolean paused = false;
    /**
     * Cleared when the last repeat completes and set again by the count input or a preset button;
     * while false, updateSeekBar does nothing.
     */
    boolean active = true;
    /**
     * currentRepeat is the number of the play in progress, starting at 1; repeatCount is how many
     * plays to make in total; parsedCount holds the last typed count, or 1 when the text is not a
     * number.
     */
    int currentRepeat = 1, repeatCount = 1, parsedCount = 1;

    /**
     * exiting must be set before release so that an update already posted to the handler sees it
     * and returns without touching the released player.
     */
    private void releaseAndFinish() {
        exiting = true;
        mediaPlayer.release();
        finish();
    }


    /**
     * Applies the language through LocaleUtils, then restarts this activity through ActivityUtils
     * so its views are rebuilt with the new locale.
     */
    private void applyLanguage(String language) {
        Context localizedContext = common.LocaleUtils.setLocale(JaiGanesh.this, language);
        localizedContext.getResources();
        ActivityUtils.restart(JaiGanesh.this,true);
    }


    /**
     * These static accessors let the anonymous listeners built in onCreate reach this instance's
     * private views.
     */
    static ImageButton getPauseButton(JaiGanesh jaiGanesh) {
        return jaiGanesh.pauseButton;
    }

    static ImageButton getPlayButton(JaiGanesh jaiGanesh) {
        return jaiGanesh.playButton;
    }

    static ImageButton getRepeat3Button(JaiGanesh jaiGanesh) {
        return jaiGanesh.repeat3Button;
    }

    static ImageButton getRepeat7Button(JaiGanesh jaiGanesh) {
        return jaiGanesh.repeat7Button;
    }

    static ImageButton getRepeat11Button(JaiGanesh jaiGanesh) {
        return jaiGanesh.repeat11Button;
    }

    static SeekBar getSeekBar(JaiGanesh jaiGanesh) {
        return jaiGanesh.seekBar;
    }

    static ImageButton getStopButton(JaiGanesh jaiGanesh) {
        return jaiGanesh.stopButton;
    }

    static EditText getCountInput(JaiGanesh jaiGanesh) {
        return jaiGanesh.countInput;
    }

    static void changeLanguage(JaiGanesh jaiGanesh, String language) {
        jaiGanesh.applyLanguage(language);
    }


    static MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    /**
     * The seek bar's maximum is the track duration, so progress is already a position in
     * milliseconds and goes straight to seekTo; the other two parameters are not used.
     */
    public void seekPlayerTo(SeekBar seekBar, int progress, boolean fromUser) {
        mediaPlayer.seekTo(progress);
    }


    /**
     * Builds a dialog around an inflated layout that holds a language spinner; the choice is
     * applied only when the positive button is pressed.
     */
    public void showLanguageDialog() {


        androidx.appcompat.app.AlertDialog.Builder alertbox = new androidx.appcompat.app.AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(common.LayoutIds.languageDialog, null);
        alertbox.setView(dialogView);
        final Spinner languageSpinner = (Spinner) dialogView.findViewById(common.ViewIds.languageSpinner);

        alertbox.setTitle(getResources().getString(StringIds.languageTitle));
        alertbox.setMessage(getResources().getString(StringIds.languageMessage));


        alertbox.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

                // Position 0 maps to "en", position 1 to "hi", and any other position falls back
                // to "en".
                switch (languageSpinner.getSelectedItemPosition()) {
                    case 0:
                        // commit writes the preference synchronously, so it is stored before
                        // changeLanguage restarts the activity.
                        PreferenceManager.getDefaultSharedPreferences(JaiGanesh.this.getApplicationContext()).edit()
                                .putString("LANG", "en").commit();
                        changeLanguage(JaiGanesh.this, "en");
                        break;
                    case 1:
                        PreferenceManager.getDefaultSharedPreferences(JaiGanesh.this.getApplicationContext()).edit()
                                .putString("LANG", "hi").commit();
                        changeLanguage(JaiGanesh.this, "hi");
                        break;

                    default:
                        PreferenceManager.getDefaultSharedPreferences(JaiGanesh.this.getApplicationContext()).edit()
                                .putString("LANG", "en").commit();
                        changeLanguage(JaiGanesh.this, "en");
                        break;

                }

            }
        });

        // The empty handler only lets the dialog close without changing anything.
        alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
            }
        });
        final androidx.appcompat.app.AlertDialog dialog = alertbox.create();
        dialog.show();
    }

    /**
     * Copies the player position to the seek bar and, while the track plays, posts itself again
     * 1500 ms later. The chain ends once playback stops, active is cleared or the activity is
     * exiting.
     */
    public void     updateSeekBar() {

        if (exiting) return;

        if (!active) {
            return;
        }

        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        // After a stop or a completion the bar returns to 0; after a pause, paused is true, so the
        // bar keeps the position it had.
        if (!mediaPlayer.isPlaying() && !paused) {
            seekBar.setProgress(0);
        }

        // When nothing is playing no new update is posted, so the next start (play button) has to
        // call updateSeekBar again to restart the chain.
        if (mediaPlayer.isPlaying()) {
            Runnable updater = new Runnable() {
                public void run() {
                    updateSeekBar();
                }
            };
            handler.postDelayed(updater, 1500);
        }
    }


    /**
     * The base context is wrapped by LocaleUtils.onAttach before the activity attaches to it, so
     * resources looked up later come from that wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(common.LocaleUtils.onAttach(newBase));
    }




    /**
     * Back goes through exit, so the player is released before the activity finishes.
     */
    @Override
    public void onBackPressed() {

        exit();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(common.LayoutIds.main);

        bhajanIndex = 1;
        lyricsKey = getResources().getString( common.StringIds.appTitle);

        playButton = findViewById(common.ViewIds.playButton);
        pauseButton = findViewById(common.ViewIds.pauseButton);
        stopButton = findViewById(common.ViewIds.stopButton);
        seekBar = findViewById(common.ViewIds.seekBar);

        repeat3Button = findViewById(common.ViewIds.repeat3Button);
        repeat7Button = findViewById(common.ViewIds.repeat7Button);
        repeat11Button = findViewById(common.ViewIds.repeat11Button);
        viewPager = findViewById(common.ViewIds.viewPager);

        rewindButton = findViewById(common.ViewIds.rewindButton);
        forwardButton = findViewById(common.ViewIds.forwardButton);

        iconTopLeft = findViewById(common.ViewIds.iconTopLeft);
        iconTopRight = findViewById(common.ViewIds.iconTopRight);
        iconMidLeft = findViewById(common.ViewIds.iconMidLeft);
        iconMidRight = findViewById(common.ViewIds.iconMidRight);
        iconBottomLeft = findViewById(common.ViewIds.iconBottomLeft);
        iconBottomRight = findViewById(common.ViewIds.iconBottomRight);
        iconCenter = findViewById(common.ViewIds.iconCenter);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout = findViewById(common.ViewIds.tabLayout);
        toolbar = findViewById(common.ViewIds.toolbar);

        setSupportActionBar(toolbar);

        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar, and its up arrow is routed to onBackPressed below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set the ViewPager adapter for the ViewPager
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (mediaPlayer != null) mediaPlayer.release();
        // MediaPlayer.create returns a player that is already prepared, so the play button can
        // call start without a prepare step.
        mediaPlayer = MediaPlayer.create(this, RawIds.bhajan);
        seekBar.setMax(0);
        // Max is set to the duration in milliseconds, so one progress unit equals one millisecond
        // of audio.
        seekBar.setMax(mediaPlayer.getDuration());

        countInput = findViewById(common.ViewIds.countInput);
        // Each edit of the count field resets the cycle. For example, "5" gives repeatCount 5,
        // while "", "abc" or a number too large for an int throw NumberFormatException and give 1.
        countInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {

                    String countString = JaiGanesh.getCountInput(JaiGanesh.this).getText().toString();

                    // A typed 0 or a negative number is accepted as is; currentRepeat (1) is then
                    // never below repeatCount, so playback ends after the first completion.
                    parsedCount = new Integer(countString);
                } catch (NumberFormatException nfe) {
                    parsedCount = 1;
                }
                currentRepeat = 1;
                repeatCount = parsedCount;

                ((TextView) findViewById(common.ViewIds.statusText)).setText(" ");

                active = true;
                JaiGanesh.getCountInput(JaiGanesh.this).setEnabled(true);
                // While a typed count is in use the preset buttons are disabled, but the field
                // itself stays editable.
                JaiGanesh.getRepeat11Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat3Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat7Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getSeekBar(JaiGanesh.this).setMax(JaiGanesh.getPlayer().getDuration());

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });


        ready = true;


        mediaPlayer.setOnPreparedListener(this);

        // A Handler made with no arguments binds to the looper of the thread running onCreate, so
        // the runnables from updateSeekBar run on the UI thread.
        handler = new Handler();


        seekBar.setMax(mediaPlayer.getDuration());

        // Starts only when not already playing, then swaps play for pause and shows stop, and
        // restarts the seek bar polling.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!JaiGanesh.getPlayer().isPlaying()) {
                    JaiGanesh.getPlayer().start();
                    paused = false;
                    JaiGanesh.getPauseButton(JaiGanesh.this).setVisibility(View.VISIBLE);
                    JaiGanesh.getPlayButton(JaiGanesh.this).setVisibility(View.GONE);
                    JaiGanesh.getStopButton(JaiGanesh.this).setVisibility(View.VISIBLE);

                    updateSeekBar();
                }
            }
        });


        // The presets work like the count field with a fixed target of 3, 7 or 11, but they also
        // disable the count field and all three presets until a stop or a completion enables them
        // again.
        repeat3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentRepeat = 1;
                repeatCount = 3;
                ((TextView) findViewById(common.ViewIds.statusText)).setText(" ");

                active = true;
                JaiGanesh.getCountInput(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat7Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat3Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat11Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getSeekBar(JaiGanesh.this).setMax(JaiGanesh.getPlayer().getDuration());
            }
        });

        repeat7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentRepeat = 1;
                repeatCount = 7;
                ((TextView) findViewById(common.ViewIds.statusText)).setText(" ");

                active = true;

                JaiGanesh.getCountInput(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat3Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat7Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat11Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getSeekBar(JaiGanesh.this).setMax(JaiGanesh.getPlayer().getDuration());

            }
        });

        repeat11Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentRepeat = 1;
                repeatCount = 11;
                ((TextView) findViewById(common.ViewIds.statusText)).setText(" ");

                active = true;
                JaiGanesh.getCountInput(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat3Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat7Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getRepeat11Button(JaiGanesh.this).setEnabled(false);
                JaiGanesh.getSeekBar(JaiGanesh.this).setMax(JaiGanesh.getPlayer().getDuration());
            }
        });

        // Pausing hides both pause and stop, so after a pause only play is shown.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (JaiGanesh.getPlayer().isPlaying()) {
                    paused = true;
                    JaiGanesh.getPlayer().pause();
                    JaiGanesh.getPlayButton(JaiGanesh.this).setVisibility(View.VISIBLE);
                    JaiGanesh.getPauseButton(JaiGanesh.this).setVisibility(View.GONE);
                    JaiGanesh.getStopButton(JaiGanesh.this).setVisibility(View.GONE);
                }
            }
        });

        // Acts only while playing: it stops, resets the counter and text, and enables the count
        // field and presets again.
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (JaiGanesh.getPlayer().isPlaying()) {
                    JaiGanesh.getPlayer().stop();
                    JaiGanesh.getSeekBar(JaiGanesh.this).setProgress(0);
                    JaiGanesh.getSeekBar(JaiGanesh.this).invalidate();
                    JaiGanesh.getCountInput(JaiGanesh.this).setText("");
                    JaiGanesh.getCountInput(JaiGanesh.this).setEnabled(true);
                    currentRepeat = 1;
                    ((TextView) findViewById(common.ViewIds.statusText)).setText(" ");
                    JaiGanesh.getRepeat3Button(JaiGanesh.this).setEnabled(true);
                    JaiGanesh.getRepeat7Button(JaiGanesh.this).setEnabled(true);
                    JaiGanesh.getRepeat11Button(JaiGanesh.this).setEnabled(true);


                    // A stopped MediaPlayer must be prepared again before start can be called, so
                    // prepare runs here; an IOException is printed and otherwise ignored.
                    try {
                        JaiGanesh.getPlayer().prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    paused = false;
                    JaiGanesh.getSeekBar(JaiGanesh.this).setProgress(0);
                    JaiGanesh.getPlayButton(JaiGanesh.this).setVisibility(View.VISIBLE);
                    JaiGanesh.getPauseButton(JaiGanesh.this).setVisibility(View.GONE);
                    JaiGanesh.getStopButton(JaiGanesh.this).setVisibility(View.GONE);
                }
            }
        });

        // Moves the position back by 50000 ms (50 seconds) while playing; when the player is idle
        // it only writes a log line.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (JaiGanesh.getPlayer().isPlaying()) {
                    JaiGanesh.getPlayer().seekTo(JaiGanesh.getPlayer().getCurrentPosition() - 50000);
                } else {
                    Log.e("BhajanPlayer", "play first ");
                }


            }
        });
        // Moves the position forward by 50000 ms while playing; when the player is idle it only
        // writes a log line.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (JaiGanesh.getPlayer().isPlaying()) {

                    JaiGanesh.getPlayer().seekTo(JaiGanesh.getPlayer().getCurrentPosition() + 50000);
                } else {
                    Log.e("BhajanPlayer", "play first ");
                }


            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only drags by the user seek the player; the programmatic setProgress calls in
            // updateSeekBar also raise this callback and must not loop back into seekTo.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekPlayerTo(seekBar, progress, fromUser);
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Replay from the start until the chosen number of repeats has been played
                if (currentRepeat < repeatCount) {
                    ((TextView) findViewById(common.ViewIds.statusText)).setText(" " + currentRepeat);
                    // With repeatCount 3: the first completion shows " 1", sets currentRepeat to 2
                    // and restarts; the second shows " 2", sets it to 3 and restarts; the third
                    // finds 3 < 3 false and takes the final branch, showing " 3" after three
                    // plays.
                    currentRepeat++;
                    JaiGanesh.getSeekBar(JaiGanesh.this).setProgress(0);
                    // The player is rewound to 0 and started again directly, without a
                    // stop/prepare cycle.
                    JaiGanesh.getPlayer().seekTo(0);
                    JaiGanesh.getPlayer().start();
                } else {
                    ((TextView) findViewById(common.ViewIds.statusText)).setText(" " + currentRepeat);
                    // Clearing active ends the seek bar polling until the count field or a preset
                    // button starts a new cycle.
                    active = false;
                    JaiGanesh.getSeekBar(JaiGanesh.this).setProgress(0);
                    JaiGanesh.getSeekBar(JaiGanesh.this).invalidate();
                    JaiGanesh.getCountInput(JaiGanesh.this).setText("");
                    JaiGanesh.getCountInput(JaiGanesh.this).setEnabled(true);
                    JaiGanesh.getRepeat3Button(JaiGanesh.this).setEnabled(true);
                    JaiGanesh.getRepeat11Button(JaiGanesh.this).setEnabled(true);
                    JaiGanesh.getRepeat7Button(JaiGanesh.this).setEnabled(true);
                    JaiGanesh.getPlayButton(JaiGanesh.this).setVisibility(View.VISIBLE);
                    JaiGanesh.getPauseButton(JaiGanesh.this).setVisibility(View.GONE);
                    JaiGanesh.getStopButton(JaiGanesh.this).setVisibility(View.GONE);

                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the language item returns true directly; the share and info branches fall through
        // to the superclass call at the end.
        if (item.getItemId() == common.ViewIds.changeLanguageItem) {

            showLanguageDialog();
            return true;
        }

        if (item.getItemId() == common.ViewIds.shareItem) {
            // A plain-text ACTION_SEND shown through a chooser, so the user picks which app shares
            // the message.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
        if (item.getItemId() == common.ViewIds.infoItem) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The dialog cannot be cancelled, so it closes only through one of its two buttons.
            androidx.appcompat.app.AlertDialog.Builder alertbox = new androidx.appcompat.app.AlertDialog.Builder(this);


            alertbox.setMessage(getString(StringIds.appInfo));

            alertbox.setCancelable(false);

            // Opens an app-store page through an ACTION_VIEW intent for the parsed URI.
            alertbox.setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {

                    Uri uri = Uri.parse("https://play.google.com/store/apps/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            // A null listener on OK just closes the dialog.
            alertbox.setNegativeButton("OK", null);

            alertbox.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the player for the listener registered in onCreate; it enables the play button and
     * sets ready.
     */
    public void onPrepared(MediaPlayer player) {
        playButton.setEnabled(true);
        ready = true;
    }

    /**
     * Shared by back and toolbar navigation; it releases the player and finishes the activity
     * through releaseAndFinish.
     */
    public void exit() {
        releaseAndFinish();
    }


}
