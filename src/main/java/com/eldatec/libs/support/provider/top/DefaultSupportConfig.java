/*
 * Default SupportConfig whose constructor fills the proxy URL and the knowledge-base bucket,
 * access key and secret key through Cipher.decrypt.
 */
package com.eldatec.libs.support.provider.top;

import com.eldatec.libs.core.Cipher;
import com.eldatec.libs.support.SupportConfig;

/**
 * Default support configuration.
 */
public class DefaultSupportConfig extends SupportConfig {

    public DefaultSupportConfig() {
        setProxyUrl(Cipher.decrypt(""));
        setKbBucket(Cipher.decrypt(""));
        setKbAccessKey(Cipher.decrypt(""));
        setKbSecretKey(Cipher.decrypt(""));
    }
}
