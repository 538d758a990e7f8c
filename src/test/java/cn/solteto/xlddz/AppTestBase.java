package cn.solteto.xlddz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.duoku.platform.single.DKPlatform;
import com.netease.nimlib.sdk.NimServer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launches AppActivity as Android does, on fresh stand-ins, and reads what reaches Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void launch() {
        // These helpers keep static state. Resetting them before each launch keeps one test's
        // accounts, payments and callback out of the next.
        NimServer.reset();
        Platform.setDeviceAccount(null, null, null);
        DKPlatform.answerPaidForTest(false);
        Contains.callback = 0;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // What onCreate posts to Lua is run, then discarded, so each test sees only its own calls.
        idle();
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached Lua since the last read. */
    protected static List<String> lua() {
        // Runs posted work first, so callbacks queued on the main looper are counted.
        idle();
        List<String> calls = new ArrayList<>(Cocos2dxLuaJavaBridge.calls);
        Cocos2dxLuaJavaBridge.calls.clear();
        return calls;
    }

    /** The JSON values that reached Lua function id since the last read. */
    protected static List<JSONObject> json(int id) {
        List<JSONObject> values = new ArrayList<>();
        for (String call : lua()) {
            // Entries read "lua <id> <- <json>"; other ids and "released" entries are skipped.
            if (call.startsWith("lua " + id + " <- ")) {
                values.add(JSONObject.parseObject(call.substring(("lua " + id + " <- ").length())));
            }
        }
        return values;
    }

    /** The one IM event of that name that reached Lua since the last read. */
    protected static JSONObject event(List<JSONObject> events, String foo) {
        JSONObject found = null;
        for (JSONObject e : events) {
            if (foo.equals(e.getString("foo"))) {
                // Exactly one match is required; both none and two fail the test.
                if (found != null) {
                    fail("two " + foo + " in " + events);
                }
                found = e;
            }
        }
        if (found == null) {
            fail("no " + foo + " in " + events);
        }
        return found;
    }
}
