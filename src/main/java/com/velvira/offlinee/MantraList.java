/*
 * Lists eleven chants as title-and-icon rows through MantraAdapter. A tap opens the screen for
 * that row's position. Both back and the toolbar's up arrow go through a confirmation dialog
 * before the list closes. The titles array, the icons array and the cases in onItemClick are
 * matched by index: entry i in each array belongs to case i. Reordering or adding a chant
 * therefore means changing all three together.
 */
package com.velvira.offlinee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import common.DrawableIds;
import common.LayoutIds;
import common.MantraAdapter;
import common.ViewIds;

public class MantraList extends AppCompatActivity implements AdapterView.OnItemClickListener {

	ListView songList;
	/**
	 * Set to this in onCreate and used as the dialog context in onBackPressed.
	 */
	Context context;
	/**
	 * Index i here pairs with icons[i] and with case i in onItemClick; both arrays hold 11
	 * entries.
	 */
	String[] titles ={ "Vakratunda Maha-Kaaya Surya-Kotti",
			"Jai ganesha jai ganesha deva",
			"Sukh karta dukh harta",
			"Ekadantaya vakratundaya",
			"Om Ekadantaya Viddhamahe",
			"Morya re bappa morya re",
			"Om gan ganpataye namo namaha",
			"Maha gapathim manasa",
			"Ganesa Pancharatnam",
			"Om Shreem Hreem",
			"OmGaneshRinnam"
	};

	/**
	 * Icons in the same order as titles; the adapter receives the two arrays side by side.
	 */
	Integer[] icons = {
    			DrawableIds.iconVakratunda,
    			DrawableIds.iconJaiGanesh,
    			DrawableIds.iconSukhkarta,
    			DrawableIds.iconEkadantaya,
				DrawableIds.iconAumEkadantaya,
				DrawableIds.iconMoryarebappa,
				DrawableIds.iconOmganganpataye,
				DrawableIds.iconMahaGanapathi,
				DrawableIds.iconGanaptithaal,
				DrawableIds.iconOmShreemHreem,
				DrawableIds.iconOmGaneshRinnam
    	};
    Toolbar toolbar;

	/**
	 * The up arrow goes through the same exit confirmation as the back key.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	@Override
	public void onBackPressed() {
		// The superclass back handling is not called, so the screen closes only when Yes calls
		// finish; setCancelable(false) stops a tap outside from dismissing the question.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
  		dialog.setMessage("Are you sure want to exit?")
	  		.setCancelable(false)
	  		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	  			public void onClick(DialogInterface dialog, int id) {
		  			finish();
	  			}
	  		})
	  		.setNegativeButton("No", new DialogInterface.OnClickListener() {
	  			public void onClick(DialogInterface dialog, int id) {
	  				dialog.cancel();
	  			}
	  		});
	  				
	  		AlertDialog alert = dialog.create();
	  		alert.show();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityMantraList);
		context = this; 
		
		// The toolbar must be looked up before setSupportActionBar installs it below.
		toolbar = (Toolbar) findViewById(ViewIds.mantraListToolbar);
		MantraAdapter adapter = new MantraAdapter(this, titles, icons);

		songList = (ListView) findViewById(ViewIds.songList);
		songList.setAdapter(adapter);
		songList.setOnItemClickListener(this);
		
		setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar can return null.
        if (getSupportActionBar() != null) {
        	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
}

	/**
	 * Each position 0 to 10 opens the screen for that title; for example, position 7 ("Maha
	 * gapathim manasa") opens MahaGanapathi. Any other position opens Vakratunda.
	 */
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {

    	// One empty intent is created per tap, and each case gives it a target class before
    	// starting it.
    	Intent intent = new Intent();

        switch (position) {
            case 0:
                intent.setClass(this, Vakratunda.class);
                startActivity(intent);
                break;

            case 1:
                intent.setClass(this, JaiGanesh.class);
                startActivity(intent);
                break;

            case 2:
                intent.setClass(this, Sukhkarta.class);
                startActivity(intent);
                break;
			case 3:
				intent.setClass(this, Ekadantayavakratundaya.class);
				startActivity(intent);
				break;
			case 4:
				intent.setClass(this, Aum_Ekadantaya.class);
				startActivity(intent);
				break;
			case 5:
				intent.setClass(this, Moryarebappa.class);
				startActivity(intent);
				break;
			case 6:
				intent.setClass(this, Omganganpataye.class);
				startActivity(intent);
				break;
			case 7:
				intent.setClass(this, MahaGanapathi.class);
				startActivity(intent);
				break;
			case 8:
				intent.setClass(this, Ganaptithaal.class);
				startActivity(intent);
				break;
			case 9:
				intent.setClass(this, OmShreemHreem.class);
				startActivity(intent);
				break;
			case 10:
				intent.setClass(this, OmGaneshRinnam.class);
				startActivity(intent);
				break;

            default:
                intent.setClass(this, Vakratunda.class);
                startActivity(intent);
                break;
        }
    	
    	
    }

}
