/*
 * Shows the end-of-game result and leaves through an interstitial ad. The intent's "mode" extra
 * selects multiplayer or single player. Multiplayer reads two scores and names and shows win, lose
 * or draw for player one with "score1 : score2". Single player reads "score" and "words" and shows
 * the final score and word count. An interstitial starts loading on creation. Close and back show
 * it if it is loaded, and closing the ad finishes the activity; otherwise they finish directly.
 */
package com.melsavo.lingowithfriends;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GameOver extends Activity 
{
	int score1=0;
	int score2=0;
	
	String name1="";
	String name2="";

	boolean isMulti=false;
	Typeface face;
	String lang;

	InterstitialAd interstitial;
	
	/**
	 * The listener finishes the activity when the ad is dismissed, so showing the ad replaces
	 * finish() on both exit paths.
	 */
	private void requestNewInterstitial(){
	    AdRequest adRequest = new AdRequest.Builder().build();

	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    interstitial.loadAd(adRequest);
	    interstitial.setAdListener(new AdListener() {
	    	@Override
	    	public void onAdClosed()
	    	{
	    		finish();
	    	}
	    });
	    
	    
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_game_over);

		// Any mode other than "multi" counts as single player.
		if(getIntent().getStringExtra("mode").equals("multi"))
			isMulti=true;
		else
			isMulti=false;
		
		requestNewInterstitial();
		
		if(isMulti)
		{
			score1=getIntent().getIntExtra("score1",0);
			score2=getIntent().getIntExtra("score2",0);
			name1=getIntent().getStringExtra("name1");
			name2=getIntent().getStringExtra("name2");
		}
		else
		{
			// In single player, score2 holds the word count, not a second player's score.
			score1=getIntent().getIntExtra("score",0);
			score2=getIntent().getIntExtra("words",0);
		}

		Settings settings=new Settings(this);
		lang="_"+settings.defLang;
		
		face=Typeface.createFromAsset(getAssets(), 
				"fonts/SigmarOne-Regular.ttf");
		
		TextView txWin=(TextView)findViewById(R.id.txWinner);
		txWin.setTypeface(face);
		TextView txLos=(TextView)findViewById(R.id.txLooser);
		txLos.setTypeface(face);
		
		if(isMulti)
		{
			// The result is from player one's view: 5 vs 3 shows the winnerKey text, 3 vs 5
			// loserKey, and 4 vs 4 remisKey. The "5 : 3" score line is the same in all three
			// cases.
			if(score1>score2)
			{
				txWin.setText(MyLocale.getInstance().getString("winnerKey"+lang));
				txLos.setText(Integer.toString(score1)+" : "+Integer.toString(score2));
			}
			else if(score1<score2)
			{
				txWin.setText(MyLocale.getInstance().getString("loserKey"+lang));
				txLos.setText(Integer.toString(score1)+" : "+Integer.toString(score2));
			}
			else
			{
				txWin.setText(MyLocale.getInstance().getString("remisKey"+lang));
				txLos.setText(Integer.toString(score1)+" : "+Integer.toString(score2));
			}
		}
		else
		{
			txWin.setText(MyLocale.getInstance().getString("finalScoreKey"+lang)+Integer.toString(score1));
			txLos.setText(MyLocale.getInstance().getString("wordCountKey"+lang)+Integer.toString(score2));
		}

		
		ImageButton btClose=(ImageButton)findViewById(R.id.btClose);
		btClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (interstitial.isLoaded()) 
				{
					interstitial.show();
				}
				else
				{
					finish();
				}
			}
		});
		
	}
	
	@Override
	public void onBackPressed() 
	{
		if(interstitial.isLoaded())
		{
			interstitial.show();
		}
		else
		{
			super.onBackPressed();
		}
	}

}
