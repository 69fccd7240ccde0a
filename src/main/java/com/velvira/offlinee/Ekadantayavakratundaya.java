/*
 * Plays one bundled audio track on a tabbed screen with play, pause, stop, seek, skip and repeat
 * controls, and a menu for language, sharing and an about dialog. onCreate binds the views,
 * replaces any earlier static MediaPlayer with a new one and wires every listener. The completion
 * listener drives repeats by comparing currentRepeat with repeatTarget and restarting from zero
 * until the target is reached. updateProgress reposts itself on the static handler while audio
 * plays, keeping the seek bar in step. Back press and toolbar navigation both end in
 * releaseAndFinish, which sets released before releasing the player so that a pending progress
 * update returns early.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

import common.MenuIds;
import common.RawIds;
import common.StringIds;

public class Ekadantayavakratundaya extends LocalizedActivity implements
        MediaPlayer.OnPreparedListener {

    /**
     * Applies lang through LocaleUtils.setLocale and then restarts this activity; its only caller
     * is changeLanguage, which the language dialog uses after saving the choice.
     */
    private void restartWithLanguage(String lang) {
        common.LocaleUtils.setLocale(this, lang).getResources();
        common.ActivityUtils.restart(this, true);
    }
    /**
     * Static, so one player is shared by every instance in the process; onCreate releases the
     * previous one before creating its own, and getMediaPlayer hands this same object to all
     * listeners.
     */
    static MediaPlayer mp;
    private ImageButton playButton;
    private ImageButton rewind;
    private ImageButton forwardButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton repeat3;
    private ImageButton repeat7;
    private ImageButton repeat11;

    private SeekBar seekBar;
    /**
     * Set only by releaseAndFinish; once true, updateProgress returns before it touches the
     * released player.
     */
    boolean released = false;
    static boolean prepared;
    /**
     * True only after the pause button acts, so updateProgress leaves the bar at the paused
     * position instead of resetting it to 0; play clears it.
     */
    boolean paused = false;

    private ViewPager viewPager;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    /**
     * Cleared when the final repeat finishes, which stops the updateProgress loop; each repeat
     * choice and each change to the count input set it again.
     */
    boolean repeating = true;
    /**
     * Number of the play now running, starting at 1; compared with repeatTarget on each
     * completion.
     */
    int currentRepeat = 1;
    /**
     * Created in onCreate with no looper argument, so it posts to the main thread that created it.
     */
    static Handler handler;
    /**
     * Total plays wanted: 3, 7 or 11 from the buttons, or the typed count; the initial 1 means a
     * single play.
     */
    int repeatTarget = 1;
    /**
     * Last value parsed from countInput, or 1 when the text is empty or not a whole number.
     */
    int repeatCount = 1;
    private EditText countInput;

    /**
     * released is set first so that an updateProgress runnable already posted to the handler
     * returns without calling the released player.
     */
    private void releaseAndFinish() {
        this.released = true;
        mp.release();
        this.finish();
    }
    // Audio seek bar:

    public void seekPlayerTo(SeekBar seekBar, int progress, boolean fromUser) {
        mp.seekTo(progress);
    }

    /**
     * Builds a dialog around a language spinner; Change stores the choice under the LANG
     * preference and restarts, while Cancel only closes the dialog.
     */
    public void showLanguageDialog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        LayoutInflater layoutInflaterAndroid = getLayoutInflater();


        final View dialogView = layoutInflaterAndroid.inflate(common.LayoutIds.languageDialog, null);

        alertDialog.setView(dialogView);

        final Spinner spinner = dialogView.findViewById(common.ViewIds.languageSpinner);

        alertDialog.setTitle(this.getResources().getString(common.StringIds.languageDialogTitle));

        alertDialog.setMessage(this.getResources().getString(common.StringIds.languageDialogMessage));
        alertDialog.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Position 0 maps to "en" and 1 to "hi"; any other position falls back to "en".
                // commit() writes synchronously, so the value is stored before changeLanguage
                // restarts the activity.
                switch(spinner.getSelectedItemPosition())
                {
                    case 0:
                        PreferenceManager.getDefaultSharedPreferences(Ekadantayavakratundaya.this.getApplicationContext()).edit().putString("LANG", "en").commit();
                        changeLanguage(Ekadantayavakratundaya.this, "en");
                        break;
                    case 1:
                        PreferenceManager.getDefaultSharedPreferences(Ekadantayavakratundaya.this.getApplicationContext()).edit().putString("LANG", "hi").commit();
                        changeLanguage(Ekadantayavakratundaya.this, "hi");
                        break;
                    default:
                        PreferenceManager.getDefaultSharedPreferences(Ekadantayavakratundaya.this.getApplicationContext()).edit().putString("LANG", "en").commit();
                        changeLanguage(Ekadantayavakratundaya.this, "en");
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /**
     * Polls the player and reposts itself while audio plays. Example: playing at 42000 ms, the bar
     * is set to 42000 and another check is queued. Once playback has stopped or finished and is
     * not paused, the bar goes back to 0 and no further check is queued. When paused, the bar
     * keeps its position and the loop ends until play calls this again.
     */
    public void updateProgress() {
        if (released || !repeating)
            return;
        seekBar.setProgress(mp.getCurrentPosition());
        if (!mp.isPlaying() && !paused)
            seekBar.setProgress(0);

        if (mp.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    updateProgress();
                }
            };
            // Checks run 1500 ms apart, so the bar moves in steps of about 1.5 seconds.
            handler.postDelayed(notification, 1500);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleUtils.onAttach before the superclass sees it, so
        // resources resolve in the stored language from the start.
        Context context = common.LocaleUtils.onAttach(newBase);
        super.attachBaseContext(context);
    }
    @Override
    public void onBackPressed() {
        closeActivity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(common.LayoutIds.bhajanActivity);

        bhajanIndex = 3;
        lyricsKey = getResources().getString(common.StringIds.bhajanLyrics);

        playButton = findViewById(common.ViewIds.playButton);
        pauseButton = findViewById(common.ViewIds.pauseButton);
        stopButton = findViewById(common.ViewIds.stopButton);
        seekBar = findViewById(common.ViewIds.seekBar);
        repeat3 = findViewById(common.ViewIds.repeat3Button);
        repeat7 = findViewById(common.ViewIds.repeat7Button);
        repeat11 = findViewById(common.ViewIds.repeat11Button);
        viewPager = findViewById(common.ViewIds.viewPager);
        rewind = findViewById(common.ViewIds.rewindButton);
        forwardButton = findViewById(common.ViewIds.forwardButton);

        iconTopLeft = findViewById(common.ViewIds.iconTopLeft);
        iconTopRight = findViewById(common.ViewIds.iconTopRight);
        iconMidLeft = findViewById(common.ViewIds.iconMidLeft);
        iconMidRight = findViewById(common.ViewIds.iconMidRight);
        iconBottomLeft = findViewById(common.ViewIds.iconBottomLeft);
        iconBottomRight = findViewById(common.ViewIds.iconBottomRight);
        iconCenter = findViewById(common.ViewIds.iconCenter);

        pagerAdapter = new LocalizedActivity.TabPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(common.ViewIds.tabLayout);

        toolbar = (Toolbar) findViewById(common.ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; the listener below sends it to onBackPressed, so leaving by the
        // toolbar also releases the player.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // Called after the adapter is set, so the tabs are built from that adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (mp != null) mp.release();
        // MediaPlayer.create returns a player that is already prepared, so play can call start
        // without a prepare step.
        mp = MediaPlayer.create(this, RawIds.bhajanAudio);
        seekBar.setMax(0);
        seekBar.setMax(mp.getDuration());

        countInput = findViewById(common.ViewIds.countInput);
        // A custom repeat count typed by the user; anything unparsable counts as 1
        countInput.addTextChangedListener(new TextWatcher() {

            // Parses the typed count, for example "5" gives five plays, while "" or "abc" throws
            // and falls back to 1. It then restarts the counter at 1, clears the shown count and
            // disables the three preset buttons so that only the typed value applies. Stop and the
            // final completion clear this field, which runs this method and sets repeatTarget to
            // 1.
            public void afterTextChanged(Editable s) {
                try {
                    String str = getCountInput(Ekadantayavakratundaya.this).getText().toString();
                    repeatCount = new Integer(str);
                } catch (NumberFormatException nfe) {
                    repeatCount = 1;
                }

                currentRepeat = 1;
                repeatTarget = repeatCount;
                ((TextView) findViewById(common.ViewIds.repeatCountText)).setText(" "

                );

                repeating = true;
                getCountInput(Ekadantayavakratundaya.this).setEnabled(true);
                getRepeat7Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat3Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat11Button(Ekadantayavakratundaya.this).setEnabled(false);

                getSeekBar(Ekadantayavakratundaya.this).setMax(getMediaPlayer().getDuration());

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        prepared = true;
        mp.setOnPreparedListener(this);
        handler = new Handler();
        seekBar.setMax(mp.getDuration());

        // Starts or resumes only when the player is idle; a paused player resumes at its position.
        // The button swaps for pause and stop, and updateProgress begins polling.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!getMediaPlayer().isPlaying()) {
                    getMediaPlayer().start();
                    paused = false;
                    getStopButton(Ekadantayavakratundaya.this).setVisibility(View.VISIBLE);
                    getPauseButton(Ekadantayavakratundaya.this).setVisibility(View.VISIBLE);
                    getPlayButton(Ekadantayavakratundaya.this).setVisibility(View.GONE);
                    updateProgress();
                }

            }
        });

        // Sets a target of three plays without starting playback; the count input and all three
        // preset buttons stay disabled until stop or the final completion enables them again.
        repeat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRepeat = 1;
                repeatTarget = 3;
                ((TextView) findViewById(common.ViewIds.repeatCountText)).setText(" ");
                repeating = true;
                getCountInput(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat7Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat3Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat11Button(Ekadantayavakratundaya.this).setEnabled(false);

                getSeekBar(Ekadantayavakratundaya.this).setMax(getMediaPlayer().getDuration());
            }
        });

        // Same as the three-play button, but with a target of seven.
        repeat7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentRepeat = 1;
                repeatTarget = 7;
                ((TextView) findViewById(common.ViewIds.repeatCountText)).setText(" ");
                repeating = true;
                getCountInput(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat3Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat7Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat11Button(Ekadantayavakratundaya.this).setEnabled(false);

                getSeekBar(Ekadantayavakratundaya.this).setMax(getMediaPlayer().getDuration());

            }
        });

        // Same as the three-play button, but with a target of eleven.
        repeat11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                currentRepeat = 1;
                repeatTarget = 11;
                ((TextView) findViewById(common.ViewIds.repeatCountText)).setText(" ");
                repeating = true;
                getCountInput(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat3Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat7Button(Ekadantayavakratundaya.this).setEnabled(false);
                getRepeat11Button(Ekadantayavakratundaya.this).setEnabled(false);

                getSeekBar(Ekadantayavakratundaya.this).setMax(getMediaPlayer().getDuration());

            }
        });

        // Acts only while playing; paused is set so updateProgress keeps the bar where it stopped,
        // and only the play button stays visible.
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getMediaPlayer().isPlaying()) {
                    paused = true;
                    getMediaPlayer().pause();
                    getPlayButton(Ekadantayavakratundaya.this).setVisibility(View.VISIBLE);
                    getPauseButton(Ekadantayavakratundaya.this).setVisibility(View.GONE);
                    getStopButton(Ekadantayavakratundaya.this).setVisibility(View.GONE);

                }
            }
        });

        // Acts only while playing. Clearing the count input runs its watcher, which sets the
        // target to 1 and disables the preset buttons, so the buttons are enabled again
        // afterwards.
        stopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (getMediaPlayer().isPlaying()) {
                    getMediaPlayer().stop();
                    getSeekBar(Ekadantayavakratundaya.this).setProgress(0);
                    getSeekBar(Ekadantayavakratundaya.this).invalidate();
                    getCountInput(Ekadantayavakratundaya.this).setText("");
                    getCountInput(Ekadantayavakratundaya.this).setEnabled(true);
                    currentRepeat = 1;
                    ((TextView) findViewById(common.ViewIds.repeatCountText)).setText(" "
                    );
                    getRepeat3Button(Ekadantayavakratundaya.this).setEnabled(true);
                    getRepeat7Button(Ekadantayavakratundaya.this).setEnabled(true);
                    getRepeat11Button(Ekadantayavakratundaya.this).setEnabled(true);
                    try {
                        // After stop() a MediaPlayer must be prepared again before start() is
                        // allowed, which lets play work on the next press; a failure here is only
                        // printed.
                        getMediaPlayer().prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    paused = false;
                    getSeekBar(Ekadantayavakratundaya.this).setProgress(0);
                    getPlayButton(Ekadantayavakratundaya.this).setVisibility(View.VISIBLE);
                    getPauseButton(Ekadantayavakratundaya.this).setVisibility(View.GONE);
                    getStopButton(Ekadantayavakratundaya.this).setVisibility(View.GONE);

                }
            }
        });
        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMediaPlayer().isPlaying()) {
                    // Jumps back 50000 ms, which is 50 seconds, and only while playing; otherwise
                    // it only logs.
                    getMediaPlayer().seekTo(getMediaPlayer().getCurrentPosition() - 50000);
                } else
                    Log.e("playerlog", "play first ");

            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMediaPlayer().isPlaying()) {
                    // Jumps forward 50 seconds on the same terms as rewind.
                    getMediaPlayer().seekTo(getMediaPlayer().getCurrentPosition() + 50000);
                } else
                    Log.e("playerlog", "play first ");
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Drags by the user seek the player; changes made by updateProgress and the reset
                // calls arrive with fromUser false and are ignored.
                if (fromUser) {
                    seekPlayerTo(seekBar, progress, fromUser);
                }
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // With repeatTarget 3, the completions at currentRepeat 1 and 2 show " 1" and "
                // 2", step the counter and restart from 0. The third completion takes the else
                // branch and shows " 3".
                if (currentRepeat < repeatTarget) {

                    ((TextView) findViewById(common.ViewIds.repeatCountText))
                            .setText(" " + currentRepeat);
                    currentRepeat++;
                    getSeekBar(Ekadantayavakratundaya.this).setProgress(0);
                    getMediaPlayer().seekTo(0);
                    getMediaPlayer().start();

                } else {
                    ((TextView) findViewById(common.ViewIds.repeatCountText))
                            .setText(" " + currentRepeat);
                    // Ends the progress loop; the setText("") that follows runs the count watcher,
                    // which sets repeating back to true and disables the presets before the lines
                    // below enable them again.
                    repeating = false;
                    getSeekBar(Ekadantayavakratundaya.this).setProgress(0);
                    getSeekBar(Ekadantayavakratundaya.this).invalidate();
                    getCountInput(Ekadantayavakratundaya.this).setText("");
                    getCountInput(Ekadantayavakratundaya.this).setEnabled(true);
                    getRepeat3Button(Ekadantayavakratundaya.this).setEnabled(true);
                    getRepeat11Button(Ekadantayavakratundaya.this).setEnabled(true);
                    getRepeat7Button(Ekadantayavakratundaya.this).setEnabled(true);
                    getPlayButton(Ekadantayavakratundaya.this).setVisibility(View.VISIBLE);
                    getPauseButton(Ekadantayavakratundaya.this).setVisibility(View.GONE);
                    getStopButton(Ekadantayavakratundaya.this).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.mainMenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Language returns true at once. Share builds a plain-text ACTION_SEND intent shown
        // through a chooser and then falls through to the about check and the superclass call.
        if (item.getItemId()==common.ViewIds.menuLanguage) {
            showLanguageDialog();
            return true;
        }else if(item.getItemId()==common.ViewIds.menuShare){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String shareBody = "Hey! "
                    + "Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }

        if(item.getItemId()==common.ViewIds.menuAbout){
            String Version = "";
            try {
                Version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Not cancelable, so only its buttons close it; the positive button opens a URI with
            // ACTION_VIEW and the negative one just dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(common.StringIds.aboutMessage))
                    .setCancelable(false)
                    .setPositiveButton("Try More Apps!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    final Uri uri = Uri.parse("https://play.google.com/store/apps/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            })

                    .setNegativeButton("OK", null)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("null")
    @Override
    public void onPrepared(MediaPlayer player) {
        playButton.setEnabled(true);
        prepared = true;
    }
    /**
     * Static accessors that take the activity explicitly; the anonymous listeners above reach the
     * views through them.
     */
    static ImageButton getPauseButton(Ekadantayavakratundaya activity) {
        return activity.pauseButton;
    }
    static ImageButton getPlayButton(Ekadantayavakratundaya activity) {
        return activity.playButton;
    }

    static SeekBar getSeekBar(Ekadantayavakratundaya activity) {
        return activity.seekBar;
    }

    static ImageButton getRepeat3Button(Ekadantayavakratundaya activity) {
        return activity.repeat3;
    }

    static ImageButton getRepeat7Button(Ekadantayavakratundaya activity) {
        return activity.repeat7;
    }

    static ImageButton getRepeat11Button(Ekadantayavakratundaya activity) {
        return activity.repeat11;
    }

    static ImageButton getStopButton(Ekadantayavakratundaya activity) {
        return activity.stopButton;
    }

    static EditText getCountInput(Ekadantayavakratundaya activity) {
        return activity.countInput;
    }

    /**
     * Static bridge from the language dialog's click listener to restartWithLanguage.
     */
    static void changeLanguage(Ekadantayavakratundaya activity, String lang) {
        activity.restartWithLanguage(lang);
    }

    /**
     * Returns the shared static player, so listeners always act on whichever player the most
     * recent onCreate created.
     */
    static MediaPlayer getMediaPlayer() {
        return mp;
    }

    /**
     * Reached from onBackPressed, and so from the toolbar arrow as well; it delegates to
     * releaseAndFinish.
     */
    public void closeActivity()
    {
        releaseAndFinish();
    }
}
