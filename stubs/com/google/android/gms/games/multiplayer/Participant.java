// Stand-in for Google Play Games' Participant: a player's seat in a match (p_1, p_2, ...).
package com.google.android.gms.games.multiplayer;

public class Participant {

    private final String participantId;
    private final String playerId;

    public Participant(String participantId, String playerId) {
        this.participantId = participantId;
        this.playerId = playerId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * This returns the player id, not a display name as the real class does.
     */
    public String getDisplayName() {
        return playerId;
    }
}
