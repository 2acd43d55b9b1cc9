// Stand-in for the channel's game SDK (see README.md).
package com.kyzh.gamesdk.bean.info;

public class AccountEventResultInfo {

    private final int mEventType;
    private final PlayerInfo mPlayerInfo;

    public AccountEventResultInfo(int eventType, String playerId) {
        mEventType = eventType;
        mPlayerInfo = new PlayerInfo(playerId);
    }

    public int getEventType() {
        return mEventType;
    }

    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    public static class PlayerInfo {

        private final String mPlayerId;

        PlayerInfo(String playerId) {
            mPlayerId = playerId;
        }

        public String getPlayerId() {
            return mPlayerId;
        }
    }
}
