/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): the game's parameters given to init.
 */
package cn.uc.gamesdk.open;

public class GameParamInfo {

    private int gameId;
    private UCOrientation orientation = UCOrientation.PORTRAIT;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public UCOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
