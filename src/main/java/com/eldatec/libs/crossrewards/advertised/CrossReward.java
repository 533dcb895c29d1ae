package com.eldatec.libs.crossrewards.advertised;

/**
 * The advertised app's cross reward: whether the advertiser has a reward to give for this app, and
 * collecting it (which tells the advertiser to give it).
 */
public class CrossReward {

    private final CrossRewardInteractor interactor;

    CrossReward(CrossRewardInteractor interactor, ICrossRewardListener listener) {
        this.interactor = interactor;
        interactor.setOnRewardReceivedListener(listener);
    }

    public boolean getHasReward() {
        return interactor.getHasReward();
    }

    public void collect() {
        interactor.collect();
    }
}
