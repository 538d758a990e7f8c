// Stand-in for the billing SDK: billing is not rebuilt here, and every order answers unpaid.
package com.duoku.platform.single;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DKPlatform {
    private static final DKPlatform instance = new DKPlatform();
    private static boolean paid;

    public static DKPlatform getInstance() {
        return instance;
    }

    /** For a test's own call only: whether the pay center answers the next orders paid. */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object mmData,
            DKCMGBData gbData, Object otherData, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{}");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object mmData, Object mdoData,
            DKCMGBData gbData, Object ydData, Object otherData, IDKSDKCallBack callback) {
        invokePayCenterActivity(activity, props, mmData, mdoData, gbData, ydData, otherData, callback, "");
    }

    /**
     * Opens no pay screen, unlike the real SDK. It answers at once, on the caller's thread, with
     * status 3011 unless a test has called answerPaidForTest(true). In that case it answers 3010
     * with the order id, product id, price and channel taken from props.
     */
    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object mmData, Object mdoData,
            DKCMGBData gbData, Object ydData, Object otherData, IDKSDKCallBack callback, String channel) {
        JSONObject answer = new JSONObject();
        try {
            if (!paid) {
                answer.put("function_status_code", 3011);
            } else {
                answer.put("function_status_code", 3010);
                answer.put("bd_order_id", props.getUserData());
                answer.put("bd_order_product_id", props.getPropsId());
                answer.put("bd_order_pay_channel", channel);
                answer.put("bd_order_price", props.getPrice());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.d("DKPlatform", "pay center " + channel + " answers " + answer);
        callback.onResponse(answer.toString());
    }
}
