/*
 * Plays one bundled audio track with play, pause, stop, seek, 50-second skips and a repeat
 * counter, next to a tabbed pager, and offers language, share and about entries in the options
 * menu. onCreate finds the views, replaces the static MediaPlayer and installs every listener. The
 * completion listener drives the repeat loop from currentRepeat and totalRepeats, which the 3, 7
 * and 11 buttons or the typed count set. updateProgress polls the player position through the
 * static handler while audio plays. A language choice is stored in default preferences under
 * "LANG" and then the activity restarts; back and toolbar navigation release the player and
 * finish.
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
 * The MediaPlayer, handler and isPrepared are static, so they are shared by every instance of this
 * screen; onCreate relies on that to release a previous instance's player. The repeat counters and
 * the released, paused and repeating flags belong to each instance.
 */
public class Ganaptithaal extends LocalizedActivity implements MediaPlayer.OnPreparedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ImageButton rewindButton, forwardButton, playButton, pauseButton, stopButton, threeTimesButton, sevenTimesButton, elevenTimesButton;
    private SeekBar seekBar;
    private EditText repeatInput;
    /**
     * Created in onCreate with no looper argument, so updateProgress's runnables run on the thread
     * that ran onCreate.
     */
    static Handler handler;

    static boolean isPrepared;

    /**
     * Holds the player from the most recent onCreate; getMediaPlayer hands it to the listeners.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * released stops updateProgress from touching a released player; paused tells a paused player
     * apart from a stopped or finished one when the bar is zeroed; repeating must be true for
     * polling to run at all.
     */
    boolean released = false, paused = false, repeating = true;
    /**
     * currentRepeat is the pass now playing, counted from 1; totalRepeats is the number of passes
     * the completion listener plays; repeatCount is the value parsed from the text field.
     */
    int currentRepeat = 1, totalRepeats = 1, repeatCount = 1;

    /**
     * released is set before release() so a poll still queued on the handler sees it and skips the
     * released player; finish() then closes the screen.
     */
    private void releaseAndFinish() {
        released = true;
        mediaPlayer.release();
        finish();
    }




    /**
     * LocaleUtils.setLocale builds a context for the new language, and ActivityUtils.restart
     * recreates the screen; the new instance's attachBaseContext wraps its base through
     * LocaleUtils.onAttach.
     */
    private void applyLanguage(String lang) {
        Context ctx = LocaleUtils.setLocale(this, lang);
        ctx.getResources();
        ActivityUtils.restart(this, true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocaleUtils.onAttach(newBase);
        super.attachBaseContext(context);
    }

    /**
     * progress is in milliseconds, because onCreate sets the bar's maximum to getDuration(), so it
     * can be passed straight to seekTo.
     */
    public void seekPlayerTo(SeekBar seekBar, int progress, boolean fromUser) {
        mediaPlayer.seekTo(progress);
    }

    /**
     * A self-rescheduling poll: it copies the position into the bar and, while audio plays, posts
     * itself again after 1500 ms, so the bar moves in 1.5 s steps. The chain ends once playback
     * stops, and the play button starts a new one.
     */
    public void updateProgress() {
            if(!released && repeating) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                // Not playing and not paused means stopped or finished, so the bar shows 0 instead
                // of the last position.
                if(!mediaPlayer.isPlaying() && !paused)
                    seekBar.setProgress(0);
                if(mediaPlayer.isPlaying()) {
                    Runnable notification = new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    };
                    handler.postDelayed(notification, 1500);
                }
            }
    }

    /**
     * Spinner position 0 gives "en", 1 gives "hi", and any other position falls back to "en";
     * Cancel closes the dialog and changes nothing.
     */
    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Ganaptithaal.this);
        View view = getLayoutInflater().inflate(LayoutIds.dialogLanguage, null);
        builder.setView(view);

        final Spinner langSpinner = (Spinner)view.findViewById(ViewIds.languageSpinner);
        builder.setTitle(getResources().getString(StringIds.languageDialogTitle));
        builder.setMessage(getResources().getString(StringIds.languageDialogMessage));
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (langSpinner.getSelectedItemPosition()) {
                    case 0:
                        // commit() writes synchronously, so the choice is stored before
                        // setLanguage restarts the activity.
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        Ganaptithaal.setLanguage(Ganaptithaal.this, "en");
                        break;
                    case 1:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "hi").commit();
                        Ganaptithaal.setLanguage(Ganaptithaal.this, "hi");
                        break;
                    default:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        Ganaptithaal.setLanguage(Ganaptithaal.this, "en");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Leaving the screen goes through exitPlayer, which releases the player and calls finish()
     * itself, so super is not called.
     */
    @Override
    public void onBackPressed() {
        exitPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityGanaptithaal);

        bhajanIndex = 11;
        lyricsKey = getResources().getString(StringIds.ganaptithaalLyrics);

        playButton = findViewById(ViewIds.playButton);
        pauseButton = findViewById(ViewIds.pauseButton);
        stopButton = findViewById(ViewIds.stopButton);
        seekBar = findViewById(ViewIds.seekBar);
        threeTimesButton = findViewById(ViewIds.threeTimesButton);
        sevenTimesButton = findViewById(ViewIds.sevenTimesButton);
        elevenTimesButton = findViewById(ViewIds.elevenTimesButton);
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        iconTopLeft = findViewById(ViewIds.iconTopLeft);
        iconTopRight = findViewById(ViewIds.iconTopRight);
        iconMidLeft = findViewById(ViewIds.iconMidLeft);
        iconMidRight = findViewById(ViewIds.iconMidRight);
        iconBottomLeft = findViewById(ViewIds.iconBottomLeft);
        iconBottomRight = findViewById(ViewIds.iconBottomRight);
        iconCenter = findViewById(ViewIds.iconCenter);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        tabLayout = findViewById(ViewIds.tabLayout);

        toolbar = findViewById(ViewIds.toolbar);
        rewindButton = findViewById(ViewIds.rewindButton);
        forwardButton = findViewById(ViewIds.forwardButton);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through onBackPressed, so it also releases the player.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (mediaPlayer != null) mediaPlayer.release();
        // MediaPlayer.create returns a player that is already prepared, so getDuration is valid at
        // once and the bar's maximum can be set from it.
        mediaPlayer = MediaPlayer.create(this, RawIds.ganaptithaalAudio);
        seekBar.setMax(0);
        seekBar.setMax(mediaPlayer.getDuration());
        repeatInput = findViewById(ViewIds.repeatInput);
        // The typed text sets the repeat count: "5" plays five passes, while empty, non-numeric or
        // out-of-int-range text gives 1. A count of 0 or below also plays once, because the
        // completion listener only loops while currentRepeat < totalRepeats. The field stays
        // enabled for editing while the preset buttons are locked.
        repeatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String countString = Ganaptithaal.getRepeatInput(Ganaptithaal.this).getText().toString();
                    repeatCount = new Integer(countString);
                } catch (NumberFormatException e) {
                    repeatCount = 1;
                }

                currentRepeat = 1;
                totalRepeats = repeatCount;
                TextView output = findViewById(ViewIds.output);
                output.setText(" ");
                repeating = true;
                getRepeatInput(Ganaptithaal.this).setEnabled(true);
                getSevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getThreeTimesButton(Ganaptithaal.this).setEnabled(false);
                getElevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getSeekBar(Ganaptithaal.this).setMax(getMediaPlayer().getDuration());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });

        isPrepared = true;
        mediaPlayer.setOnPreparedListener(this);

        handler = new Handler();
        seekBar.setMax(mediaPlayer.getDuration());

        // Only acts when nothing is playing: it clears paused, shows pause and stop, and starts a
        // new poll chain, since the previous chain ended when playback stopped.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Ganaptithaal.getMediaPlayer().isPlaying()) {
                    Ganaptithaal.getMediaPlayer().start();
                    paused = false;
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    updateProgress();
                }
            }
        });

        // Arms three passes starting at pass 1, clears the counter display and locks the field and
        // every preset until stop or the final completion unlocks them; it does not start
        // playback.
        threeTimesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentRepeat = 1;
                totalRepeats = 3;
                TextView output = findViewById(ViewIds.output);
                output.setText(" ");
                repeating = true;
                getRepeatInput(Ganaptithaal.this).setEnabled(false);
                getSevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getThreeTimesButton(Ganaptithaal.this).setEnabled(false);
                getElevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getSeekBar(Ganaptithaal.this).setMax(getMediaPlayer().getDuration());
            }
        });

        // Same as the three-times preset, with seven passes.
        sevenTimesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentRepeat = 1;
                totalRepeats = 7;
                TextView output = findViewById(ViewIds.output);
                output.setText(" ");
                repeating = true;
                getRepeatInput(Ganaptithaal.this).setEnabled(false);
                getThreeTimesButton(Ganaptithaal.this).setEnabled(false);
                getSevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getElevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getSeekBar(Ganaptithaal.this).setMax(getMediaPlayer().getDuration());
            }
        });

        // Same as the three-times preset, with eleven passes.
        elevenTimesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentRepeat = 1;
                totalRepeats = 11;
                TextView output = findViewById(ViewIds.output);
                output.setText(" ");
                repeating = true;
                getRepeatInput(Ganaptithaal.this).setEnabled(false);
                getThreeTimesButton(Ganaptithaal.this).setEnabled(false);
                getSevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getElevenTimesButton(Ganaptithaal.this).setEnabled(false);
                getSeekBar(Ganaptithaal.this).setMax(getMediaPlayer().getDuration());
            }
        });


        // paused is set before pausing so a poll that runs afterwards keeps the bar at its
        // position instead of zeroing it. Stop is hidden while paused, so playback must resume
        // before it can be stopped.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Ganaptithaal.getMediaPlayer().isPlaying()) {
                    paused = true;
                    Ganaptithaal.getMediaPlayer().pause();
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                }
            }
        });

        // Acts only while playing. Clearing the field below runs the text watcher, which sets
        // totalRepeats to 1 and disables the presets, so the presets are re-enabled only after
        // setText.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Ganaptithaal.getMediaPlayer().isPlaying()) {
                    Ganaptithaal.getMediaPlayer().stop();
                    getSeekBar(Ganaptithaal.this).setProgress(0);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                    getSeekBar(Ganaptithaal.this).invalidate();
                    getRepeatInput(Ganaptithaal.this).setText("");
                    getRepeatInput(Ganaptithaal.this).setEnabled(true);
                    currentRepeat = 1;
                    TextView output = findViewById(ViewIds.output);
                    output.setText(" ");
                    getThreeTimesButton(Ganaptithaal.this).setEnabled(true);
                    getSevenTimesButton(Ganaptithaal.this).setEnabled(true);
                    getElevenTimesButton(Ganaptithaal.this).setEnabled(true);

                    // After stop() a MediaPlayer must be prepared again before start() can play,
                    // so prepare() runs here; an IOException is only printed.
                    try {
                        Ganaptithaal.getMediaPlayer().prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    paused = false;
                    getSeekBar(Ganaptithaal.this).setProgress(0);
                }
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Ganaptithaal.getMediaPlayer().isPlaying()) {
                    // Jumps 50000 ms (50 s) back from the current position; nothing happens apart
                    // from a log entry unless audio is playing.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 50000);
                } else {
                    Log.e("player", "play first ");
                }

            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Ganaptithaal.getMediaPlayer().isPlaying()) {
                    // Jumps 50000 ms forward, again only while playing.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 50000);
                } else {
                    Log.e("player", "play first ");
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar
                .OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress,
                                          boolean fromUser) {
                // fromUser separates the user's changes
                // from the seek bar's own progress updates
                if (fromUser)
                {
                    seekPlayerTo(seekBar, progress, fromUser);
                }

            }

            // method called when the user first touches the
            // SeekBar
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            //  method called after the user is done
            // interacting and stops touching the SeekBar
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Decides at the end of each pass whether to loop. With totalRepeats 3: after pass 1 it
        // shows " 1", sets currentRepeat to 2 and restarts; after pass 2 it shows " 2" and
        // restarts; after pass 3 the test 3 < 3 fails, so " 3" is shown and the controls reset.
        // With totalRepeats 1, the else branch runs after the first pass.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (currentRepeat < totalRepeats) {
                    TextView output = findViewById(ViewIds.output);
                    output.setText(" " + currentRepeat);
                    currentRepeat++;
                    getSeekBar(Ganaptithaal.this).setProgress(0);
                    // Rewinds to 0 so the next pass starts from the beginning of the track.
                    Ganaptithaal.getMediaPlayer().seekTo(0);
                    Ganaptithaal.getMediaPlayer().start();
                } else {
                    TextView output = findViewById(ViewIds.output);
                    output.setText(" " + currentRepeat);
                    repeating = false;
                    getSeekBar(Ganaptithaal.this).setProgress(0);
                    getSeekBar(Ganaptithaal.this).invalidate();
                    // Clearing the field runs the text watcher, which resets totalRepeats to 1 and
                    // disables the presets, so the enable calls after it must keep this order.
                    getRepeatInput(Ganaptithaal.this).setText("");
                    getRepeatInput(Ganaptithaal.this).setEnabled(true);
                    getThreeTimesButton(Ganaptithaal.this).setEnabled(true);
                    getElevenTimesButton(Ganaptithaal.this).setEnabled(true);
                    getSevenTimesButton(Ganaptithaal.this).setEnabled(true);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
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

    /**
     * The language item returns true at once; share and about fall through to the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == ViewIds.menuLanguage){
            showLanguageDialog();
            return true;
        }
        if (item.getItemId() == ViewIds.menuShare) {
            // Sends a plain-text message through the system chooser, so the user picks the
            // receiving app.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }

        if (item.getItemId() == ViewIds.menuAbout) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A dialog that cannot be dismissed by tapping outside; its positive button opens a
            // store web page with ACTION_VIEW and OK just closes it.
            new AlertDialog.Builder(Ganaptithaal.this)
                    .setMessage(getString(StringIds.aboutMessage))
                    .setCancelable(false)
                    .setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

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

    /**
     * Re-enables play and sets isPrepared when the player reports it is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        playButton.setEnabled(true);
        isPrepared = true;
    }

    public void exitPlayer() {
        releaseAndFinish();
    }

    /**
     * These static accessors take the instance explicitly so the anonymous listeners in onCreate
     * can reach its private views.
     */
    static ImageButton getPauseButton(Ganaptithaal ganaptithaal) {
        return ganaptithaal.pauseButton;
    }

    static ImageButton getPlayButton(Ganaptithaal ganaptithaal) {
        return ganaptithaal.playButton;
    }


    static ImageButton getThreeTimesButton(Ganaptithaal ganaptithaal) {
        return ganaptithaal.threeTimesButton;
    }

    static ImageButton getSevenTimesButton(Ganaptithaal ganaptithaal) {
        return ganaptithaal.sevenTimesButton;
    }

    static ImageButton getElevenTimesButton(Ganaptithaal ganaptithaal) {
        return ganaptithaal.elevenTimesButton;
    }

    static SeekBar getSeekBar(Ganaptithaal ganaptithaal) {
        return ganaptithaal.seekBar;
    }

    static ImageButton getStopButton(Ganaptithaal ganaptithaal) {
        return ganaptithaal.stopButton;
    }

    static EditText getRepeatInput(Ganaptithaal ganaptithaal) {
        return ganaptithaal.repeatInput;
    }

    static void setLanguage(Ganaptithaal ganaptithaal, String lang) { ganaptithaal.applyLanguage(lang);}


    /**
     * Returns the shared player from the most recent onCreate, not one tied to a given instance.
     */
    static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
