/*
 * Static entry points that each take a JSON string, read named fields from it and pass them to the
 * TalkingData game analytics SDK for accounts, custom events, levels, rewards and charges. init
 * must run first, because setConfigValue and setLevel read the device ID through the stored
 * Context. Each method parses its argument with JSONObject and throws JSONException on malformed
 * text. Absent fields become an empty string or zero through optString and optInt.
 */
package cn.solteto.xlddz;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkingDataBridge {
    private static Context mContext;
    /**
     * Starts at 0 and changes only through setInited; no SDK call here reads it.
     */
    private static int inited=0;    
    public static void init(Context context) {
        mContext = context;      
    }    
    
    public static int isInited() {
    	return inited;
    }
    

    public static void setInited(String Info) throws JSONException {
    	JSONObject json = new JSONObject(Info);
        inited = json.optInt("inited");
    }
    

    public static void setConfigValue(String Info) throws JSONException {
        // The parsed fields are not used, so any valid JSON object registers an anonymous account
        // keyed by the device ID.
        JSONObject json = new JSONObject(Info);
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mContext));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }


    public static void onProfileSignIn(String Info) throws JSONException {
        JSONObject json = new JSONObject(Info);
        String Provider = json.optString("Provider");
        String ID = json.optString("ID");
        // The ID field becomes the account key and is marked registered; an absent ID yields an
        // empty key.
        TDGAAccount account = TDGAAccount.setAccount(ID);
        account.setAccountType(TDGAAccount.AccountType.REGISTERED);
    }

    public static void onEvent(String Info) throws JSONException {
        JSONObject json = new JSONObject(Info);
        Iterator<String> i = json.keys();
        String eventid = "";
        // Every key other than event_id becomes a string parameter, so
        // {"event_id":"win","score":5} sends event "win" with score "5"; without event_id the
        // event name stays empty.
        Map<String,Object> param = new HashMap<String,Object>();
        while(i.hasNext()) {
            String k = i.next();
            Object v = json.get(k);
            if ( k.equals("event_id") ){
                eventid = String.valueOf(v);
                Log.d("Debug", "================= trackCustomEvent event_id ======================:" + eventid);
            } else {
                String tempStr = String.valueOf(v);
                Log.d("Debug", "================= trackCustomEvent value ======================:" + tempStr);
                param.put(k,tempStr);
            }
        }
        TalkingDataGA.onEvent(eventid,param);
    }

    public static void setLevel(String Info) throws JSONException {
        JSONObject json = new JSONObject(Info);
        // An absent level reaches setLevel as 0.
        int level = json.optInt("level");
        String userid = json.optString("userid");
        if (userid.equals("")){//如果传递参数为空，则使用deviceid
        	userid = TalkingDataGA.getDeviceId(mContext);
        }
        TDGAAccount account = TDGAAccount.setAccount(userid);
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        account.setLevel(level);
    }

    public static void onReward(String Info) throws JSONException {
        JSONObject json = new JSONObject(Info);
        int virtualCurrencyAmount = json.optInt("virtualCurrencyAmount");
        String reason = json.optString("reason");
        // An absent amount is reported as a reward of 0.
        TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
    }

    public static void onChargeRequest(String Info) throws JSONException {
        JSONObject json = new JSONObject(Info);
        String orderId = json.optString("orderId");
        String iapId = json.optString("iapId");
        int currencyAmount = json.optInt("currencyAmount");
        String currencyType = json.optString("currencyType");
        int virtualCurrencyAmount = json.optInt("virtualCurrencyAmount");
        String paymentType = json.optString("paymentType");
        // onChargeSuccess identifies the order by orderId alone, so the same orderId must be sent
        // to both calls.
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }

    public static void onChargeSuccess(String Info) throws JSONException {
        JSONObject json = new JSONObject(Info);
        String orderId = json.optString("orderId");
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

}
