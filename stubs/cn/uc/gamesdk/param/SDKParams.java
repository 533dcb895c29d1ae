/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): the parameter map passed to every SDK call.
 */
package cn.uc.gamesdk.param;

import java.util.HashMap;

@SuppressWarnings("serial")
public class SDKParams extends HashMap<String, Object> {

    public SDKParams() {
    }

    public SDKParams(String key, Object value) {
        put(key, value);
    }

    public SDKParams(SDKParams other) {
        if (other != null) {
            putAll(other);
        }
    }

    /** The value under key, or defaultValue when it is absent or of another type. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = get(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }
}
