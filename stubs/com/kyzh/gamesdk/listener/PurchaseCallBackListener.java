// Stand-in for the channel's game SDK (see README.md).
package com.kyzh.gamesdk.listener;

public interface PurchaseCallBackListener {
    void onFailure(int code, String msg);
    void onSuccess();
    void onCancel();
    void onOrderId(String orderId);
    void onComplete();
}
