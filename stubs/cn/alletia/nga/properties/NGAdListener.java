/*
 * Stand-in for the NGA ad SDK's common ad listener (cn.alletia.nga.properties, UC's ad service): the events every ad type reports.
 */
package cn.alletia.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String message);
}
