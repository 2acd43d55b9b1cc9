// Stand-in for the channel's game SDK (see README.md).
package com.kyzh.gamesdk.listener;

public interface InitCallBackLister {
    void onFailure(int code, String msg);
    void onSuccess();
}
