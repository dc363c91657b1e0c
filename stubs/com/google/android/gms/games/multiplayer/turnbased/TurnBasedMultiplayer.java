// Stand-in for Google Play Games' turn-based multiplayer: the app's matches kept in memory,
// results answered at once, and a turn passed to a player, or the finish of a match of theirs,
// handed to that player's listener on the main thread.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TurnBasedMultiplayer {

    public interface InitiateMatchResult {
        Status getStatus();

        TurnBasedMatch getMatch();
    }

    public interface UpdateMatchResult {
        Status getStatus();

        TurnBasedMatch getMatch();
    }

    private static class Result implements InitiateMatchResult, UpdateMatchResult {
        private final Status status;
        private final TurnBasedMatch match;

        Result(int statusCode, TurnBasedMatch match) {
            this.status = new Status(statusCode);
            this.match = match;
        }

        public Status getStatus() {
            return status;
        }

        public TurnBasedMatch getMatch() {
            return match;
        }
    }

    private static class Store {
        final Map<String, TurnBasedMatch> matches = new HashMap<>();
        final Map<String, OnTurnBasedMatchUpdateReceivedListener> listeners = new HashMap<>();
    }

    // one store for each running app
    private final Map<Context, Store> stores = new WeakHashMap<>();

    private Store store(GoogleApiClient client) {
        Store s = stores.get(client.getContext());
        if (s == null) {
            s = new Store();
            stores.put(client.getContext(), s);
        }
        return s;
    }

    // Play Games' own screens: what they return comes from whoever plays them.
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers)
                .putExtra("allowAutomatch", allowAutomatch);
    }

    public Intent getInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_INBOX");
    }

    /**
     * The match is made at once, with the creator as p_1 holding the turn and each invited player
     * already seated as p_2, p_3 and so on; Play Games instead sends invitations and answers
     * later.
     */
    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        Store s = store(client);
        ArrayList<Participant> participants = new ArrayList<>();
        participants.add(new Participant("p_1", client.getPlayerId()));
        for (String playerId : config.invitedPlayerIds) {
            participants.add(new Participant("p_" + (participants.size() + 1), playerId));
        }
        TurnBasedMatch match = new TurnBasedMatch("match_" + (s.matches.size() + 1), participants, config.autoMatchSlots, null);
        match.turn = "p_1";
        s.matches.put(match.getMatchId(), match);
        return new PendingResult<InitiateMatchResult>(new Result(GamesStatusCodes.STATUS_OK, match.copyFor(client.getPlayerId())));
    }

    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] data, String nextParticipantId) {
        return update(client, matchId, data, nextParticipantId, false);
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] data) {
        return update(client, matchId, data, null, true);
    }

    private PendingResult<UpdateMatchResult> update(GoogleApiClient client, String matchId, byte[] data, String next, boolean finish) {
        Store s = store(client);
        TurnBasedMatch match = s.matches.get(matchId);
        String me = client.getPlayerId();
        // A second finishMatch on a completed match gets the inactive-match error here, whereas
        // Play Games lets each remaining participant call finishMatch to close its side.
        if (match == null || match.status == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
            return new PendingResult<UpdateMatchResult>(new Result(GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH,
                    match == null ? null : match.copyFor(me)));
        }
        match.data = data;
        match.turn = next;
        if (finish) match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        else if (next == null && match.freeSlots > 0) match.status = TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING;

        // Only the player handed the turn, or on finish each other player, is told, and only
        // through a listener registered in the same app's store; onTurnBasedMatchRemoved is never
        // called here.
        for (Participant p : match.participants) {
            final OnTurnBasedMatchUpdateReceivedListener listener = s.listeners.get(p.getPlayerId());
            if (listener != null && !p.getPlayerId().equals(me) && (finish || p.getParticipantId().equals(next))) {
                final TurnBasedMatch copy = match.copyFor(p.getPlayerId());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTurnBasedMatchReceived(copy);
                    }
                });
            }
        }
        return new PendingResult<UpdateMatchResult>(new Result(GamesStatusCodes.STATUS_OK, match.copyFor(me)));
    }

    public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        store(client).listeners.put(client.getPlayerId(), listener);
    }

    public void unregisterMatchUpdateListener(GoogleApiClient client) {
        store(client).listeners.remove(client.getPlayerId());
    }
}
