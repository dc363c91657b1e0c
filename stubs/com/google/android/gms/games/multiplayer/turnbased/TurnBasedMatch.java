// Stand-in for Google Play Games' TurnBasedMatch: a copy of a match as the player who got it sees it.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class TurnBasedMatch implements Parcelable {

    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_EXPIRED = 3;
    public static final int MATCH_STATUS_CANCELED = 4;

    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    final ArrayList<Participant> participants;
    final int freeSlots;
    int status = MATCH_STATUS_ACTIVE;
    byte[] data;
    String turn;
    private final String viewer;

    TurnBasedMatch(String matchId, ArrayList<Participant> participants, int freeSlots, String viewer) {
        this.matchId = matchId;
        this.participants = participants;
        this.freeSlots = freeSlots;
        this.viewer = viewer;
    }

    TurnBasedMatch copyFor(String playerId) {
        TurnBasedMatch copy = new TurnBasedMatch(matchId, new ArrayList<>(participants), freeSlots, playerId);
        copy.status = status;
        copy.data = data == null ? null : data.clone();
        copy.turn = turn;
        return copy;
    }

    public String getMatchId() {
        return matchId;
    }

    public byte[] getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only my turn, their turn or complete come back here, with no invited state as in Play Games;
     * a match with no turn holder reads as their turn.
     */
    public int getTurnStatus() {
        if (status == MATCH_STATUS_COMPLETE) return MATCH_TURN_STATUS_COMPLETE;
        Participant p = getDescriptionParticipant();
        return p != null && p.getPlayerId().equals(viewer) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
    }

    public Participant getDescriptionParticipant() {
        return turn == null ? null : getParticipant(turn);
    }

    public Participant getParticipant(String participantId) {
        for (Participant p : participants) {
            if (p.getParticipantId().equals(participantId)) return p;
        }
        return null;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) {
            if (p.getPlayerId().equals(playerId)) return p.getParticipantId();
        }
        return null;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : participants) ids.add(p.getParticipantId());
        return ids;
    }

    public int getAvailableAutoMatchSlots() {
        return freeSlots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Participants and free slots are not written, and the class declares no CREATOR, which
     * Android needs to rebuild a Parcelable from a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeString(viewer);
        dest.writeInt(status);
        dest.writeString(turn);
        dest.writeByteArray(data);
    }
}
