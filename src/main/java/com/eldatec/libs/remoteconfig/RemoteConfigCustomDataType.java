package com.eldatec.libs.remoteconfig;

/**
 * A config object kept under a RemoteConfig key; remote values are merged into it.
 */
public interface RemoteConfigCustomDataType<T> {

    void mergeData(T newData);
}
