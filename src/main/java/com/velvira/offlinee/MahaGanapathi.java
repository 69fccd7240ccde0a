/*
 * Plays one bundled audio track with play, pause, stop, drag-to-seek, 50-second jumps and a repeat
 * count, and offers language, share and about actions from the toolbar menu. onCreate creates the
 * player, points the seek bar's range at the track length in milliseconds and wires every
 * listener. Pressing play starts updateProgress, which reschedules itself on the shared handler
 * while the track plays. The completion listener replays the track until currentRepeat reaches
 * totalRepeats, then restores the idle controls. The flags released, active and paused are shared
 * by these callbacks and decide whether the progress poll runs or resets the bar, and leaving
 * through exit releases the player before finishing.
 */
package com.velvira.offlinee;

import android.annotation.SuppressLint;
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

public class MahaGanapathi extends LocalizedActivity implements MediaPlayer.OnPreparedListener {

    /**
     * Static, so the player outlives a single instance; onCreate releases any player still held
     * here before creating a new one.
     */
    private static MediaPlayer player;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private EditText repeatInput;
    private ImageButton repeat3Button;
    private ImageButton repeat7Button;
    private ImageButton repeat11Button;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
   
    /**
     * Set only by releaseAndFinish and read by updateProgress, so a poll still queued on the
     * handler stops touching the player once it is released.
     */
    boolean released = false;
    private SeekBar seekBar;
    /**
     * Created in onCreate and used only to post the delayed updateProgress calls.
     */
    static Handler handler;
    /**
     * Set true in onCreate and again in onPrepared.
     */
    static boolean prepared;
	/**
	 * Set by pause and cleared by play and stop; updateProgress reads it to tell a paused track,
	 * whose bar keeps its position, from a stopped or finished one, whose bar goes back to 0.
	 */
	boolean paused=false;
	/**
	 * Cleared after the last repeat finishes so updateProgress does nothing; the repeat presets
	 * and the text watcher set it true again.
	 */
	boolean active= true;
	
	/**
	 * currentRepeat is the pass now playing, counted from 1; totalRepeats is the number of passes
	 * wanted; repeatCount holds the value parsed from the repeat field. With totalRepeats 3 the
	 * completion listener replays twice and ends after the third pass.
	 */
	int currentRepeat=1, totalRepeats=1, repeatCount=1;

    

   

    private ViewPager viewPager;
    private TabLayout tabLayout;

	private Toolbar toolbar;

	/**
	 * released must be set before release, because a pending updateProgress call would otherwise
	 * query a released MediaPlayer, which throws IllegalStateException.
	 */
	private void releaseAndFinish() {
        released=true;
        player.release();
        finish();
    }

    /**
     * The locale is set through LocaleUtils before the restart, so the restarted activity loads
     * its strings under the new language.
     */
    private void applyLanguage(String languageCode) {
        LocaleUtils.setLocale(this, languageCode).getResources();
        ActivityUtils.restart(this, true);
    }


    /**
     * These static accessors are what the anonymous listeners in onCreate use to reach the views
     * and the player.
     */
    static ImageButton getPauseButton(MahaGanapathi activity) {
        return activity.pauseButton;
    }
    static ImageButton getPlayButton(MahaGanapathi activity) {
        return activity.playButton;
    }
    static ImageButton getRepeat3Button(MahaGanapathi activity) {
        return activity.repeat3Button;
    }
    static ImageButton getRepeat7Button(MahaGanapathi activity) {
        return activity.repeat7Button;
    }
    static ImageButton getRepeat11Button(MahaGanapathi activity) {
        return activity.repeat11Button;
    }
    static SeekBar getSeekBar(MahaGanapathi activity) {
        return activity.seekBar;
    }

    static ImageButton getStopButton(MahaGanapathi activity) {
        return activity.stopButton;
    }

    static EditText getRepeatInput(MahaGanapathi activity) {
        return activity.repeatInput;
    }
    static void changeLanguage(MahaGanapathi activity, String languageCode) {
        activity.applyLanguage(languageCode);
    }
    static MediaPlayer getPlayer() {
        return player;
    }

    





    /**
     * Seek bar progress is in milliseconds because its max is the player's duration, so progress
     * passes straight to seekTo; only user drags reach here.
     */
    public void seekPlayerTo(SeekBar seekBar, int progress, boolean fromUser) {
        MahaGanapathi.getPlayer().seekTo(progress);
    }
    

    

    

    /**
     * Builds the language picker: the spinner comes from the inflated dialog layout, and the
     * chosen code is saved before the screen restarts.
     */
    public void showLanguageDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View v = inflater.inflate(LayoutIds.dialogLanguage, null);
        builder.setView(v);

        final Spinner languageSpinner = (Spinner) v.findViewById(ViewIds.languageSpinner);


        builder.setTitle(getResources().getString(StringIds.languageDialogTitle)).setMessage(getResources().getString(StringIds.languageDialogMessage));


        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Position 0 maps to "en", 1 to "hi", and any other position falls back to "en".
                // commit writes the "LANG" preference synchronously, so it is stored before
                // applyLanguage restarts the activity.
                int spinnerValue = languageSpinner.getSelectedItemPosition();
                switch (spinnerValue) {
                    case 0:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        changeLanguage(MahaGanapathi.this, "en");
                        break;
                    case 1:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "hi").commit();
                        changeLanguage(MahaGanapathi.this, "hi");
                        break;
                    default:
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", "en").commit();
                        changeLanguage(MahaGanapathi.this, "en");
                        break;
                }
            }
        });

        // Cancel does nothing beyond closing the dialog, leaving the language unchanged.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Polls every 1500 ms only while the player is playing; the chain ends on pause, on
     * completion, after stop, or once released or active is false.
     */
    public void updateProgress() {
        if(!released && active){
            // Copies the playback position, in milliseconds, onto the bar.
            seekBar.setProgress(player.getCurrentPosition());
            // A track that is neither playing nor paused has stopped or finished, so the bar is
            // put back at the start.
            if (!player.isPlaying() && !paused)
            {
                seekBar.setProgress(0);
            }
            // Only a playing track schedules the next poll; once this check fails the chain ends
            // until the play button calls updateProgress again.
            if(player.isPlaying()) {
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
    

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes the saved locale apply to resources before onCreate
        // inflates the layout.
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit so the shared player is released rather than left running.
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMahaGanapathi);

        bhajanIndex = 5;
        lyricsKey = getResources().getString(StringIds.mahaGanapathiLyrics);

        playButton = (ImageButton) findViewById(ViewIds.playButton);
        pauseButton = (ImageButton) findViewById(ViewIds.pauseButton);
        stopButton = (ImageButton) findViewById(ViewIds.stopButton);
        seekBar = (SeekBar) findViewById(ViewIds.seekBar);
        repeat3Button = (ImageButton) findViewById(ViewIds.repeat3Button);
        repeat7Button = (ImageButton) findViewById(ViewIds.repeat7Button);
        repeat11Button = (ImageButton) findViewById(ViewIds.repeat11Button);
        rewindButton = (ImageButton) findViewById(ViewIds.rewindButton);
        forwardButton = (ImageButton) findViewById(ViewIds.forwardButton);

        viewPager = (ViewPager) findViewById(ViewIds.viewPager);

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

        // setSupportActionBar has just been called, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow takes the same path as the back key, ending in exit.
                onBackPressed();
            }
        });

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // An earlier instance of this screen (restarted for a language, or recreated) lets its player go.
        if (player != null) player.release();
        // MediaPlayer.create returns a player that is already prepared, so play can call start
        // without a prepare step.
        player = MediaPlayer.create(this,  RawIds.mahaGanapathi);

        seekBar.setMax(0);
        seekBar.setMax(player.getDuration());
        
        repeatInput = (EditText) findViewById(ViewIds.repeatInput);
	    // afterTextChanged runs on every edit, including setText("") from stop and completion.
	    // Text that does not parse, empty text included, gives 1; "5" gives totalRepeats 5, and
	    // "-2" parses too, so the track ends after one pass because 1 is not below -2. The field
	    // stays enabled while the three presets are disabled.
	    repeatInput.addTextChangedListener(new TextWatcher() {

	        public void afterTextChanged(Editable s) {  
	        	try {
		        	String text = MahaGanapathi.getRepeatInput(MahaGanapathi.this).getText().toString();
		        	repeatCount = new Integer(text);
	        	}catch(NumberFormatException e){
	        		
	        		repeatCount = 1;
	        	}
        		currentRepeat = 1;
        		totalRepeats = repeatCount;
        		((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
        		active = true;	
        		MahaGanapathi.getRepeatInput(MahaGanapathi.this).setEnabled(true);
        		MahaGanapathi.getRepeat7Button(MahaGanapathi.this).setEnabled(false);
        		MahaGanapathi.getRepeat3Button(MahaGanapathi.this).setEnabled(false);
        		MahaGanapathi.getRepeat11Button(MahaGanapathi.this).setEnabled(false);
        		MahaGanapathi.getSeekBar(MahaGanapathi.this).setMax(MahaGanapathi.getPlayer().getDuration());
	        }
	        public void  beforeTextChanged(CharSequence s, int start, 
	        int count, int after) {
	        }
	        public void onTextChanged(CharSequence s, int start, 
	        int before, int count) {
	        }     
	    }); 
        
        prepared = true;
        player.setOnPreparedListener(this);
        handler = new Handler();
        seekBar.setMax(player.getDuration());

        // Does nothing if already playing. Otherwise it starts or resumes, swaps play for pause,
        // shows stop and begins the progress poll.
        playButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
		if (!MahaGanapathi.getPlayer().isPlaying()) {
		MahaGanapathi.getPlayer().start();
		paused = false;
		MahaGanapathi.getPauseButton(MahaGanapathi.this).setVisibility(View.VISIBLE);
		MahaGanapathi.getPlayButton(MahaGanapathi.this).setVisibility(View.GONE);
		MahaGanapathi.getStopButton(MahaGanapathi.this).setVisibility(View.VISIBLE);
		updateProgress();
		}
		}
		});
		  
        // Fixes the count at three passes and disables the repeat field and all presets; stop or
        // the last completion enables them again.
        repeat3Button.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			    currentRepeat = 1;
	        	totalRepeats = 3;
	        	((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
	        	active = true;	
	        	MahaGanapathi.getRepeatInput(MahaGanapathi.this).setEnabled(false);
	        	MahaGanapathi.getRepeat7Button(MahaGanapathi.this).setEnabled(false);
	        	MahaGanapathi.getRepeat3Button(MahaGanapathi.this).setEnabled(false);
	        	MahaGanapathi.getRepeat11Button(MahaGanapathi.this).setEnabled(false);
	        	MahaGanapathi.getSeekBar(MahaGanapathi.this).setMax(MahaGanapathi.getPlayer().getDuration());
		    }
		});
		
        // Same as the three-pass preset, with seven passes.
        repeat7Button.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			    currentRepeat = 1;
        		totalRepeats = 7;
        		((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
        		active = true;	
        		MahaGanapathi.getRepeatInput(MahaGanapathi.this).setEnabled(false);
        		MahaGanapathi.getRepeat3Button(MahaGanapathi.this).setEnabled(false);
        		MahaGanapathi.getRepeat7Button(MahaGanapathi.this).setEnabled(false);
        		MahaGanapathi.getRepeat11Button(MahaGanapathi.this).setEnabled(false);
        		MahaGanapathi.getSeekBar(MahaGanapathi.this).setMax(MahaGanapathi.getPlayer().getDuration());
        }
		});
        
        // Same as the three-pass preset, with eleven passes.
        repeat11Button.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			    currentRepeat = 1;
			    totalRepeats = 11;
			    ((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
			    active = true;	
			    MahaGanapathi.getRepeatInput(MahaGanapathi.this).setEnabled(false);
			    MahaGanapathi.getRepeat3Button(MahaGanapathi.this).setEnabled(false);
			    MahaGanapathi.getRepeat7Button(MahaGanapathi.this).setEnabled(false);
			    MahaGanapathi.getRepeat11Button(MahaGanapathi.this).setEnabled(false);
			    MahaGanapathi.getSeekBar(MahaGanapathi.this).setMax(MahaGanapathi.getPlayer().getDuration());
			}
		});
        
        // Acts only while playing. Hiding stop as well means stop can be pressed only during
        // playback.
        pauseButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
		if (MahaGanapathi.getPlayer().isPlaying()) {
		paused = true;
		MahaGanapathi.getPlayer().pause();
		MahaGanapathi.getPlayButton(MahaGanapathi.this).setVisibility(View.VISIBLE);
		MahaGanapathi.getPauseButton(MahaGanapathi.this).setVisibility(View.GONE);
		MahaGanapathi.getStopButton(MahaGanapathi.this).setVisibility(View.GONE);
		}
		}
		});  
        
        // Acts only while playing. Clearing the field fires the text watcher, which resets
        // totalRepeats to 1 and disables the presets, so they are re-enabled after that call.
        stopButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			
			if (MahaGanapathi.getPlayer().isPlaying()) {
			MahaGanapathi.getPlayer().stop();
			MahaGanapathi.getSeekBar(MahaGanapathi.this).setProgress(0);
			MahaGanapathi.getSeekBar(MahaGanapathi.this).invalidate();
			MahaGanapathi.getRepeatInput(MahaGanapathi.this).setText("");
			MahaGanapathi.getRepeatInput(MahaGanapathi.this).setEnabled(true);
			currentRepeat = 1;
			((TextView) findViewById(ViewIds.repeatCountText)).setText(" ");
			MahaGanapathi.getRepeat3Button(MahaGanapathi.this).setEnabled(true);
			MahaGanapathi.getRepeat7Button(MahaGanapathi.this).setEnabled(true);
			MahaGanapathi.getRepeat11Button(MahaGanapathi.this).setEnabled(true);
			// A stopped player must be prepared again before it can restart
			try {
			MahaGanapathi.getPlayer().prepare();
			} catch (IOException e) {
			e.printStackTrace();
			}
			paused = false;
			MahaGanapathi.getSeekBar(MahaGanapathi.this).setProgress(0);
			MahaGanapathi.getPlayButton(MahaGanapathi.this).setVisibility(View.VISIBLE);
			MahaGanapathi.getPauseButton(MahaGanapathi.this).setVisibility(View.GONE);
			MahaGanapathi.getStopButton(MahaGanapathi.this).setVisibility(View.GONE);
			}
		}
		});
        
		// Only changes with fromUser true seek the player; the setProgress calls made by
		// updateProgress pass false and so never feed back into seekTo.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
		public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {  
		 if (fromUser)  seekPlayerTo(seekBar,progress,fromUser);   
		  }   

		@Override     
		public void onStartTrackingTouch(SeekBar seekBar) {     
		 }   
		 
		public void onStopTrackingTouch(SeekBar seekBar) {     
		 }  
		  });

		// Jumps back 50000 ms (50 seconds) while playing, so a position of 80000 ms becomes 30000
		// ms; otherwise it only logs.
		rewindButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (MahaGanapathi.getPlayer().isPlaying()){
					Log.e("bhajanplayer","play player.getCurrentPosition() "+MahaGanapathi.getPlayer().getCurrentPosition());
				    MahaGanapathi.getPlayer().seekTo(MahaGanapathi.getPlayer().getCurrentPosition()-50000);
				 }else
						Log.e("bhajanplayer","play first ");
			}
		});
		// Jumps ahead 50000 ms while playing, so 30000 ms becomes 80000 ms; otherwise it only
		// logs.
		forwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (MahaGanapathi.getPlayer().isPlaying()){
					Log.e("bhajanplayer","play player.getCurrentPosition() "+MahaGanapathi.getPlayer().getCurrentPosition());
				    MahaGanapathi.getPlayer().seekTo(MahaGanapathi.getPlayer().getCurrentPosition()+50000);
				 }else
						Log.e("bhajanplayer","play first ");
			}
		});
		  
		 // With totalRepeats 3: after pass 1 the text shows 1 and currentRepeat becomes 2; after
		 // pass 2 it shows 2 and becomes 3; after pass 3 the test fails, so the text shows 3 and
		 // the idle controls return.
		 player.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
	       @Override
	       public void onCompletion(MediaPlayer mp) {
	            // Replay until the requested number of repeats is reached
	       	        if( currentRepeat < totalRepeats) {
	        		
	        		((TextView) findViewById(ViewIds.repeatCountText)).setText(" " + currentRepeat);
	        		currentRepeat++;				
	        		MahaGanapathi.getSeekBar(MahaGanapathi.this).setProgress(0);
					// Rewinds to the start and plays the next pass straight away.
					MahaGanapathi.getPlayer().seekTo(0);
					MahaGanapathi.getPlayer().start();
	        		
	        	}else{
	        		((TextView) findViewById(ViewIds.repeatCountText)).setText(" " + currentRepeat);
	        		// Turns off updateProgress for the finished track.
	        		active = false;
	        		MahaGanapathi.getSeekBar(MahaGanapathi.this).setProgress(0);
	        		MahaGanapathi.getSeekBar(MahaGanapathi.this).invalidate();
	        		// Clearing the text fires the watcher, which sets totalRepeats to 1, sets
	        		// active back to true and disables the presets. That is why they are
	        		// re-enabled after this line.
	        		MahaGanapathi.getRepeatInput(MahaGanapathi.this).setText("");
	        		MahaGanapathi.getRepeatInput(MahaGanapathi.this).setEnabled(true);
	        		MahaGanapathi.getRepeat3Button(MahaGanapathi.this).setEnabled(true);
	        		MahaGanapathi.getRepeat11Button(MahaGanapathi.this).setEnabled(true);
	        		MahaGanapathi.getRepeat7Button(MahaGanapathi.this).setEnabled(true);
	        		// Back to the idle state: only play is visible.
	        		MahaGanapathi.getPlayButton(MahaGanapathi.this).setVisibility(View.VISIBLE);
	        		MahaGanapathi.getPauseButton(MahaGanapathi.this).setVisibility(View.GONE);
	        		MahaGanapathi.getStopButton(MahaGanapathi.this).setVisibility(View.GONE);
	        	}
	       }
	     });

    }

    
	/**
	 * Adds the items from MenuIds.mainMenu to the toolbar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuIds.mainMenu, menu);
		return true;
	}

	/**
	 * Language returns true once its dialog is shown. Share and about fall through to the
	 * superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId()== ViewIds.menuLanguage) {
			showLanguageDialog();
			return true;
		}
		if (item.getItemId()== ViewIds.menuShare) {
			  // Sends a plain-text share message through the system chooser.
			  Intent shareIntent = new Intent(Intent.ACTION_SEND);
			  shareIntent.setType("text/plain");
			  shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Check out this awesome Ganesh Ji Bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
			  startActivity(Intent.createChooser(shareIntent, "Share via"));
			}
		
		// The about dialog cannot be dismissed by tapping outside it, so it closes only through
		// one of its two buttons.
		if (item.getItemId()== ViewIds.menuAbout) {
			String version="";
			try {
				// If the package lookup fails, version stays an empty string.
				version = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage(getString(StringIds.aboutMessage))
		        .setCancelable(false)
		        .setPositiveButton("Try More Apps!", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                // Opens the store address in whatever app handles ACTION_VIEW for it.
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
     * Re-enables play and records that the player is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        playButton.setEnabled(true);
        prepared = true;
    }
    /**
     * The single exit path: back and the toolbar's up arrow both reach it.
     */
    public void exit() {
        releaseAndFinish();
    }

}
