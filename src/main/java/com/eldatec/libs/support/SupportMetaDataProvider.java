package com.eldatec.libs.support;

import java.util.Map;

/**
 * Support user info provider.
 */
public interface SupportMetaDataProvider {

    /**
     * Provides any meta data about the current session that should be attached to every issue
     * report (for debugging reasons) submitted by the player. This metadata will be included
     * on a custom field for each ticket.
     *
     * Values do not need to be strings; the provider may put Strings, primitives or nested maps
     * into the given map, which will be included in the metadata (in JSON format).
     *
     * Leave the map untouched if you have nothing to contribute.
     *
     * This method should not block or perform time-consuming operations,
     * since it is called every time the user reports an issue.
     *
     * @param targetMap map to put data into
     */
    void onTicketExtraDataRequested(Map<String, Object> targetMap);
}
