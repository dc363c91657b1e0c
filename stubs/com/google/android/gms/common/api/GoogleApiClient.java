// Stand-in for Play services' GoogleApiClient: connect() signs in the account given to the
// Builder, else one local player, and calls onConnected on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private String accountName = "player";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAccountName(String name) {
            accountName = name;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context.getApplicationContext(), accountName);
        }
    }

    private final Context context;
    private final String playerId;
    private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context, String playerId) {
        this.context = context;
        this.playerId = playerId;
    }

    public Context getContext() {
        return context;
    }

    public String getPlayerId() {
        return playerId;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connecting here always succeeds on a later main-thread turn with no Play services involved;
     * the real client can fail and report through OnConnectionFailedListener.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) return;
                connected = true;
                for (ConnectionCallbacks c : new ArrayList<>(callbacks)) c.onConnected(null);
            }
        });
    }

    public void registerConnectionCallbacks(final ConnectionCallbacks c) {
        callbacks.add(c);
        if (connected) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    c.onConnected(null);
                }
            });
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks c) {
        callbacks.remove(c);
    }

    /**
     * The listener is dropped, as this stub never fails to connect.
     */
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }
}
