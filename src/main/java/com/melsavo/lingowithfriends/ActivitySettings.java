/*
 * Settings screen with two image buttons: one cycles the interface language and the other toggles
 * sound effects. Each click changes the Settings fields, redraws labels and button images through
 * setViews, and saves at once; pressing back saves again. Labels are looked up in MyLocale by a
 * base key plus "_" and the language code, e.g. "langKey_pl".
 */
package com.melsavo.lingowithfriends;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ActivitySettings extends Activity implements View.OnClickListener
{
	Settings settings;
	Typeface myTypeface;
	TextView txSettingsTitle;
	TextView txLang;
	TextView txSound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);

		findViewById(R.id.btLanguage).setOnClickListener(this);
		findViewById(R.id.btSound).setOnClickListener(this);
		
		settings=new Settings(this);
		
		myTypeface=Typeface.createFromAsset(getAssets(), 
				"fonts/SigmarOne-Regular.ttf");
		
		txSettingsTitle=(TextView)findViewById(R.id.txSettingsTitle);
		txSettingsTitle.setTypeface(myTypeface);
		txLang=(TextView)findViewById(R.id.txLanguage);
		txLang.setTypeface(myTypeface);
		txSound=(TextView)findViewById(R.id.txSound);
		txSound.setTypeface(myTypeface);
		
		String lang="_"+settings.defLang;
		txSettingsTitle.setText(MyLocale.getInstance().getString("settingsKey"+lang));
		txLang.setText(MyLocale.getInstance().getString("langKey"+lang));
		txSound.setText(MyLocale.getInstance().getString("soundKey"+lang));

		setViews();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btLanguage:
				// Cycles en → pl → nl → es → en; a code outside these four is left unchanged.
				if(settings.defLang.equals("en"))
					settings.defLang="pl";
				else if (settings.defLang.equals("pl"))
					settings.defLang="nl";
				else if (settings.defLang.equals("nl"))
					settings.defLang="es";
				else if (settings.defLang.equals("es"))
					settings.defLang="en";
				break;
				
			case R.id.btSound:
				if(settings.sfxEnabled)
					settings.sfxEnabled=false;
				else
					settings.sfxEnabled=true;
				break;
		}
		// The refresh is needed because the switch only changes fields; the visible text and
		// images come from setViews.
		setViews();
		settings.save();
	}

	@Override
	public void onBackPressed() 
	{
		// Saves once more before leaving, even if nothing changed since the last click.
		settings.save();
		
		super.onBackPressed();
	}

	/**
	 * Rebuilds the three labels from the current language, then picks button images: im_soundon or
	 * im_soundoff for sound, and one flag per language code. An unknown language keeps whatever
	 * flag image is already shown.
	 */
	private void setViews() 
	{
		String lang="_"+settings.defLang;
		txSettingsTitle.setText(MyLocale.getInstance().getString("settingsKey"+lang));
		txLang.setText(MyLocale.getInstance().getString("langKey"+lang));
		txSound.setText(MyLocale.getInstance().getString("soundKey"+lang));
		
		ImageButton btSound=(ImageButton)findViewById(R.id.btSound);
		ImageButton btLanguage=(ImageButton)findViewById(R.id.btLanguage);
		
		if(settings.isDictionaryOn)
		{
		}
		
		if(settings.sfxEnabled)
		{
			btSound.setImageResource(R.drawable.im_soundon);
		}
		else
		{
			btSound.setImageResource(R.drawable.im_soundoff);
		}

		if(settings.musicEnabled)
		{
		}
		
		if(settings.defLang.equals("en"))
		{
			btLanguage.setImageResource(R.drawable.im_flus);
		}
		else if(settings.defLang.equals("pl"))
		{
			btLanguage.setImageResource(R.drawable.im_flpl);
		}
		else if(settings.defLang.equals("es"))
		{
			btLanguage.setImageResource(R.drawable.im_fles);
		}
		else if(settings.defLang.equals("nl"))
		{
			btLanguage.setImageResource(R.drawable.im_flnl);
		}
	}

}
