/*
 * Process-wide holder for one GoogleApiClient: the first getInstance call fixes both the instance
 * and the client, and later calls, such as LobbyActivity's getInstance(null), only read it back.
 */
package com.melsavo.lingowithfriends;

import com.google.android.gms.common.api.GoogleApiClient;

public class MyGoogleApiClient {
	
	private static MyGoogleApiClient instance = null;
	private static GoogleApiClient mGoogleApiClient = null;
	
	private final static String TAG = "MyGoogleApiClient";

	protected MyGoogleApiClient(){
	}
	
    // the client is only stored on the first call
    public static MyGoogleApiClient getInstance(GoogleApiClient c){
        if ( instance == null) {
        	instance = new MyGoogleApiClient();
        	mGoogleApiClient = c;
        }
        
        return instance;
    }
    
	/**
	 * Null if the first getInstance call passed null.
	 */
	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}
}
