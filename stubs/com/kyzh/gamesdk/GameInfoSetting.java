// Stand-in for the channel's game SDK (see README.md).
package com.kyzh.gamesdk;

public class GameInfoSetting {

    private final String mAppId;

    public GameInfoSetting(String appId, String loginKey, String payKey) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
