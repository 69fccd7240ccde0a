/*
 * Plays one bundled audio track with play, pause, stop, seek and fixed-step skip controls, and
 * repeats it a chosen number of times. The count comes either from the loop buttons (3, 7 or 11)
 * or from a typed number. onCreate binds the views, creates the MediaPlayer and wires every
 * listener. After that, the completion listener drives repetition through currentLoop and
 * totalLoops, and updateProgress polls the playback position into the seek bar through a Handler
 * while the track plays. The player and handler are static, so all instances of this activity
 * share them. The options menu offers a language dialog that saves the choice and restarts the
 * screen, plus share and about actions.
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

public class Vakratunda extends LocalizedActivity implements MediaPlayer.OnPreparedListener {
    /**
     * Set just before the player is released on exit. updateProgress checks it, so a poll already
     * queued on the handler returns without touching the released player.
     */
    boolean released = false;
    /**
     * True only between a pause click and the next play or stop. While it is true, updateProgress
     * leaves the seek bar at the paused position instead of resetting it to 0.
     */
    boolean paused = false;
    static boolean prepared;
    /**
     * currentLoop is the repetition now playing, starting at 1. totalLoops is how many plays the
     * completion listener allows. loopCount holds the number parsed from the count box before it
     * is copied into totalLoops.
     */
    int currentLoop = 1;
    int totalLoops = 1;
    int loopCount = 1;
    /**
     * Cleared when the last repetition completes, which stops updateProgress from polling.
     * Choosing a count sets it again; the play button does not.
     */
    boolean active = true;

    private ImageButton playButton;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton loopThreeButton;
    private ImageButton loopSevenButton;
    private ImageButton loopElevenButton;
    private EditText countInput;
    private SeekBar seekBar;
    TextView statusText;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Static, so it is shared across instances; the listeners reach it through getPlayer rather
     * than the field.
     */
    private static MediaPlayer player;
    /**
     * Created in onCreate; updateProgress posts its next poll here.
     */
    static Handler handler;

    // Accessors used by the listeners below
    static ImageButton getPauseButton(Vakratunda vakratunda) {
        return vakratunda.pauseButton;
    }

    static ImageButton getPlayButton(Vakratunda vakratunda) {
        return vakratunda.playButton;
    }

    static ImageButton getLoopThreeButton(Vakratunda vakratunda) {
        return vakratunda.loopThreeButton;
    }

    static ImageButton getLoopSevenButton(Vakratunda vakratunda) {
        return vakratunda.loopSevenButton;
    }

    static ImageButton getLoopElevenButton(Vakratunda vakratunda) {
        return vakratunda.loopElevenButton;
    }

    static SeekBar getSeekBar(Vakratunda vakratunda) {
        return vakratunda.seekBar;
    }

    static ImageButton getStopButton(Vakratunda vakratunda) {
        return vakratunda.stopButton;
    }

    static EditText getCountInput(Vakratunda vakratunda) {
        return vakratunda.countInput;
    }

    static MediaPlayer getPlayer() {
        return player;
    }

    /**
     * The seek bar's max is the track duration in milliseconds, so the progress value is used
     * directly as the player position.
     */
    public void seekPlayer(SeekBar seekBar, int progress, boolean fromUser) {
        player.seekTo(progress);
    }

    /**
     * Sets released before releasing the player, so any updateProgress callback still queued on
     * the handler sees the flag and skips the player.
     */
    private void releaseAndFinish() {
        released = true;
        player.release();
        finish();
    }

    /**
     * Applies the new locale through LocaleUtils, then restarts this activity through
     * ActivityUtils. The returned context is used only to fetch its resources.
     */
    private void restartWithLanguage(String lang) {
        Context base = LocaleUtils.setLocale(this, lang);
        base.getResources();
        ActivityUtils.restart(this, true);
    }

    /**
     * Spinner position 0 stores "en", 1 stores "hi", and any other position falls back to "en".
     * commit writes the LANG preference synchronously, so it is saved before the restart begins.
     * Cancel only closes the dialog.
     */
    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(LayoutIds.languageDialog, null);
        builder.setView(view);

        final Spinner languageSpinner = view.findViewById(ViewIds.languageSpinner);

        builder.setTitle(getResources().getString(StringIds.languageTitle));
        builder.setMessage(getResources().getString(StringIds.languageMessage));
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (languageSpinner.getSelectedItemPosition()) {
                    case 0:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        restartWithLanguage("en");
                        break;
                    case 1:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "hi").commit();
                        restartWithLanguage("hi");
                        break;
                    default:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        restartWithLanguage("en");
                        break;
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
     * Copies the player position into the seek bar. While the track plays, it schedules itself
     * again 1500 ms later, so the chain ends on its own once playback stops. If the player is not
     * playing and not paused (stopped or finished), the bar is reset to 0. It does nothing once
     * the player is released or the last repetition has ended.
     */
    public void updateProgress() {
        if (!released && active) {
            seekBar.setProgress(player.getCurrentPosition());
            if (!player.isPlaying()) {
                if (!paused) {
                    seekBar.setProgress(0);
                }
            }
            if (player.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        updateProgress();
                    }
                };
                handler.postDelayed(notification, 1500);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The super call runs LocalizedActivity's version, so newBase is wrapped by onAttach
        // first and then by wrapContextWithDefault.
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }

    /**
     * Both the back key and the toolbar's up arrow end here, releasing the player before
     * finishing.
     */
    public void onBackPressed() {
        exitPlayer();
    }

    /**
     * bhajanIndex and lyricsKey are set before the adapter is attached to the pager, so the tab
     * fragments receive them. The player is created before the text watcher and button listeners
     * that call getPlayer.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.playerActivity);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        statusText = (TextView) findViewById(ViewIds.statusText);
        // Index 2 and the vakratunda lyrics string choose this screen's content for the two tabs.
        bhajanIndex = 2;
        lyricsKey = getResources().getString(StringIds.vakratundaLyrics);
        playButton = (ImageButton) findViewById(ViewIds.playButton);
        pauseButton = (ImageButton) findViewById(ViewIds.pauseButton);
        stopButton = (ImageButton) findViewById(ViewIds.stopButton);
        seekBar = (SeekBar) findViewById(ViewIds.seekBar);
        loopThreeButton = (ImageButton) findViewById(ViewIds.loopThreeButton);
        loopSevenButton = (ImageButton) findViewById(ViewIds.loopSevenButton);
        loopElevenButton = (ImageButton) findViewById(ViewIds.loopElevenButton);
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
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (player != null) player.release();
        player = MediaPlayer.create(this, RawIds.vakratunda);
        seekBar.setMax(0);
        // The max is the track length in milliseconds, so seek bar progress and player position
        // share the same units.
        seekBar.setMax(player.getDuration());
        countInput = (EditText) findViewById(ViewIds.countInput);
        // Any edit to the count box, including clearing it, resets the repetition state. For
        // example, typing "5" sets totalLoops to 5 and currentLoop to 1. Unlike the loop buttons,
        // this keeps the box enabled so the number can still be changed, while the three loop
        // buttons are disabled.
        countInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    String count = getCountInput(Vakratunda.this).getText().toString();
                    // Text that isn't an integer, such as an empty box, falls to the catch and
                    // counts as 1. A typed 0 or a negative number is accepted; then currentLoop
                    // (1) is never below totalLoops, so the first completion ends playback just as
                    // a count of 1 would.
                    loopCount = new Integer(count);
                } catch (NumberFormatException e) {
                    loopCount = 1;
                }
                currentLoop = 1;
                totalLoops = loopCount;
                ((TextView) findViewById(ViewIds.loopCounter)).setText(" ");
                active = true;
                Vakratunda.getCountInput(Vakratunda.this).setEnabled(true);
                Vakratunda.getLoopSevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopThreeButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopElevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getSeekBar(Vakratunda.this).setMax(Vakratunda.getPlayer().getDuration());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        prepared = true;
        // onPrepared re-enables the play button whenever the player reports it is prepared.
        player.setOnPreparedListener(this);
        handler = new Handler();
        seekBar.setMax(player.getDuration());
        // Shows pause and stop and hides play, then restarts the polling chain.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!Vakratunda.getPlayer().isPlaying()) {
                    Vakratunda.getPlayer().start();
                    paused = false;
                    Vakratunda.getPauseButton(Vakratunda.this).setVisibility(View.VISIBLE);
                    Vakratunda.getPlayButton(Vakratunda.this).setVisibility(View.GONE);
                    Vakratunda.getStopButton(Vakratunda.this).setVisibility(View.VISIBLE);
                    updateProgress();
                }
            }
        });
        // Also hides stop, so while paused the only control that resumes playback is play, which
        // keeps the current position.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vakratunda.getPlayer().isPlaying()) {
                    paused = true;
                    Vakratunda.getPlayer().pause();
                    Vakratunda.getPlayButton(Vakratunda.this).setVisibility(View.VISIBLE);
                    Vakratunda.getPauseButton(Vakratunda.this).setVisibility(View.GONE);
                    Vakratunda.getStopButton(Vakratunda.this).setVisibility(View.GONE);
                }
            }
        });
        // Each loop button sets a fixed total (3, 7 or 11), restarts the count at 1, and disables
        // the count box and all loop buttons until stop or the final completion enables them
        // again. It doesn't start playback; play must still be pressed.
        loopThreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentLoop = 1;
                totalLoops = 3;
                ((TextView) findViewById(ViewIds.loopCounter)).setText(" ");
                active = true;
                Vakratunda.getCountInput(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopSevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopThreeButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopElevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getSeekBar(Vakratunda.this).setMax(Vakratunda.getPlayer().getDuration());
            }
        });
        loopSevenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentLoop = 1;
                totalLoops = 7;
                ((TextView) findViewById(ViewIds.loopCounter)).setText(" ");
                active = true;
                Vakratunda.getCountInput(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopThreeButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopSevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopElevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getSeekBar(Vakratunda.this).setMax(Vakratunda.getPlayer().getDuration());
            }
        });
        loopElevenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentLoop = 1;
                totalLoops = 11;
                ((TextView) findViewById(ViewIds.loopCounter)).setText(" ");
                active = true;
                Vakratunda.getCountInput(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopThreeButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopSevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getLoopElevenButton(Vakratunda.this).setEnabled(false);
                Vakratunda.getSeekBar(Vakratunda.this).setMax(Vakratunda.getPlayer().getDuration());
            }
        });
        // Acts only while the track is playing. After stop(), a MediaPlayer cannot start again
        // until it is prepared, which is why prepare is called below before play can be used
        // again.
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vakratunda.getPlayer().isPlaying()) {
                    Vakratunda.getPlayer().stop();
                    Vakratunda.getSeekBar(Vakratunda.this).setProgress(0);
                    Vakratunda.getSeekBar(Vakratunda.this).invalidate();
                    // Clearing the box fires the text watcher, which sets totalLoops to 1 and
                    // disables the loop buttons. The loop buttons must therefore be re-enabled
                    // after this line, as the following lines do.
                    Vakratunda.getCountInput(Vakratunda.this).setText("");
                    Vakratunda.getCountInput(Vakratunda.this).setEnabled(true);
                    currentLoop = 1;
                    ((TextView) findViewById(ViewIds.loopCounter)).setText(" ");
                    Vakratunda.getLoopThreeButton(Vakratunda.this).setEnabled(true);
                    Vakratunda.getLoopSevenButton(Vakratunda.this).setEnabled(true);
                    Vakratunda.getLoopElevenButton(Vakratunda.this).setEnabled(true);
                    Vakratunda.getPlayButton(Vakratunda.this).setVisibility(View.VISIBLE);
                    Vakratunda.getPauseButton(Vakratunda.this).setVisibility(View.GONE);
                    Vakratunda.getStopButton(Vakratunda.this).setVisibility(View.GONE);
                    try {
                        Vakratunda.getPlayer().prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    paused = false;
                    Vakratunda.getSeekBar(Vakratunda.this).setProgress(0);
                }
            }
        });
        // Skips back 50,000 ms (50 seconds), but only while playing. For example, at 80,000 ms it
        // seeks to 30,000 ms. When not playing, it only logs.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vakratunda.getPlayer().isPlaying()) {
                    Vakratunda.getPlayer().seekTo(Vakratunda.getPlayer().getCurrentPosition() - 50000);
                } else {
                    Log.e("devuser", "play first ");
                }
            }
        });
        // Mirrors rewind, seeking 50,000 ms ahead of the current position.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Vakratunda.getPlayer().isPlaying()) {
                    Vakratunda.getPlayer().seekTo(Vakratunda.getPlayer().getCurrentPosition() + 50000);
                } else {
                    Log.e("devuser", "play first ");
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips the setProgress calls made by updateProgress and the
                // reset paths, so only drags seek the player.
                if (fromUser) {
                    seekPlayer(seekBar, progress, fromUser);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Replays the track until the chosen number of repetitions is reached
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // With totalLoops 3: the first completion shows 1 and replays, the second shows 2
                // and replays, and the third falls through showing 3 and resets the controls.
                // seekTo(0) rewinds the finished track before start.
                if (currentLoop < totalLoops) {
                    ((TextView) findViewById(ViewIds.loopCounter)).setText(" " + currentLoop);
                    currentLoop++;
                    Vakratunda.getSeekBar(Vakratunda.this).setProgress(0);
                    Vakratunda.getPlayer().seekTo(0);
                    Vakratunda.getPlayer().start();
                    return;
                }
                ((TextView) findViewById(ViewIds.loopCounter)).setText(" " + currentLoop);
                // Clearing active stops the polling. As in stop, the count box and loop buttons
                // are re-enabled only after setText("") has run the text watcher, which disables
                // them.
                active = false;
                Vakratunda.getSeekBar(Vakratunda.this).setProgress(0);
                Vakratunda.getSeekBar(Vakratunda.this).invalidate();
                Vakratunda.getCountInput(Vakratunda.this).setText("");
                Vakratunda.getCountInput(Vakratunda.this).setEnabled(true);
                Vakratunda.getLoopThreeButton(Vakratunda.this).setEnabled(true);
                Vakratunda.getLoopElevenButton(Vakratunda.this).setEnabled(true);
                Vakratunda.getLoopSevenButton(Vakratunda.this).setEnabled(true);
                Vakratunda.getPlayButton(Vakratunda.this).setVisibility(View.VISIBLE);
                Vakratunda.getPauseButton(Vakratunda.this).setVisibility(View.GONE);
                Vakratunda.getStopButton(Vakratunda.this).setVisibility(View.GONE);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.mainMenu, menu);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The language item returns true at once. Share and about both fall through to the superclass
     * call.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menuLanguage) {
            showLanguageDialog();
            return true;
        }
        if (item.getItemId() == ViewIds.menuShare) {
            // A plain-text ACTION_SEND intent, offered through a chooser so the user picks the
            // target app.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
            startActivity(Intent.createChooser(share, "Share via"));
        }
        if (item.getItemId() == ViewIds.menuAbout) {
            try {
                String versionNum = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The dialog is not cancelable, so it closes only through its buttons. The positive
            // button opens a web page with ACTION_VIEW; OK just dismisses it.
            new AlertDialog.Builder(this).setMessage(getString(StringIds.aboutMessage)).setCancelable(false).setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/" ) );
                    startActivity( it );
                }
            }).setNegativeButton("OK", null).show();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        playButton.setEnabled(true);
        prepared = true;
    }

    public void exitPlayer() {
        releaseAndFinish();
    }
}
