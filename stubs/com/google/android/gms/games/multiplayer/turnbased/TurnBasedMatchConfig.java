// Stand-in for Google Play Games' TurnBasedMatchConfig: the invited players and the free auto-match slots.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class TurnBasedMatchConfig {

    final ArrayList<String> invitedPlayerIds;
    final int autoMatchSlots;

    private TurnBasedMatchConfig(ArrayList<String> invitedPlayerIds, int autoMatchSlots) {
        this.invitedPlayerIds = invitedPlayerIds;
        this.autoMatchSlots = autoMatchSlots;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final ArrayList<String> invited = new ArrayList<>();
        private Bundle criteria;

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            invited.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            criteria = autoMatchCriteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            // Only the maximum auto-match count is read, while the real config keeps the whole
            // criteria bundle, including the minimum and the exclusive mask.
            int slots = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
            return new TurnBasedMatchConfig(new ArrayList<>(invited), slots);
        }
    }
}
