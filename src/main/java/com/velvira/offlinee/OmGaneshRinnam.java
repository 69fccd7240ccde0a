/*
 * Plays one bundled bhajan audio track on a screen with tabs, a toolbar back arrow, transport
 * buttons and a seek bar, and replays it a chosen number of times. onCreate wires the views and
 * listeners and creates the MediaPlayer. The player is held in a static field, so a later instance
 * can release the earlier one's player. The repeat buttons or the count field set currentRepeat
 * and totalRepeats, and the completion listener reads them to either restart the track or reset
 * the controls once the count is reached. Play starts updateProgress, which re-posts itself on the
 * shared Handler every 1500 ms while the player plays; back or the toolbar arrow releases the
 * player and finishes.
 */
package com.velvira.offlinee;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

/**
 * Implements OnPreparedListener so the player can report readiness back to onPrepared.
 */
public class OmGaneshRinnam extends LocalizedActivity implements MediaPlayer.OnPreparedListener {


    private Toolbar toolbar;

    private ImageButton rewindButton;
    private ImageButton forwardButton;
    /**
     * Static, so it outlives a single instance; onCreate releases whatever player is left here
     * before creating its own.
     */
    private static MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton repeat11Button;
    private ImageButton repeat21Button;
    private ImageButton repeat51Button;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Set by releaseAndFinish; updateProgress stops polling once it is true, so it does not query
     * the released player.
     */
    boolean finished = false;
    /**
     * True between a pause and the next play or stop; updateProgress uses it to keep the bar at
     * its last position rather than zeroing it.
     */
    boolean paused = false;
    /**
     * Cleared when the final repeat completes, which stops updateProgress; set again whenever a
     * repeat count is chosen.
     */
    boolean active = true;
    private EditText countInput;
    static boolean prepared;
    /**
     * Created in onCreate on the UI thread, so the posted progress updates run on that thread too.
     */
    static Handler handler;
    /**
     * currentRepeat numbers the play-through in progress, starting at 1; totalRepeats is how many
     * play-throughs are wanted, and its default of 1 plays the track once.
     */
    int currentRepeat = 1;
    int totalRepeats = 1;

    /**
     * Last value parsed from the count field, with a fallback of 1 when the text is not a whole
     * number.
     */
    int repeatCount =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velvira11);
        bhajanIndex = 9;
        lyricsKey = getResources().getString(R.string.om_ganesh_lyrics_key);

        this.playButton = (ImageButton) this.findViewById(R.id.btnPlay);
        this.pauseButton = (ImageButton) this.findViewById(R.id.btnPause);
        this.stopButton = (ImageButton) this.findViewById(R.id.btnStop);
        this.seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        this.repeat11Button = (ImageButton) this.findViewById(R.id.btn11times);
        this.repeat21Button = (ImageButton) this.findViewById(R.id.btn21times);
        this.repeat51Button = (ImageButton) this.findViewById(R.id.btn51times);

        viewPager = (ViewPager) findViewById(R.id.viewPager);


        rewindButton = this.findViewById(R.id.btnRewind);

        forwardButton = findViewById(R.id.btnForward);

        iconTopLeft = this.findViewById(R.id.icon_top_left);
        iconMidLeft = this.findViewById(R.id.icon_mid_left);
        iconBottomLeft = this.findViewById(R.id.icon_bottom_left);
        iconCenter = (ImageView)this.findViewById(R.id.icon_center);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);


        toolbar = (Toolbar)findViewById(R.id.toolbar);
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
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, R.raw.om_ganesh_bhajan);
        // The max is the track length in milliseconds, so bar progress maps directly to the
        // positions used by seekTo and getCurrentPosition.
        seekBar.setMax(0);
        seekBar.setMax(mediaPlayer.getDuration());

        this.countInput = this.findViewById(R.id.edit_repeat_count);

        this.countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // new Integer throws NumberFormatException on empty or non-numeric text, so the
                // count falls back to 1; "7" gives totalRepeats 7, while 0 or a negative number
                // still plays once, because the completion check 1 < total fails.
                try {
                    String txt = OmGaneshRinnam.this.getCountInput().getText().toString();
                    OmGaneshRinnam.this.repeatCount = new Integer(txt);
                } catch (NumberFormatException nfe) {
                    OmGaneshRinnam.this.repeatCount = 1;
                }
                OmGaneshRinnam.this.currentRepeat = 1;
                OmGaneshRinnam.this.totalRepeats = OmGaneshRinnam.this.repeatCount;
                ((TextView) findViewById(R.id.text_timer)).setText(" ");
                active = true;
                // The field stays editable so the count can still be changed, while the three
                // presets are locked so a typed count is not overridden mid-run; stop or the last
                // completion unlocks them.
                OmGaneshRinnam.this.getCountInput().setEnabled(true);
                OmGaneshRinnam.this.getRepeat21Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat11Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat51Button().setEnabled(false);
                OmGaneshRinnam.this.getSeekBar().setMax(OmGaneshRinnam.this.getMediaPlayer().getDuration());
            }
        });

        prepared = true;
        mediaPlayer.setOnPreparedListener(this);
        handler = new Handler();
        seekBar.setMax(mediaPlayer.getDuration());

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts only when not already playing, so repeated taps do not start a second
                // polling chain.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    paused = false;
                     OmGaneshRinnam.this.getPauseButton().setVisibility(View.VISIBLE);
                    OmGaneshRinnam.this.getPlayButton().setVisibility(View.GONE);
                    OmGaneshRinnam.this.getStopButton().setVisibility(View.VISIBLE);
                    // Starts the 1500 ms polling loop that moves the seek bar along with playback.
                    updateProgress();


                }
            }
        });

        repeat11Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each preset resets the counter and sets totalRepeats, then locks the count field
                // and all three presets until stop or the last repeat finishes; it does not start
                // playback itself.
                OmGaneshRinnam.this.currentRepeat = 1;
                OmGaneshRinnam.this.totalRepeats = 11;
                ((TextView) OmGaneshRinnam.this.findViewById(R.id.text_timer)).setText(" ");
                active = true;
                OmGaneshRinnam.this.getCountInput().setEnabled(false);
                OmGaneshRinnam.this.getRepeat21Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat11Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat51Button().setEnabled(false);
                OmGaneshRinnam.this.getSeekBar().setMax(OmGaneshRinnam.this.getMediaPlayer().getDuration());

            }
        });

        repeat21Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmGaneshRinnam.this.currentRepeat = 1;
                OmGaneshRinnam.this.totalRepeats = 21;
                ((TextView) OmGaneshRinnam.this.findViewById(R.id.text_timer)).setText(" ");
                active = true;
                OmGaneshRinnam.this.getCountInput().setEnabled(false);
                OmGaneshRinnam.this.getRepeat11Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat21Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat51Button().setEnabled(false);

                OmGaneshRinnam.this.getSeekBar().setMax(OmGaneshRinnam.this.getMediaPlayer().getDuration());

            }
        });

        repeat51Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmGaneshRinnam.this.currentRepeat = 1;
                OmGaneshRinnam.this.totalRepeats = 51;
                ((TextView) OmGaneshRinnam.this.findViewById(R.id.text_timer)).setText(" ");
                active = true;
                OmGaneshRinnam.this.getCountInput().setEnabled(false);
                OmGaneshRinnam.this.getRepeat11Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat21Button().setEnabled(false);
                OmGaneshRinnam.this.getRepeat51Button().setEnabled(false);
                OmGaneshRinnam.this.getSeekBar().setMax(OmGaneshRinnam.this.getMediaPlayer().getDuration());

            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener()

             {
                @Override
                public void onClick(View v) {

                // Stop is hidden while paused, so play must be pressed again before stopping is
                // offered.
                if (mediaPlayer.isPlaying()) {
                    paused = true;
                    mediaPlayer.pause();
                     OmGaneshRinnam.this.getPlayButton().setVisibility(View.VISIBLE);
                    OmGaneshRinnam.this.getPauseButton().setVisibility(View.GONE);
                    OmGaneshRinnam.this.getStopButton().setVisibility(View.GONE);


                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

                // Acts only while playing; after stop() the player cannot start again until it is
                // prepared, hence the prepare() call below.
                if (mediaPlayer.isPlaying()) {

                    mediaPlayer.stop();

                    seekBar.setProgress(0);
                    seekBar.invalidate();
                    // Clearing the field fires afterTextChanged, which parses the empty text to 1,
                    // sets totalRepeats to 1 and disables the presets, so the presets must be
                    // re-enabled after this line, not before.
                    OmGaneshRinnam.this.getCountInput().setText("");
                    OmGaneshRinnam.this.getCountInput().setEnabled(true);
                    OmGaneshRinnam.this.currentRepeat = 1;
                    ((TextView) OmGaneshRinnam.this.findViewById(R.id.text_timer)).setText(" ");
                    OmGaneshRinnam.this.getRepeat11Button().setEnabled(true);
                    OmGaneshRinnam.this.getRepeat21Button().setEnabled(true);
                    OmGaneshRinnam.this.getRepeat51Button().setEnabled(true);

                    OmGaneshRinnam.this.getPlayButton().setVisibility(View.VISIBLE);
                    OmGaneshRinnam.this.getPauseButton().setVisibility(View.GONE);
                    OmGaneshRinnam.this.getStopButton().setVisibility(View.GONE);
                    try {
                        // An IOException from prepare is only printed to the stack trace; the
                        // controls are still reset as if preparation succeeded.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    OmGaneshRinnam.this.paused = false;
                    OmGaneshRinnam.this.getSeekBar().setProgress(0);



                }
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    // Jumps 50000 ms (50 seconds) back from the current position; both jump
                    // buttons work only while playing and otherwise just log an error.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 50000);
                } else {
                    Log.e("jordan", "play first ");
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    // Same as rewind but 50 seconds forward.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 50000);
                } else {
                    Log.e("jordan", "play first ");
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the player; updateProgress's own setProgress calls also
                // reach this callback and must not be fed back into seekTo.
                if (fromUser) {
                    seekPlayerTo(seekBar, progress, fromUser);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });



        // Replays the track until the requested number of repeats is reached.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    // With totalRepeats 3, the first completion shows "
                                                    // 1", sets currentRepeat to 2 and restarts from 0;
                                                    // the second shows " 2" and restarts; the third
                                                    // fails 3 < 3, shows " 3" and resets the controls.
                                                    if (currentRepeat < totalRepeats) {
                                                        ((TextView) findViewById(R.id.text_timer)).setText(" " + (currentRepeat));
                                                        currentRepeat++;
                                                        getSeekBar().setProgress(0);
                                                        getMediaPlayer().seekTo(0);
                                                        getMediaPlayer().start();
                                                    } else {
                                                        ((TextView) findViewById(R.id.text_timer)).setText(" " + (currentRepeat));
                                                        active = false;
                                                        OmGaneshRinnam.this.getSeekBar().setProgress(0);
                                                        OmGaneshRinnam.this.getSeekBar().invalidate();
                                                        // As with stop, clearing the field triggers
                                                        // afterTextChanged, which resets totalRepeats to 1
                                                        // and locks the presets, so they are re-enabled only
                                                        // after this line.
                                                        OmGaneshRinnam.this.getCountInput().setText("");
                                                        OmGaneshRinnam.this.getCountInput().setEnabled(true);
                                                        OmGaneshRinnam.this.getRepeat11Button().setEnabled(true);
                                                        OmGaneshRinnam.this.getRepeat51Button().setEnabled(true);
                                                        OmGaneshRinnam.this.getRepeat21Button().setEnabled(true);
                                                        OmGaneshRinnam.this.getPlayButton().setVisibility(View.VISIBLE);
                                                        OmGaneshRinnam.this.getPauseButton().setVisibility(View.GONE);
                                                        OmGaneshRinnam.this.getStopButton().setVisibility(View.GONE);

                                                    }
                                                }
                                            }

        );

        }

    @Override
    public void onPrepared(MediaPlayer mp) {

        playButton.setEnabled(true);
        prepared = true;
    }

    /**
     * Public entry for leaving the screen, used by onBackPressed.
     */
    public void exit() {
        releaseAndFinish();
    }

    /**
     * Sets finished before releasing, so a progress update that is already posted sees the flag
     * and stops instead of calling into the released player.
     */
    private void releaseAndFinish() {
        finished = true;

        mediaPlayer.release();
        this.finish();
    }

    /**
     * seekBar and fromUser are ignored; progress is already a position in milliseconds, because
     * the bar's max is the track duration.
     */
    public void seekPlayerTo(SeekBar seekBar, int progress, boolean fromUser) {
        mediaPlayer.seekTo(progress);
    }

    /**
     * Zeroes the bar when the player is neither playing nor paused, as after the final completion,
     * and keeps the position while paused. A new Runnable is posted only while playing, so the
     * chain ends on its own at pause, stop or the end of the track.
     */
    public void updateProgress() {
        if (!finished && this.active == true) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            if (!mediaPlayer.isPlaying() && !paused) {
                seekBar.setProgress(0);
            }

            if (mediaPlayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        updateProgress();
                    }
                };

                handler.postDelayed(notification, 1500);
            }
        }
    }



     private ImageButton getPauseButton() {
        return this.pauseButton;
    }
    private ImageButton getPlayButton() {
        return this.playButton;
    }


        private static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private SeekBar getSeekBar() {
        return this.seekBar;
    }

    private ImageButton getStopButton() {
        return this.stopButton;
    }

    private ImageButton getRepeat11Button() {
        return this.repeat11Button;
    }

    private ImageButton getRepeat21Button() {
        return this.repeat21Button;
    }

    private ImageButton getRepeat51Button() {
        return this.repeat51Button;
    }

    private EditText getCountInput() {
        return this.countInput;
    }

    /**
     * The system back action and the toolbar arrow both route here, so leaving either way releases
     * the player and finishes the screen.
     */
    @Override
    public void onBackPressed() {
        this.exit();
    }
}
