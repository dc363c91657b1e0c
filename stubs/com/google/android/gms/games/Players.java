// Stand-in for Google Play Games' Players: the player signed in on a client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {

    public Player getCurrentPlayer(GoogleApiClient client) {
        return new Player(client.getPlayerId());
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.getPlayerId();
    }
}
