/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): the common parameters of the SDK's requests.
 */
package cn.uc.gamesdk.network.params;

import cn.uc.gamesdk.open.GameParamInfo;

public enum CommonParams {
    INSTANCE;

    private boolean debugMode;
    private GameParamInfo gameParams;

    public CommonParams setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public CommonParams setGameParams(GameParamInfo gameParams) {
        this.gameParams = gameParams;
        return this;
    }
}
