/*
 * Lets the user pick the game language from four flag buttons. Each click writes the matching code
 * into a Settings object, saves it, opens ActivityTitle and closes this screen.
 */
package com.melsavo.lingowithfriends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ActivitySelectLang extends Activity  implements View.OnClickListener
{
	Settings settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_select_lang);
		
		settings=new Settings(this);
		
		Typeface face=Typeface.createFromAsset(getAssets(), 
				"fonts/SigmarOne-Regular.ttf");
		TextView txWin=(TextView)findViewById(R.id.txLang);
		txWin.setTypeface(face);
		
		findViewById(R.id.btUS).setOnClickListener(this);
		findViewById(R.id.btNL).setOnClickListener(this);
		findViewById(R.id.btPL).setOnClickListener(this);
		findViewById(R.id.btES).setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View view) 
	{
		// Buttons map to codes: btUS to "en", btPL to "pl", btES to "es" and btNL to "nl"; any
		// other view id is ignored.
		switch(view.getId())
		{
			case R.id.btUS:
				settings.defLang="en";
				saveSettingsAndStart();
				break;
				
			case R.id.btPL:
				settings.defLang="pl";
				saveSettingsAndStart();
				break;
				
			case R.id.btES:
				settings.defLang="es";
				saveSettingsAndStart();
				break;

			case R.id.btNL:
				settings.defLang="nl";
				saveSettingsAndStart();
				break;
		}
	}

	private void saveSettingsAndStart() 
	{
		// The choice is saved before the title screen starts, and finish() removes this picker
		// from the back stack.
		settings.save();
		Intent i=new Intent(this,ActivityTitle.class); 
		
		startActivity(i);
		
		finish();
	}
}
