/*
 * Shows a full-screen splash that opens the mantra list after 2000 ms and then removes itself. Its
 * own buttons can share the app or open two other screens. The delay is posted in onResume and
 * cancelled in onPause, so it runs only while this screen stays in front.
 */
package com.velvira.offlinee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import common.AnimationIds;
import common.LayoutIds;
import common.ViewIds;

public class MainActivity extends AppCompatActivity {

	Button shareButton;
	/**
	 * Delay, in milliseconds, before the mantra list opens.
	 */
	private final int splashDelay = 2000;
	private Handler handler;
	private Runnable splashRunnable;

	/**
	 * Static entry point that the share button's listener uses to reach shareApp.
	 */
	static void handleShareClick(MainActivity activity) {
		activity.shareApp();
	}

	private void shareApp() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Check out this awesome Ganesh Ji bhajans app - https://play.google.com/store/apps/details?id=com.velvira.offlinee");
		startActivity(Intent.createChooser(shareIntent, "Share via"));
	}

	public void buttonBhagavadGita(View view) {
		Intent intent = new Intent(getApplicationContext(), BhagavadGita.class);
		startActivity(intent);
	}

	public void buttonClickMantras(View view) {
		Intent intent = new Intent(getApplicationContext(), MantraList.class);
		startActivity(intent);
	}
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityMain);
        
		// Found by the ViewIds.pauseButton id; the cast needs that view to be a Button in the
		// activityMain layout.
		shareButton = (Button)findViewById(ViewIds.pauseButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleShareClick(MainActivity.this);
			}
		});
        


		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		handler = new Handler();
		// Splash screen: open the mantra list after a short delay
		splashRunnable = new Runnable(){
			public void run() 
		    {
				Intent mainIntent = new Intent(getApplicationContext(), MantraList.class);			
			    startActivity(mainIntent);
			    overridePendingTransition(AnimationIds.enter, AnimationIds.exit);
			    // Finishing keeps the splash out of the back stack, so back from the list does not
			    // return here.
			    finish();
			}
		};
				
	}

	// The splash waits only while this screen is in front, so leaving it (back, or a button that
	// opens another screen) never opens the list behind the user.
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts it again, so returning to this screen restarts the full 2000 ms wait.
		handler.postDelayed(splashRunnable, splashDelay);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(splashRunnable);
	}

	
}
