/*
 * Checks the analytics bridge: Lua passes JSON object strings, and the test reads back what the
 * analytics library logged, one line per call. Missing user ids fall back to the device id. Input
 * that is not a JSON object throws.
 */
package cn.solteto.xlddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TalkingDataBridgeTest extends AppTestBase {
    /** What reached the analytics stand-in since the last read, one log line a call. */
    private static List<String> reported() {
        List<String> lines = new ArrayList<>();
        // Each message logged under this tag is one call to the analytics library.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
            lines.add(item.msg);
        }
        // Clearing the log makes the next read see only new calls.
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void bridgeReportsWhatLuaSends() throws Exception {
        // The flag passed in is what isInited returns afterwards.
        TalkingDataBridge.setInited("{\"inited\":1}");
        assertEquals(1, TalkingDataBridge.isInited());

        ShadowLog.clear();
        TalkingDataBridge.onEvent("{\"event_id\":\"round\",\"score\":5}");
        // event_id names the event, and the remaining fields reach the library as a map.
        assertEquals(List.of("onEvent round {score=5}"), reported());

        String device = TalkingDataGA.getDeviceId(activity);
        ShadowLog.clear();
        TalkingDataBridge.setLevel("{\"level\":3}");
        // Without a userid, the device id becomes the account with type ANONYMOUS before the level
        // is set, which produces four lines.
        assertEquals(List.of("getDeviceId " + device, "setAccount " + device,
                "setAccountType " + device + " ANONYMOUS", "setLevel " + device + " 3"), reported());
        TalkingDataBridge.setLevel("{\"level\":4,\"userid\":\"\"}");
        // An empty userid falls back to the device id the same way, so the fourth line again sets
        // the level.
        assertEquals("setLevel " + device + " 4", reported().get(3));

        TalkingDataBridge.onProfileSignIn("{\"Provider\":\"wx\",\"ID\":\"u1\"}");
        TalkingDataBridge.onReward("{\"virtualCurrencyAmount\":30,\"reason\":\"daily\"}");
        TalkingDataBridge.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"coins\",\"currencyAmount\":6,"
                + "\"currencyType\":\"CNY\",\"virtualCurrencyAmount\":600,\"paymentType\":\"alipay\"}");
        TalkingDataBridge.onChargeSuccess("{\"orderId\":\"o1\"}");
        // Sign-in sets the account from ID with type REGISTERED. The Provider field appears in
        // none of the lines, and the charge request passes its six fields in order.
        assertEquals(List.of("setAccount u1", "setAccountType u1 REGISTERED", "onReward 30 daily",
                "onChargeRequest o1 coins 6 CNY 600 alipay", "onChargeSuccess o1"), reported());
    }

    @Test
    public void inputThatIsNoJsonObjectThrows() {
        // Plain text and a JSON array both fail, since every bridge method expects a JSON object.
        assertThrows(JSONException.class, () -> TalkingDataBridge.onEvent("not json"));
        assertThrows(JSONException.class, () -> TalkingDataBridge.setLevel("[1]"));
    }
}
