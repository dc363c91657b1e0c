// Stand-in for Google Play Games' leaderboards: each player's best score kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {

    private final Map<String, Long> best = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        String key = client.getPlayerId() + "/" + leaderboardId;
        Long old = best.get(key);
        if (old == null || score > old) best.put(key, score);
    }
}
