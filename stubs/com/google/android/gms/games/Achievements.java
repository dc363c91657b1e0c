// Stand-in for Google Play Games' achievements: unlocks and steps kept in memory, per player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {

    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, Integer> steps = new HashMap<>();

    public void unlock(GoogleApiClient client, String id) {
        unlocked.add(client.getPlayerId() + "/" + id);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        String key = client.getPlayerId() + "/" + id;
        Integer done = steps.get(key);
        // Steps add up without limit here, while Play Games unlocks the achievement at its step
        // total.
        steps.put(key, (done == null ? 0 : done) + numSteps);
    }
}
