/*
 * Callback fired after a valid reward broadcast has been stored.
 */
package com.eldatec.libs.crossrewards.advertised;

public interface ICrossRewardListener {
    void onRewardRequested();
}
