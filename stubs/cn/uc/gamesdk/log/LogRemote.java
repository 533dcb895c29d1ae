/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): uploads logs kept while offline; the stand-in
 * keeps none, so there is nothing to upload.
 */
package cn.uc.gamesdk.log;

public class LogRemote {

    public static void uploadLogFromFile() {
    }
}
