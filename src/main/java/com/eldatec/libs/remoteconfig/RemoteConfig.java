package com.eldatec.libs.remoteconfig;

import com.eldatec.libs.core.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game's remote configuration: a default value per key, and the remote values (JSON per key,
 * as last received) merged into it with mergeData. No remote source is named in the app, so the
 * remote values are those it was created with; onStart tells the listeners whether there were any.
 */
public class RemoteConfig {

    private static final Gson GSON = new Gson();

    private final Map<String, RemoteConfigCustomDataType> values = new HashMap<>();
    private final Map<String, String> remoteData = new HashMap<>();
    private final Set<String> merged = new HashSet<>();
    private final List<UpdateListener> listeners = new ArrayList<>();

    public RemoteConfig() {
    }

    /** @param remoteData remote values, a JSON object per key */
    public RemoteConfig(Map<String, String> remoteData) {
        this.remoteData.putAll(remoteData);
    }

    public synchronized boolean hasDefaultValue(String key) {
        return values.containsKey(key);
    }

    public synchronized void defineDefaultValue(String key, RemoteConfigCustomDataType defaultValue) {
        values.put(key, defaultValue);
    }

    /** The default value of the key with the remote values merged in. */
    @SuppressWarnings("unchecked")
    public synchronized Object getData(String key) {
        RemoteConfigCustomDataType value = values.get(key);
        if (value == null) {
            throw new IllegalStateException("No default value defined for: " + key);
        }
        String remote = remoteData.get(key);
        if (remote != null && merged.add(key)) {
            Logger.log(this, "Merging remote data for: %s", key);
            value.mergeData(GSON.fromJson(remote, value.getClass()));
        }
        return value;
    }

    public synchronized void registerListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public void onStart() {
        List<UpdateListener> copy;
        boolean updated;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
            updated = !remoteData.isEmpty();
        }
        for (UpdateListener listener : copy) {
            listener.onUpdateStarted();
        }
        for (UpdateListener listener : copy) {
            if (updated) {
                listener.onUpdateFinished();
            } else {
                listener.onUpdateUnnecessary();
            }
        }
    }
}
