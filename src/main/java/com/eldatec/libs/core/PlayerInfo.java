/*
 * Keeps one player id for the whole process. The id is loaded from default shared preferences when
 * the instance is built and is written back through Encoder each time it changes. Callers must
 * call init before getInstance. Listeners registered on the instance are told whenever setId
 * stores a new id.
 */
package com.eldatec.libs.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public final class PlayerInfo {

    /**
     * Preference key under which the encoded id is stored; changing it loses any id saved earlier.
     */
    private static final String ID_KEY = "UeiL8cofLfZBl105Pezn";

    /**
     * Set by the constructor itself, so init and getInstance both see the object once it is built.
     */
    private static PlayerInfo sInstance;

    private SharedPreferences mPreferences;
    private String mId;
    private Set<PlayerInfoListener> mListeners;

    private PlayerInfo(Context context) {
        this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // mId stays null when no id has been saved yet.
        this.mId = read(ID_KEY);
        this.mListeners = new HashSet<>();

        PlayerInfo.sInstance = this;
    }

    public void addListener(PlayerInfoListener listener) {
        if (listener == null) {
            Logger.log(this, "Tried to add a null listener to PlayerInfo");
            return;
        }

        mListeners.add(listener);
    }

    /**
     * Returns false when the listener was not registered, and true after removing it.
     */
    public boolean removeListener(PlayerInfoListener listener) {
        if (!mListeners.contains(listener)) {
            return false;
        }

        mListeners.remove(listener);

        return true;
    }

    public void setId(String id) {

        // Null, empty and unchanged ids are ignored, so they cause no write and no callback.
        if (
                id == null ||
                id.isEmpty() ||
                id.equals(mId)
        ) {
            return;
        }

        mId = id;
        save(ID_KEY, mId);

        // Iterates over a copy, so a listener can add or remove listeners inside its callback
        // without breaking the loop.
        for (PlayerInfoListener listener: new HashSet<>(mListeners)) {
            listener.onIdHasChanged(id);
        }
    }

    public String getId() {
        return mId;
    }

    /**
     * apply() queues the write, but mId already holds the new value, so getId returns it right
     * away.
     */
    private void save(String key, String value) {
        mPreferences.edit()
                .putString(key, Encoder.encrypt(value))
                .apply();
    }

    private String read(String key) {
        String encoded = mPreferences.getString(key, null);

        if (encoded == null) {
            return encoded;
        }

        return Encoder.decrypt(encoded);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PlayerInfo init(Context context) {
        synchronized (PlayerInfo.class) {
            if (PlayerInfo.sInstance != null) {
                return PlayerInfo.sInstance;
            }

            return new PlayerInfo(context);
        }
    }

    public static PlayerInfo getInstance() {
        if (PlayerInfo.sInstance == null) {
            throw new IllegalStateException(
                    "You must init the player info module before calling this method. " +
                    "Start by calling PlayerInfo.init(context)."
            );
        }

        return PlayerInfo.sInstance;
    }

    public interface PlayerInfoListener {

        void onIdHasChanged(String newId);

    }

}
