/*
 * Share and third-party login results reach Lua through the callback id set with
 * AppActivity.setLuaCallback. Success reports state 1 and failure state 0, and each id is answered
 * once. Login reads the device account put on Platform, which the base class clears before each
 * test.
 */
package cn.solteto.xlddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class WechatTest extends AppTestBase {
    private static JSONObject only(List<JSONObject> values) {
        // Fails unless exactly one value reached the callback.
        assertEquals(1, values.size());
        return values.get(0);
    }

    @Test
    public void shareToAFriendHandsLuaItsStateOnce() {
        AppActivity.setLuaCallback(9);
        AppShare.share_WxFriend("Come and play", "A new round", "http://localhost/invite", "");
        // A share with a link and no image succeeds with state 1.
        assertEquals(1, only(json(9)).getIntValue("state"));

        // the callback is answered once
        AppShare.share_WxFriend("Come and play", "A new round", "http://localhost/invite", "");
        assertEquals(Collections.emptyList(), lua());

        AppActivity.setLuaCallback(9);
        // A missing image path fails with state 0 and an error message naming the image.
        AppShare.share_WxFriend("Come and play", "A new round", "", "/no/such/image.png");
        JSONObject failed = only(json(9));
        assertEquals(0, failed.getIntValue("state"));
        assertTrue(failed.getString("error_msg").contains("image"));
    }

    @Test
    public void shareToMomentsCompletes() {
        AppShare.share_CircleFriend("Come and play", "A new round", "http://localhost/invite", "");
        idle();
        // Sharing to moments reports completion only in the log, at error level under this tag,
        // and nothing in this test checks Lua.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("share_CircleFriend").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("onComplete", item.msg);
    }

    @Test
    public void loginHandsLuaTheAccount() {
        // The account set here supplies the Openid, Token and NickName that Lua receives.
        Platform.setDeviceAccount("wx-openid", "wx-token", "Player One");
        AppActivity.setLuaCallback(10);
        ThirdLogin.wxLogin();
        JSONObject first = only(json(10));
        assertEquals(1, first.getIntValue("state"));
        assertEquals("wx-openid", first.getString("Openid"));
        assertEquals("wx-token", first.getString("Token"));
        assertEquals("Player One", first.getString("NickName"));

        // already signed in
        AppActivity.setLuaCallback(11);
        ThirdLogin.wxLogin();
        // A second login hands the new callback the same JSON as the first.
        assertEquals(first, only(json(11)));
    }

    @Test
    public void loginWithoutAnAccountHandsLuaStateZero() {
        AppActivity.setLuaCallback(10);
        // With no device account, login reports state 0.
        ThirdLogin.wxLogin();
        assertEquals(0, only(json(10)).getIntValue("state"));
    }
}
