/*
 * Process-wide version string, empty until setVersion is called, as UCGameSdk's constructor does.
 */
package cn.uc.gamesdk;

/**
 * sdk的版本号
 */
public class SdkVersion {
    static private String version = "";

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String ver) {
        version = ver;
    }

}
