/*
 * Turn data for a Lingo match (tested word, result strings, turn counter, two scores, language) is
 * written as a UTF-8 JSON object and read back. persist writes each data entry under its own
 * numbered key. unpersist reads only keys data0 to data6 and fills defaults for missing fields.
 */
package com.melsavo.lingowithfriends;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds Lingo specific turn data and converts it to and from JSON bytes.
 * 
 */
public class LingoTurn {
	public static final String TAG = "LingoTurn";

	public String word="";					//tested word
	public ArrayList<String> data=new ArrayList<String>();	//result data
	public int turnCounter;
	public Integer score1;
	public Integer score2;
	public String lang="";

	public byte[] persist() 
	{
		byte[] retVal;

		//Convert turn to JSON
		JSONObject obj=new JSONObject();
		try 
		{
	
			obj.put("word", word);
			
			// Entries are flattened to numbered keys; for example, two entries give "data0" and
			// "data1".
			for(int i=0;i<data.size();i++)
				obj.put("data"+Integer.toString(i), data.get(i));

			obj.put("turnCounter", turnCounter);
			
			obj.put("score1", score1);
			obj.put("score2", score2);
			obj.put("lang", lang);
			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		String st=obj.toString();
		Log.d(TAG,"==== PERSISTING\n"+st);
		
		retVal=st.getBytes(Charset.forName("UTF-8"));
		return retVal;
	}

	public static LingoTurn unpersist(byte[] byteArray) 
	{
		// A null array gives a new empty turn and a UTF-8 decoding failure gives null. Malformed
		// JSON gives a turn holding only the fields set before the error, with scores still null.
		LingoTurn retVal=null;
		
		//A missing array yields an empty turn
		if(byteArray==null)
		{
			Log.d(TAG,"Empty array---possible bug.");
			retVal=new LingoTurn();
		}
		else
		{
			String st=null;
			try 
			{
				st = new String(byteArray, "UTF-8");
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
				return null;
			}
			
			Log.d(TAG,"====UNPERSIST \n" +st);
						
			//CONVERT from JSON to LingoTurn
			retVal=new LingoTurn();
								
			try 
			{
				JSONObject obj=new JSONObject(st);
				
				if(obj.has("word"))
					retVal.word=obj.getString("word");

				//Read as much as we have
				retVal.data.clear();
				// Keys data0 to data6 are checked one by one, so a gap is skipped and any entry
				// past index 6 is dropped.
				for(int i=0;i<7;i++)
					if(obj.has("data"+Integer.toString(i)))
						retVal.data.add(obj.getString("data"+Integer.toString(i)));

				if(obj.has("turnCounter"))
					retVal.turnCounter=obj.getInt("turnCounter");
				
				// Missing scores become 0 rather than staying null.
				if(obj.has("score1"))
					retVal.score1=obj.getInt("score1");
				else
					retVal.score1=0;

				if(obj.has("score2"))
					retVal.score2=obj.getInt("score2");
				else
					retVal.score2=0;
				
				if(obj.has("lang"))
					retVal.lang=obj.getString("lang");
				
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		
		return retVal;
	}
}
