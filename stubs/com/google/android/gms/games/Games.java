// Stand-in for Google Play Games' entry points: players, achievements, leaderboards and
// turn-based matches, all kept in memory.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final String EXTRA_PLAYER_IDS = "com.google.android.gms.games.PLAYER_IDS";

    public static final Players Players = new Players();
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer TurnBasedMultiplayer =
            new com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer();

    private Games() {
    }

    // Play Games' own pop-ups (sign-in, achievements) are not part of this stand-in.
    public static void setViewForPopups(GoogleApiClient client, View view) {
    }
}
