// Stand-in for the analytics SDK: the remote service is not rebuilt; each call is logged (tag TalkingData).
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onReward(int virtualCurrencyAmount, String reason) {
        Log.i(TalkingDataGA.TAG, "onReward " + virtualCurrencyAmount + " " + reason);
    }

    public static void onChargeRequest(String orderId, String iapId, int currencyAmount, String currencyType,
            int virtualCurrencyAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "onChargeSuccess " + orderId);
    }
}
