/*
 * Plays one bundled audio track with play, pause, stop, seek, skip and repeat controls, next to a
 * tabbed pager and a toolbar menu for language, sharing and an about dialog. onCreate wires every
 * view and creates a MediaPlayer held in a static field, so each new instance releases the
 * previous instance's player before creating its own. Repeats are counted by the completion
 * listener against repeatLimit, which is set either by the three fixed repeat buttons or by the
 * number typed into the count field. updateProgress polls the player every 1500 ms while it plays
 * to move the SeekBar. The flags finished, paused and active gate that polling, and quitting sets
 * finished before releasing the player.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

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
 * Screen for one track whose prepared callback re-enables the play button and marks the shared
 * player as ready.
 */
public class OmShreemHreem extends LocalizedActivity implements MediaPlayer.OnPreparedListener {


    /**
     * Play is shown on its own, while pause and stop are shown together; the play, pause, stop and
     * completion handlers swap between these two sets.
     */
    private ImageButton playButton;
    /**
     * Rewind and forward jump 50000 ms back or ahead, but only while playing; otherwise they just
     * log an error.
     */
    private ImageButton rewindButton;
    private ImageButton forwardButton;

    /**
     * The pause button
     */
    private ImageButton pauseButton;

    /**
     * The stop button
     */
    private ImageButton stopButton;

    /**
     * The 3 repeat button
     */
    private ImageButton threeRepeatButton;

    /**
     * The 7 repeat button
     */
    private ImageButton sevenRepeatButton;

    /**
     * The 11 repeat button
     */
    private ImageButton elevenRepeatButton;


    /**
     * The SeekBar object
     */
    private SeekBar seekBar;

    /**
     * Free-form repeat count whose text watcher turns the typed number into repeatLimit, falling
     * back to 1 when the text is not an integer.
     */
    private EditText countInput;

    /**
     * The MediaPlayer object
     */
    private static MediaPlayer player;

    /**
     * The tabs are bound to viewPager in onCreate, so their titles come from the pager adapter.
     */
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;

    /**
     * Set once the player has been released
     */

    boolean finished = false;

    /**
     * Whether playback was paused
     */

    boolean paused = false;

    /**
     * Whether progress updates are still running for the current repeat cycle
     */
    boolean active = true;

    /**
     * A variable to track the repeat count
     */
    int repeatCount = 1;

    /**
     * A variable to track the repeat limit
     */
    int repeatLimit = 1;

    /**
     * A variable to track the requested repeat count
     */

    int requestedRepeats = 1;

    /**
     * The Handler object used to create a runnable
     */
    static Handler handler;





    /**
     * Set once the player is ready
     */

    static boolean prepared = false;


    /**
     * Release the player resource and end the activity
     */

    private void releasePlayerAndFinish() {
        // Set before release so that a pending updateProgress callback, which checks finished
        // first, returns instead of querying a released player.
        finished = true;
        player.release();
        finish();
    }

    private void applyLanguage(String language) {
        LocaleUtils.setLocale(OmShreemHreem.this, language).getResources();
        ActivityUtils.restart(OmShreemHreem.this, true);
    }

    /**
     * Static accessors used by the anonymous listeners in onCreate; each returns the field of the
     * given instance, or the shared static player for getPlayer.
     */
    static ImageButton getPauseButton(OmShreemHreem omShreemHreem) {return omShreemHreem.pauseButton;}
    static ImageButton getPlayButton(OmShreemHreem omShreemHreem) {return omShreemHreem.playButton;}
    static ImageButton getThreeRepeatButton(OmShreemHreem omShreemHreem) {return omShreemHreem.threeRepeatButton;}
    static ImageButton getSevenRepeatButton(OmShreemHreem omShreemHreem) {return omShreemHreem.sevenRepeatButton;}
    static ImageButton getElevenRepeatButton(OmShreemHreem omShreemHreem) {return omShreemHreem.elevenRepeatButton;}
    static SeekBar getSeekBar(OmShreemHreem omShreemHreem) {return omShreemHreem.seekBar;}
    static ImageButton getStopButton(OmShreemHreem omShreemHreem) {return omShreemHreem.stopButton;}
    static EditText getCountInput(OmShreemHreem omShreemHreem) {return omShreemHreem.countInput;}
    /**
     * Static bridge that lets the dialog's click listener reach the private applyLanguage.
     */
    static void changeLanguage(OmShreemHreem omShreemHreem, String s) {omShreemHreem.applyLanguage(s);}
    static MediaPlayer getPlayer() {return player;}



    /**
     * Seek the player to the position chosen on the SeekBar
     */

    public void seekPlayer(SeekBar seekBar, int progress, boolean fromUser) {
        // The SeekBar max is the track duration, so progress is already a position in
        // milliseconds; dragging to 90000, for example, seeks to one and a half minutes.
        player.seekTo(progress);
    }

    /**
     * Builds a dialog around the language_dialog layout; only the positive button acts, reading
     * the spinner position at the moment it is pressed.
     */
    public void showLanguageDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(LayoutIds.language_dialog, null);
        builder.setView(dialogView);

        Spinner language = (Spinner)dialogView.findViewById(ViewIds.language_spinner);
        builder.setTitle(getResources().getString(StringIds.language_dialog_title));
        builder.setMessage(getResources().getString(StringIds.language_dialog_message));

        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Position 0 maps to "en", 1 to "hi" and any other position to "en"; each case
                // stores the code under LANG and then applies it.
                switch (language.getSelectedItemPosition()) {
                    case 0: //English
                        // commit writes synchronously, so the chosen language is saved before
                        // changeLanguage runs.
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        changeLanguage(OmShreemHreem.this, "en");
                        break;

                    case 1: //Hindi
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "hi").commit();
                        changeLanguage(OmShreemHreem.this, "hi");
                        break;

                    default: // Default
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        changeLanguage(OmShreemHreem.this, "en");
                }

            }
        });

        // Cancel only dismisses the dialog; nothing is stored or changed.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Polls the player by copying its position into the SeekBar and, while playback continues,
     * scheduling itself again, so the chain ends by itself once the player stops or pauses.
     */
    public void updateProgress() {
        if(!finished && active)
        {
            seekBar.setProgress(player.getCurrentPosition());

            // Not playing and not paused means stopped or at the end, so the bar is reset to zero
            // rather than left at the last position.
            if(!player.isPlaying() && !paused)
                seekBar.setProgress(0);

            if (player.isPlaying()) {
                Runnable notification = new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                };
                // 1500 ms between polls means the bar moves in steps of about one and a half
                // seconds of audio.
                handler.postDelayed(notification, 1500);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleUtils.onAttach is handed to super in place of the original
        // base context.
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back, and the toolbar arrow that calls onBackPressed, both release the player and finish
        // through quit.
        quit();
    }



    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inflate the layout
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_om_shreem_hreem);

        // bhajanIndex and lyricsKey are fields of LocalizedActivity; they are set here, before the
        // pager adapter is attached, tying this screen to index 6 and the om_shreem_hreem string.
        bhajanIndex = 6;
        lyricsKey = getResources().getString(StringIds.om_shreem_hreem);

        playButton = (ImageButton)findViewById(ViewIds.play_button);
        pauseButton = (ImageButton)findViewById(ViewIds.pause_button);
        stopButton = (ImageButton)findViewById(ViewIds.stop_button);
        seekBar = (SeekBar)findViewById(ViewIds.seek_bar);
        threeRepeatButton = (ImageButton)findViewById(ViewIds.repeat_three_button);
        sevenRepeatButton = (ImageButton)findViewById(ViewIds.repeat_seven_button);
        elevenRepeatButton = (ImageButton)findViewById(ViewIds.repeat_eleven_button);
        viewPager = (ViewPager)findViewById(ViewIds.view_pager);
        rewindButton = (ImageButton)findViewById(ViewIds.rewind_button);
        forwardButton = (ImageButton)findViewById(ViewIds.forward_button);


        // The seven icon fields are also inherited; only their views are looked up here.
        iconTopLeft = (ImageView)findViewById(ViewIds.icon_top_left);
        iconTopRight = (ImageView)findViewById(ViewIds.icon_top_right);
        iconMidLeft = (ImageView)findViewById(ViewIds.icon_mid_left);
        iconMidRight = (ImageView)findViewById(ViewIds.icon_mid_right);
        iconBottomLeft = (ImageView)findViewById(ViewIds.icon_bottom_left);
        iconBottomRight = (ImageView)findViewById(ViewIds.icon_bottom_right);
        iconCenter = (ImageView)findViewById(ViewIds.icon_center);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout)findViewById(ViewIds.tab_layout);

        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter is attached before setupWithViewPager, which builds the tabs from that
        // adapter.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (player != null) player.release();
        // MediaPlayer.create returns a player that is already prepared, so play can call start
        // without a prepare first.
        player = MediaPlayer.create(OmShreemHreem.this, RawIds.om_shreem_hreem);
        seekBar.setMax(0);
        // Max equals the duration in milliseconds, matching the positions that updateProgress and
        // seekPlayer use.
        seekBar.setMax(player.getDuration());


        countInput = (EditText)findViewById(ViewIds.count_input);
        countInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                try {
                    String text = getCountInput(OmShreemHreem.this).getText().toString();
                    // The watcher runs after every edit, including the setText calls in stop and
                    // completion; "5" parses to 5, while "" or "abc" throws and falls back to 1.
                    requestedRepeats = new Integer(text);
                }
                catch (NumberFormatException numberFormatException) {
                    requestedRepeats = 1;
                }
                // Any edit restarts the cycle with the counter at 1 and the limit at the parsed
                // value, so typing 5 makes onCompletion restart four times and stop after the
                // fifth play; 0 or a negative number behaves like 1 because 1 < limit is false.
                repeatCount = 1;
                repeatLimit = requestedRepeats;
                TextView countTextView = findViewById(ViewIds.count_text);
                countTextView.setText(" ");
                active = true;
                getCountInput(OmShreemHreem.this).setEnabled(true);
                // Typing disables all three fixed-repeat buttons, which stop and the final
                // completion re-enable after clearing the field.
                getSevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getThreeRepeatButton(OmShreemHreem.this).setEnabled(false);
                getElevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getSeekBar(OmShreemHreem.this).setMax(getPlayer().getDuration());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });


        prepared = true;
        // onPrepared re-enables the play button and sets prepared again.
        player.setOnPreparedListener(this);

        // Created here on the main thread, so every updateProgress callback runs on the thread
        // that owns the views.
        handler = new Handler();
        seekBar.setMax(player.getDuration());

        /**
         * Sets the OnClickListener to the play button
         */

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The isPlaying guard makes repeated taps harmless; start resumes from the paused
                // position, or begins at 0 after stop and prepare.
                if (!getPlayer().isPlaying()) {
                    getPlayer().start();
                    paused = false;

                    getStopButton(OmShreemHreem.this).setVisibility(View.VISIBLE);
                    getPauseButton(OmShreemHreem.this).setVisibility(View.VISIBLE);
                    getPlayButton(OmShreemHreem.this).setVisibility(View.GONE);

                    // Starts the polling chain, which keeps going only while the player reports
                    // playing.
                    updateProgress();
                }
            }
        });

        /**
         * Sets the OnClickListener to the 3 repeat button
         */

        threeRepeatButton.setOnClickListener(new View.OnClickListener() {
            // Sets a fixed limit of three plays and locks the count field and all three repeat
            // buttons until stop or the last repeat re-enables them; the 7 and 11 handlers differ
            // only in the limit.
            public void onClick(View v) {
                repeatCount = 1;
                repeatLimit = 3;
                TextView countTextView = findViewById(ViewIds.count_text);
                countTextView.setText(" ");
                active = true;
                getCountInput(OmShreemHreem.this).setEnabled(false);
                getSevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getThreeRepeatButton(OmShreemHreem.this).setEnabled(false);
                getElevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getSeekBar(OmShreemHreem.this).setMax(getPlayer().getDuration());
            }
        });

        /**
         * Sets the OnClickListener to the 7 repeat button
         */

        sevenRepeatButton.setOnClickListener(new View.OnClickListener() {
            // Same as the three-repeat handler with a limit of 7.
            public void onClick(View v) {
                repeatCount = 1;
                repeatLimit = 7;
                TextView countTextView = findViewById(ViewIds.count_text);
                countTextView.setText(" ");
                active = true;
                getCountInput(OmShreemHreem.this).setEnabled(false);
                getThreeRepeatButton(OmShreemHreem.this).setEnabled(false);
                getSevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getElevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getSeekBar(OmShreemHreem.this).setMax(getPlayer().getDuration());

            }
        });

        /**
         * Sets the OnClickListener to the 11 repeat button
         */

        elevenRepeatButton.setOnClickListener(new View.OnClickListener() {
            // Same as the three-repeat handler with a limit of 11.
            public void onClick(View v) {
                repeatCount = 1;
                repeatLimit = 11;
                TextView countTextView = findViewById(ViewIds.count_text);
                countTextView.setText(" ");
                active = true;
                getCountInput(OmShreemHreem.this).setEnabled(false);
                getThreeRepeatButton(OmShreemHreem.this).setEnabled(false);
                getSevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getElevenRepeatButton(OmShreemHreem.this).setEnabled(false);
                getSeekBar(OmShreemHreem.this).setMax(getPlayer().getDuration());
            }
        });

        /**
         * Sets the OnClickListener to the pause button
         */

        pauseButton.setOnClickListener(new View.OnClickListener() {
            // paused tells updateProgress to leave the bar at the paused position instead of
            // resetting it to 0.
            public void onClick(View v) {
                if (getPlayer().isPlaying()) {
                    paused = true;
                    getPlayer().pause();

                    getPlayButton(OmShreemHreem.this).setVisibility(View.VISIBLE);
                    getPauseButton(OmShreemHreem.this).setVisibility(View.GONE);
                    getStopButton(OmShreemHreem.this).setVisibility(View.GONE);

                }
            }
        });

        /**
         * Sets the OnClickListener to the stop button
         */

        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts only while playing; after a pause the stop button is hidden.
                if (getPlayer().isPlaying()) {
                    // A stopped MediaPlayer must be prepared again before start, hence the prepare
                    // call below.
                    getPlayer().stop();
                    getSeekBar(OmShreemHreem.this).setProgress(0);
                    getSeekBar(OmShreemHreem.this).invalidate();
                    // Clearing the field fires the text watcher, which sets repeatLimit to 1 and
                    // disables the repeat buttons, so they are re-enabled only after this call.
                    getCountInput(OmShreemHreem.this).setText("");
                    getCountInput(OmShreemHreem.this).setEnabled(true);
                    repeatCount = 1;
                    TextView countTextView = findViewById(ViewIds.count_text);
                    countTextView.setText(" ");
                    getThreeRepeatButton(OmShreemHreem.this).setEnabled(true);
                    getSevenRepeatButton(OmShreemHreem.this).setEnabled(true);
                    getElevenRepeatButton(OmShreemHreem.this).setEnabled(true);

                    try {
                        // prepare runs synchronously here; an IOException is only printed.
                        getPlayer().prepare();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }


                    paused = false;
                    getSeekBar(OmShreemHreem.this).setProgress(0);

                    getPlayButton(OmShreemHreem.this).setVisibility(View.VISIBLE);
                    getPauseButton(OmShreemHreem.this).setVisibility(View.GONE);
                    getStopButton(OmShreemHreem.this).setVisibility(View.GONE);
                }
            }
        });

        /**
         * Sets the OnClickListener to the rewind button
         */

        rewindButton.setOnClickListener(new View.OnClickListener() {
            // Seeks relative to the current position; at 80000 ms rewind asks for 30000 and
            // forward for 130000.
            public void onClick(View v) {
                if (getPlayer().isPlaying()) {
                    // seek to the new position
                    getPlayer().seekTo(getPlayer().getCurrentPosition() - 50000);
                }
                else
                {
                    Log.e("player", "play first " );
                }
            }
        });

        /**
         * Sets the OnClickListener to the forward button
         */

        forwardButton.setOnClickListener(new View.OnClickListener() {
            // Mirror of rewind with +50000 ms.
            public void onClick(View v) {
                if (getPlayer().isPlaying()) {
                    // seek to the new position
                    getPlayer().seekTo(getPlayer().getCurrentPosition() + 50000);
                }
                else
                {
                    Log.e("player", "play first " );
                }
            }

        });

        /**
         * Sets the OnSeekBarChangeListener to the SeekBar
         */

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only user drags seek the player; progress set by updateProgress also fires this
            // listener, but with fromUser false.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    seekPlayer(seekBar, progress, fromUser);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * Sets the OnCompletionListener to update the repeat count and repeat the song accordingly
         */

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Each end of the track either counts a repeat and restarts from 0, or, once
            // repeatCount reaches repeatLimit, shows the final count and resets the controls; with
            // a limit of 3 the label reads 1, then 2, then 3 on the third end.
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (repeatCount < repeatLimit) {
                    TextView countTextView = findViewById(ViewIds.count_text);
                    // The label shows the number of plays finished so far, before the counter is
                    // advanced.
                    countTextView.setText(" " + repeatCount);
                    repeatCount = repeatCount + 1;
                    getSeekBar(OmShreemHreem.this).setProgress(0);
                    // seekTo(0) before start makes the repeat play from the beginning.
                    getPlayer().seekTo(0);
                    getPlayer().start();

                }
                else {
                    TextView countTextView = findViewById(ViewIds.count_text);
                    countTextView.setText(" " + repeatCount);
                    active = false;
                    getSeekBar(OmShreemHreem.this).setProgress(0);
                    getSeekBar(OmShreemHreem.this).invalidate();
                    // Clearing the field runs the text watcher, which resets repeatLimit to 1,
                    // sets active back to true and disables the repeat buttons, so the buttons are
                    // re-enabled after this call.
                    getCountInput(OmShreemHreem.this).setText("");
                    getCountInput(OmShreemHreem.this).setEnabled(true);
                    getThreeRepeatButton(OmShreemHreem.this).setEnabled(true);
                    getElevenRepeatButton(OmShreemHreem.this).setEnabled(true);
                    getSevenRepeatButton(OmShreemHreem.this).setEnabled(true);
                    getPlayButton(OmShreemHreem.this).setVisibility(View.VISIBLE);
                    getPauseButton(OmShreemHreem.this).setVisibility(View.GONE);
                    getStopButton(OmShreemHreem.this).setVisibility(View.GONE);
                }

            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates main_menu; returning true shows it.
        inflater.inflate(MenuIds.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The language item returns true at once, while the share and about branches fall through
        // to the superclass call at the end.
        if (item.getItemId() == ViewIds.action_language) {
            showLanguageDialog();
            return true;
        }

        if (item.getItemId() == ViewIds.action_share) {
            // Sends a plain-text message through the system chooser.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
            startActivity(Intent.createChooser(share, "Share via"));
        }

        if (item.getItemId() == ViewIds.action_about) {
            String version = "";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // setCancelable(false) means only the two buttons close this dialog; the positive one
            // opens a store page through ACTION_VIEW.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage(getString(StringIds.about_message))
                    .setCancelable(false)
                    .setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/");
                            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goMarket);
                        }
                    }).setNegativeButton("OK", null).show();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the player finishes preparing; it enables playButton and sets the static
     * prepared flag.
     */
    public void onPrepared(MediaPlayer mp) {
        playButton.setEnabled(true);
        prepared = true;
    }

    /**
     * Quit the media player and end the activity
     */
    public void quit() {
        // Single exit path used by back and by the toolbar arrow.
        releasePlayerAndFinish();
    }

}
