package com.eldatec.libs.remoteconfig;

/**
 * Told how a RemoteConfig update went.
 */
public interface UpdateListener {

    void onUpdateStarted();

    void onUpdateFinished();

    void onUpdateFailed();

    void onUpdateUnnecessary();
}
