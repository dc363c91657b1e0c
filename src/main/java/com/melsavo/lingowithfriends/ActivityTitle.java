/*
 * Title screen: with no saved default language it sends the user to language selection and closes;
 * otherwise it shows Play and Settings and opens the matching screen on a tap.
 */
package com.melsavo.lingowithfriends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

public class ActivityTitle extends Activity implements View.OnClickListener
{
	Settings settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// the first client made is the app's; LobbyActivity connects it
		MyGoogleApiClient.getInstance(new GoogleApiClient.Builder(this).build());
		
		settings=new Settings(this);
		
		if(settings.defLang.equals(""))
		{
			startActivity(new Intent(this,ActivitySelectLang.class));
			// Finishing takes this screen off the back stack, and the return skips the layout and
			// button wiring.
			finish();
			return;
		}
		
		setContentView(R.layout.activity_title);
		
		findViewById(R.id.btPlay).setOnClickListener(this);
		findViewById(R.id.btSettings).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case R.id.btPlay:
				startActivity(new Intent(this,LobbyActivity.class));
				// Play closes the title screen, while Settings below leaves it on the back stack
				// to return to.
				finish();
				break;
				
			case R.id.btSettings:
				startActivity(new Intent(this,ActivitySettings.class));
				break;
		}
	}
}
