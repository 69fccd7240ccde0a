/*
 * Plays one bundled audio track with play, pause, stop, seek, skip and repeat controls, next to a
 * tabbed pager and a toolbar menu for language, sharing and an about dialog. onCreate wires every
 * control to one static MediaPlayer. The completion listener compares currentRepeat with
 * totalRepeats, which the preset buttons and the count field set, to decide whether to replay.
 * updateProgress posts itself to the static handler every 1500 ms while the track plays, and the
 * released flag stops it after exitPlayer releases the player and finishes the screen. A language
 * choice is saved under "LANG" in default preferences, then the activity restarts.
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
 * Implements OnPreparedListener so that onPrepared can re-enable the play button when the player
 * reports it is ready.
 */
public class Aum_Ekadantaya extends LocalizedActivity implements
        MediaPlayer.OnPreparedListener{

    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton repeat3Button;
    private ImageButton repeat7Button;
    private ImageButton repeat11Button;
    private SeekBar seekBar;
    /**
     * Static, so it outlives this instance; every listener reads this field rather than a captured
     * reference, and a new instance's onCreate releases the previous player before creating its
     * own.
     */
    private static MediaPlayer player;
    private EditText countInput;
    /**
     * Set only by releasePlayer; updateProgress checks it, so a progress callback still queued on
     * handler returns without touching the released player.
     */
    boolean released=false;
    /**
     * True from a pause until the next play or stop; it keeps updateProgress from resetting the
     * bar to 0 while the player is merely paused.
     */
    boolean paused=false;
    /**
     * When false, updateProgress leaves the bar alone; the preset buttons and the count field set
     * it back to true.
     */
    boolean playbackActive=true;
    /**
     * Index of the pass now playing, starting at 1. With totalRepeats 3, completions at
     * currentRepeat 1 and 2 replay the track, and the third completion ends the run.
     */
    int currentRepeat=1;
    int totalRepeats=1;
    /**
     * Last value parsed from countInput, copied into totalRepeats by the text watcher.
     */
    int repeatCount=1;
    private Toolbar toolbar;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Sets released before releasing the player, then finishes the screen; the back key and the
     * toolbar arrow both end up here.
     */
    private void releasePlayer()
    {
        released=true;
        player.release();
        finish();
    }


    /**
     * language is the code that callers pass, "en" or "hi". The activity is reloaded so the new
     * locale takes effect.
     */
    private void applyLanguage(String language) {
        Context localized = LocaleUtils.setLocale(this, language);
        localized.getResources();

        // The restart builds a new instance, whose attachBaseContext applies the locale again and
        // whose onCreate replaces the shared player.
        ActivityUtils.restart(this, true);

    }

    /**
     * Back skips super and goes through exitPlayer, so leaving the screen always releases the
     * player.
     */
    @Override
    public void onBackPressed() {
                this.exitPlayer();

    }

    static boolean isPrepared;
    /**
     * Created on the main thread in onCreate, so the runnables that updateProgress posts run on
     * the UI thread.
     */
    static Handler handler;

    /**
     * Reached only for user drags; the bar's range is the track length in milliseconds, so
     * progress maps straight onto a seek position.
     */
    public void onSeekBarMoved(SeekBar bar, int progress, boolean fromUser) {
        player.seekTo(progress);
    }

    public void showLanguageDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(Aum_Ekadantaya.this);
        LayoutInflater inflater = getLayoutInflater();
        final View alertDialogView = inflater.inflate(LayoutIds.dialogLanguage, null);
        build.setView(alertDialogView);
        final Spinner languageSpinner = (Spinner) alertDialogView.findViewById(ViewIds.languageSpinner);

        build.setTitle(Aum_Ekadantaya.this.getResources().getString(StringIds.dialogTitle));
        build.setMessage(Aum_Ekadantaya.this.getResources().getString(StringIds.dialogMessage));
        build.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                int selectedLanguage = languageSpinner.getSelectedItemPosition();

                // Spinner position 0 maps to English and position 1 to Hindi; commit writes
                // synchronously, so the code is stored before applyLanguage restarts the screen.
                switch (selectedLanguage) {
                    case 0:

                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        applyLanguage("en");
                        break;
                    case 1:

                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "hi").commit();
                        applyLanguage("hi");
                        break;
                    // Any other position falls back to English.
                    default:

                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        applyLanguage("en");
                }
            }
        });
        // Cancel stores nothing and leaves the current language in place.
        build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog dialog = build.create();
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context origContext)
    {
        // The wrapped context has to reach super before any resources load, so strings and layouts
        // resolve against the locale that LocaleUtils sets.
        Context newContext = LocaleUtils.onAttach(origContext);

        // Call to the super method with our decorated Context
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The layout must be set first, because every findViewById lookup below depends on it.
        setContentView(LayoutIds.playerLayout);
        bhajanIndex=10;
        lyricsKey=getResources().getString(StringIds.lyrics);
        playButton=(ImageButton)findViewById(ViewIds.playButton);
        pauseButton=(ImageButton)findViewById(ViewIds.pauseButton);
        stopButton=(ImageButton)findViewById(ViewIds.stopButton);
        seekBar=(SeekBar)findViewById(ViewIds.seekBar);
        repeat3Button=(ImageButton)findViewById(ViewIds.repeat3);
        repeat7Button=(ImageButton)findViewById(ViewIds.repeat7);
        repeat11Button=(ImageButton)findViewById(ViewIds.repeat11);
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        rewindButton=(ImageButton)findViewById(ViewIds.rewindButton);
        forwardButton=(ImageButton)findViewById(ViewIds.forwardButton);
        iconTopLeft=(ImageView)findViewById(ViewIds.iconTopLeft);
        iconTopRight=(ImageView)findViewById(ViewIds.iconTopRight);
        iconMidLeft=(ImageView)findViewById(ViewIds.iconMidLeft);
        iconMidRight=(ImageView)findViewById(ViewIds.iconMidRight);
        iconBottomLeft=(ImageView)findViewById(ViewIds.iconBottomLeft);
        iconBottomRight=(ImageView)findViewById(ViewIds.iconBottomRight);
        iconCenter=(ImageView)findViewById(ViewIds.iconCenter);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);

        toolbar=(Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow routes to onBackPressed, so it also releases the player and closes the
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Ties the tabs to the pager, so each tab follows the pages of pagerAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if(player!=null) player.release();
        // MediaPlayer.create returns an already prepared player, so getDuration is usable right
        // away; onPrepared is not called for this first preparation, since its listener is set
        // later.
        player=MediaPlayer.create(this,RawIds.bhajanAudio);

        seekBar.setMax(0);
        // The bar's maximum equals the track length in milliseconds, so
        // setProgress(getCurrentPosition()) and seekTo(progress) use the same units.
        seekBar.setMax(player.getDuration());
        countInput=(EditText)findViewById(ViewIds.countInput);

        // Each edit parses the whole field. "5" gives totalRepeats 5 with currentRepeat back at 1;
        // empty, non-numeric or out-of-int-range text throws NumberFormatException and gives 1. A
        // value of 0 or less also ends after a single pass, because the completion test 1 <
        // totalRepeats fails.
        countInput.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                String contentString;
                try {
                    contentString = countInput.getText().toString();

                    repeatCount = new Integer(contentString);
                } catch (NumberFormatException e) {
                    repeatCount = 1;
                }
                currentRepeat = 1;
                totalRepeats = repeatCount;
                TextView counterText = (TextView) findViewById(ViewIds.repeatCounter);
                counterText.setText(" ");
                playbackActive = true;

                // A typed count keeps the field editable but locks the preset buttons until stop
                // or the final completion unlocks them.
                countInput.setEnabled(true);
                repeat7Button.setEnabled(false);
                repeat3Button.setEnabled(false);
                repeat11Button.setEnabled(false);
                seekBar.setMax(player.getDuration());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }

            public void onTextChanged(CharSequence s, int start, int before, int count){
            }
        });

        isPrepared = true;
        player.setOnPreparedListener(this);

        handler=new Handler();
        seekBar.setMax(player.getDuration());

        // Starts only when idle, swaps the play button for pause and stop, and begins a new
        // updateProgress polling chain.
        playButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(!player.isPlaying()){
                    player.start();
                    paused=false;
                    stopButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);

                    updateProgress();
                }
            }

        });

        // Sets three passes and locks the other choices; it does not start playback on its own.
        repeat3Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                currentRepeat = 1;
                totalRepeats = 3;
                TextView counterText = (TextView) findViewById(ViewIds.repeatCounter);
                counterText.setText(" ");
                playbackActive = true;
                countInput.setEnabled(false);
                repeat7Button.setEnabled(false);
                repeat3Button.setEnabled(false);
                repeat11Button.setEnabled(false);
                seekBar.setMax(player.getDuration());
            }
        });
        // Same as the three-pass button, with seven passes.
        repeat7Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                currentRepeat = 1;
                totalRepeats = 7;
                TextView counterText = (TextView) findViewById(ViewIds.repeatCounter);
                counterText.setText(" ");
                playbackActive = true;
                countInput.setEnabled(false);
                repeat3Button.setEnabled(false);
                repeat7Button.setEnabled(false);
                repeat11Button.setEnabled(false);
                seekBar.setMax(player.getDuration());
            }
        });
        // Same as the three-pass button, with eleven passes.
        repeat11Button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                currentRepeat = 1;
                totalRepeats = 11;
                TextView counterText = (TextView) findViewById(ViewIds.repeatCounter);
                counterText.setText(" ");
                playbackActive = true;
                countInput.setEnabled(false);
                repeat3Button.setEnabled(false);
                repeat7Button.setEnabled(false);
                repeat11Button.setEnabled(false);
                seekBar.setMax(player.getDuration());
            }
        });

        // Leaves the position where it is; with paused set, updateProgress keeps the bar in place
        // instead of resetting it.
        pauseButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(player.isPlaying()) {
                    paused=true;
                    player.pause();
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                }
            }
        });
        // Acts only while playing; the pause button hides this button, so it is not shown while
        // paused.
        stopButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(player.isPlaying()){
                    player.stop();
                    seekBar.setProgress(0);
                    seekBar.invalidate();
                    // setText fires the text watcher synchronously, which sets totalRepeats to 1
                    // and disables the preset buttons; the lines after it enable them again.
                    countInput.setText("");
                    countInput.setEnabled(true);
                    currentRepeat=1;
                    TextView counterText=(TextView)findViewById(ViewIds.repeatCounter);
                    counterText.setText(" ");
                    repeat11Button.setEnabled(true);
                    repeat7Button.setEnabled(true);
                    repeat3Button.setEnabled(true);
                    try {
                        // A stopped MediaPlayer must be prepared again before start can be called,
                        // so the next press of play works.
                        player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    paused=false;
                    seekBar.setProgress(0);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the bar's own setProgress calls in updateProgress from
                // seeking the player.
                if (fromUser)
                    onSeekBarMoved(seekBar, progress, fromUser);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps back 50000 ms, which is 50 seconds, only while playing; otherwise it just
                // logs.
                if(player.isPlaying())
                    player.seekTo( player.getCurrentPosition() - 50000);
                else
                    Log.e("kestrel","play first ");

            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps ahead 50 seconds under the same rule as rewind.
                if(player.isPlaying())
                    player.seekTo( player.getCurrentPosition() +50000);
                else
                    Log.e("kestrel","play first ");

            }
        });

        // Replay the track until the requested number of repeats is reached
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp){
                // The counter shows passes already finished. With totalRepeats 3 it shows " 1" and
                // then " 2" on the replays, and " 3" when the final pass ends.
                if(currentRepeat<totalRepeats){
                    TextView counterText=(TextView)findViewById(ViewIds.repeatCounter);
                    counterText.setText(" "+(currentRepeat));
                    currentRepeat++;
                    seekBar.setProgress(0);
                    // After completion the position is at the end, so it is reset to 0 before
                    // start replays from the beginning.
                    player.seekTo(0);
                    player.start();
                }
                else{
                    TextView counterText=(TextView)findViewById(ViewIds.repeatCounter);
                    counterText.setText(" "+currentRepeat);
                    playbackActive=false;
                    seekBar.setProgress(0);
                    seekBar.invalidate();
                    // As with stop, setText runs the watcher, which sets totalRepeats to 1 and
                    // disables the preset buttons, before the lines below enable them again.
                    countInput.setText("");
                    countInput.setEnabled(true);
                    repeat3Button.setEnabled(true);
                    repeat11Button.setEnabled(true);
                    repeat7Button.setEnabled(true);
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.GONE);
                }
            }
        });
    }//onCreate()

    /**
     * Moves the bar to the current position, or to 0 when the player is neither playing nor
     * paused. It reposts itself after 1500 ms only while playing, so the chain ends when playback
     * pauses, stops or completes, and the play button starts a new one.
     */
    public void updateProgress(){
        if(!released){
            if(playbackActive==true) {
                seekBar.setProgress(player.getCurrentPosition());
                if (!player.isPlaying() && paused == false)
                    seekBar.setProgress(0);
                if(player.isPlaying()){
                    Runnable notification = new Runnable(){
                        public void run(){
                            updateProgress();
                        }
                    };
                    handler.postDelayed(notification,1500);
                }
            }
        }
    }

    /**
     * Runs when the player reports that it is prepared; it enables the play button and sets
     * isPrepared.
     */
    @Override
    public void onPrepared(MediaPlayer player){
        playButton.setEnabled(true);
        isPrepared=true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(MenuIds.mainMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens the language dialog and consumes the event.
        if(item.getItemId()==ViewIds.languageItem) {
            showLanguageDialog();
            return true;
        }
        if(item.getItemId()==ViewIds.shareItem) {
            // Sends plain text through the system chooser; unlike the language item, this branch
            // falls through to super.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        if(item.getItemId() == ViewIds.moreAppsItem)
        {
            String versionName=null;
            try {
                versionName = this.getPackageManager()
                        .getPackageInfo(this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The dialog cannot be cancelled, so only its two buttons close it; the positive
            // button opens a web address with ACTION_VIEW.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(StringIds.aboutMessage))
                    .setCancelable(false)
                    .setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            String url = "https://play.google.com/store/apps/";
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }

                    })
                    .setNegativeButton("OK", null).show();
        }
        // The share and about items, and any others, return whatever super returns.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public entry point that releases the player and finishes the screen.
     */
    public void exitPlayer(){
        releasePlayer();
    }
}
