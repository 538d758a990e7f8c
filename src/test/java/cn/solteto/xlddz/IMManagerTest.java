/*
 * Drives IMManager's chat, friend, blacklist, history and audio calls as Lua would, and reads the
 * JSON events delivered to Lua function 7, picking each by its "foo" name. All accounts share one
 * device, so login() switches accounts. Messages and notifications sent to an account while
 * another is logged in reach it in the events returned at its next login. Voice clip length comes
 * from advancing the main-looper clock between the start and end of recording.
 */
package cn.solteto.xlddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IMManagerTest extends AppTestBase {
    /**
     * Lua function id that IMManager reports every event to in these tests.
     */
    private static final int LUA = 7;

    @Before
    public void register() {
        // Registered after the base class has launched the activity. The idle makes work posted by
        // registration finish before a test reads events.
        IMManager.registerHandler(LUA);
        idle();
    }

    /** Logs in on this device and answers what reached Lua. */
    private static List<JSONObject> login(String account) {
        // Logging out first lets doLogin switch accounts; the returned events include everything
        // delivered at login.
        IMManager.LogiOut();
        // The token is derived from the account. loginHandsLuaItsStatus shows that another token
        // for the same account fails.
        IMManager.doLogin(account, "token" + account);
        return json(LUA);
    }

    /** a asks b to be friends, and b accepts; b stays logged in. */
    private static void befriend(String a, String b) {
        login(a);
        // In these tests operation 2 requests friendship, 3 accepts and 4 rejects.
        IMManager.OperationFriend(b, 2, "");
        login(b);
        IMManager.OperationFriend(a, 3, "");
    }

    /** Records a voice clip of that many milliseconds for the chat, as Lua's hold and release do. */
    private static void recordVoice(String sessionId, long millis) {
        // Message type 2 starts recording a voice clip for sessionId.
        IMManager.sendMessage(2, sessionId, "", 0);
        // The clock advance is the clip length: 1500 ms gives a duration of 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Ends the recording; in these tests a clip of 1500 ms is sent and one of 500 ms is not.
        IMManager.onEndAudioRecord(false);
    }

    private static JSONObject only(JSONArray array) {
        // Fails unless the array holds exactly one element.
        assertEquals(1, array.size());
        return array.getJSONObject(0);
    }

    @Test
    public void loginHandsLuaItsStatus() {
        // A successful login reports status 0.
        assertEquals(0, event(login("1001"), "login").getIntValue("status"));

        IMManager.LogiOut();
        // The same account with a different token gets status -1 and an error message.
        IMManager.doLogin("1001", "another token");
        JSONObject failed = event(json(LUA), "login");
        assertEquals(-1, failed.getIntValue("status"));
        assertEquals("登录失败", failed.getString("errorMsg"));
    }

    @Test
    public void textReachesTheOtherSideItsHistoryAndRecentSessions() {
        login("1001");
        // Type 0 sends text. One send yields both a recent-session update naming the peer and a
        // completion event carrying the message.
        IMManager.sendMessage(0, "1002", "hi", 0);
        List<JSONObject> afterSend = json(LUA);
        assertEquals("1002", event(afterSend, "didUpdateRecentSession").getString("sessionId"));
        JSONObject sent = event(afterSend, "sendMessageComplete").getJSONObject("message");
        assertEquals("hi", sent.getString("text"));
        assertEquals("1001", sent.getString("from"));

        // The recipient receives the message at its next login, with the sender as sessionId.
        JSONObject received = only(event(login("1002"), "onRecvMessages").getJSONArray("messages"));
        assertEquals("hi", received.getString("text"));
        assertEquals("1001", received.getString("sessionId"));
        String uuid = received.getString("messageId");

        // Local and server history both return the received message, matched by messageId.
        IMManager.getLocalMsg("1001", "0", 10);
        assertEquals(uuid, only(event(json(LUA), "messagesInSession").getJSONArray("messages")).getString("messageId"));
        IMManager.pullMessageHistory("1001", "0", 10);
        assertEquals(uuid, only(event(json(LUA), "fetchMessageHistory").getJSONArray("messages")).getString("messageId"));

        IMManager.RecentListMessage();
        JSONObject session = only(event(json(LUA), "allRecentSessions").getJSONArray("recentSessions"));
        assertEquals("1001", session.getString("sessionId"));
        // The received message stays unread until the session is opened.
        assertEquals(1, session.getIntValue("unreadCount"));
        assertEquals(uuid, session.getString("lastMessage"));
        assertEquals(1, IMManager.getunreadNum());

        // Opening the chat with 1001 marks it read, so the total unread count falls from 1 to 0.
        IMManager.setChattingAccount("1001", 0);
        assertEquals(0, event(json(LUA), "didUpdateRecentSession").getIntValue("totalUnreadCount"));
        assertEquals(0, IMManager.getunreadNum());

        // what arrives while offline changes two chats at once, and Lua hears of each
        login("1001");
        IMManager.sendMessage(0, "1002", "again", 0);
        login("1003");
        IMManager.sendMessage(0, "1002", "me too", 0);
        // Drops the events of the two sends, so the loop below sees only 1002's login events.
        lua();
        List<String> changed = new ArrayList<>();
        for (JSONObject e : login("1002")) {
            if ("didUpdateRecentSession".equals(e.getString("foo"))) {
                changed.add(e.getString("sessionId"));
            }
        }
        // Both senders' sessions are updated, 1001 first, then 1003.
        assertEquals(Arrays.asList("1001", "1003"), changed);
    }

    @Test
    public void voiceIsSentOnlyWhenLongerThanASecond() {
        login("1001");
        // 1500 ms is over the one-second minimum, so a voice message (type 2) is sent.
        recordVoice("1002", 1500);
        JSONObject voice = event(json(LUA), "sendMessageComplete").getJSONObject("message");
        assertEquals(2, voice.getIntValue("messageType"));
        assertEquals(1500, voice.getIntValue("duration"));

        JSONObject received = only(event(login("1002"), "onRecvMessages").getJSONArray("messages"));
        assertEquals(1500, received.getIntValue("duration"));
        // Both sides see the same clip path.
        assertEquals(voice.getString("path"), received.getString("path"));

        // A 500 ms clip produces no event at all, only the toast checked below.
        recordVoice("1001", 500);
        assertEquals(Collections.emptyList(), json(LUA));
        assertEquals("发送失败，录制时间太短！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendRequestAcceptedAndRejected() {
        login("1001");
        IMManager.OperationFriend("1002", 2, "let us play");
        assertEquals(0, event(json(LUA), "requestFriend").getIntValue("status"));

        List<JSONObject> atLogin = login("1002");
        JSONObject request = event(atLogin, "onReceiveSystemNotification");
        assertEquals(2, request.getIntValue("operationType"));
        assertEquals("1001", request.getString("sourceID"));
        // The pending request counts as one unread notification.
        assertEquals(1, event(atLogin, "onSystemNotificationCountChanged").getIntValue("unreadCount"));
        IMManager.fetchSystemNotifications();
        // The postscript given with the request is kept in the fetched notification.
        assertEquals("let us play", only(event(json(LUA), "fetchSystemNotifications").getJSONArray("notifications")).getString("postscript"));

        IMManager.OperationFriend("1001", 3, "");
        List<JSONObject> accepted = json(LUA);
        assertEquals(0, event(accepted, "requestFriend").getIntValue("status"));
        event(accepted, "onFriendChanged");
        // Accepting reports status 0, fires onFriendChanged and makes 1001 a friend of the current
        // account, 1002.
        assertEquals(1, IMManager.isMyFriend("1001"));
        // the answered request is deleted with its notification
        IMManager.fetchSystemNotifications();
        assertTrue(event(json(LUA), "fetchSystemNotifications").getJSONArray("notifications").isEmpty());

        // The requester learns of the acceptance, type 3, at its next login.
        assertEquals(3, event(login("1001"), "onReceiveSystemNotification").getIntValue("operationType"));
        IMManager.getFriendAccounts();
        assertEquals("1002", only(event(json(LUA), "myFriends").getJSONArray("users")).getString("userId"));

        login("1003");
        IMManager.OperationFriend("1001", 2, "me too");
        login("1001");
        // Rejecting reports status 0 and reaches the requester as type 4 at its login. The check
        // after it, made as 1003, finds no friendship with 1001.
        IMManager.OperationFriend("1003", 4, "");
        assertEquals(0, event(json(LUA), "requestFriend").getIntValue("status"));
        assertEquals(4, event(login("1003"), "onReceiveSystemNotification").getIntValue("operationType"));
        assertEquals(0, IMManager.isMyFriend("1001"));
    }

    @Test
    public void friendErrorsReachLua() {
        login("1001");
        // Requesting oneself fails with -1, and so does accepting when 1002 has sent no request.
        IMManager.OperationFriend("1001", 2, "myself");
        assertEquals(-1, event(json(LUA), "requestFriend").getIntValue("status"));
        IMManager.OperationFriend("1002", 3, "");
        assertEquals(-1, event(json(LUA), "requestFriend").getIntValue("status"));
    }

    @Test
    public void deleteFriendEndsItOnBothSides() {
        befriend("1001", "1002");
        // befriend leaves 1002 logged in, so 1002 deletes 1001. The friendship is gone for 1001 as
        // well once 1001 logs in.
        IMManager.deleteFriend("1001");
        assertEquals(0, IMManager.isMyFriend("1001"));
        login("1001");
        assertEquals(0, IMManager.isMyFriend("1002"));
    }

    @Test
    public void blacklistedSenderReachesNobodyUntilRemoved() {
        login("1002");
        // 1002 blocks 1001. 1001's text and voice then both fail with error code 403, and 1002
        // receives nothing and keeps no history of them.
        IMManager.AddBlackList("1001");
        login("1001");
        IMManager.sendMessage(0, "1002", "while blocked", 0);
        JSONObject refused = event(json(LUA), "sendMessageComplete");
        assertEquals(-1, refused.getIntValue("status"));
        assertEquals(403, refused.getIntValue("errorCode"));
        recordVoice("1002", 1500);
        assertEquals(403, event(json(LUA), "sendMessageComplete").getIntValue("errorCode"));
        List<JSONObject> atLogin = login("1002");
        assertTrue(atLogin.stream().noneMatch(e -> "onRecvMessages".equals(e.getString("foo"))));
        assertTrue(localTexts("1001").isEmpty());

        // After unblocking, only the new message arrives; nothing sent while blocked is delivered
        // later.
        IMManager.removeBlackList("1001");
        login("1001");
        IMManager.sendMessage(0, "1002", "after", 0);
        assertEquals("after", only(event(login("1002"), "onRecvMessages").getJSONArray("messages")).getString("text"));
        assertEquals(Collections.singletonList("after"), localTexts("1001"));
    }

    /** The texts of the local history of the chat with sessionId, oldest first. */
    private static List<String> localTexts(String sessionId) {
        // The local history of sessionId, read through the messagesInSession event.
        IMManager.getLocalMsg(sessionId, "0", 10);
        List<String> texts = new ArrayList<>();
        for (Object message : event(json(LUA), "messagesInSession").getJSONArray("messages")) {
            texts.add(((JSONObject) message).getString("text"));
        }
        return texts;
    }

    @Test
    public void deletingByTextRemovesThatMessageOnly() {
        login("1001");
        IMManager.sendMessage(0, "1002", "first", 0);
        IMManager.sendMessage(0, "1002", "second", 0);
        login("1002");
        // Deletion matches on message text: an unmatched text removes nothing, and "first" removes
        // only that message.
        IMManager.deleteChattingHistory("1001", "no such text");
        assertEquals(Arrays.asList("first", "second"), localTexts("1001"));
        IMManager.deleteChattingHistory("1001", "first");
        assertEquals(Collections.singletonList("second"), localTexts("1001"));
    }

    @Test
    public void clearingTheDatabaseLeavesNoSessionNorHistory() {
        login("1001");
        IMManager.sendMessage(0, "1002", "hi", 0);
        lua();
        // Clearing fires allMessagesDeleted and empties both the recent sessions and the local
        // history.
        IMManager.clearMsgDatabase(true);
        event(json(LUA), "allMessagesDeleted");
        IMManager.RecentListMessage();
        assertTrue(event(json(LUA), "allRecentSessions").getJSONArray("recentSessions").isEmpty());
        assertTrue(localTexts("1002").isEmpty());
    }

    @Test
    public void friendsOnlineStateFollowsTheFriendList() {
        // befriend leaves 1002 logged in, so 1001 logs in afterwards. Fetching the friend list
        // then yields one state event for friend 1002, with value 2.
        befriend("1001", "1002");
        login("1001");
        IMManager.getFriendAccounts();
        JSONObject state = only(event(json(LUA), "onRecvSubscribeEvents").getJSONArray("events"));
        assertEquals("1002", state.getString("from"));
        assertEquals(2, state.getIntValue("value"));

        // the custom event that each login publishes tells no online state
        IMManager.SubscribeEvent(Collections.singletonList("1001"));
        assertEquals(1, only(event(json(LUA), "onRecvSubscribeEvents").getJSONArray("events")).getIntValue("value"));
        IMManager.publishOnlineStateEvent();
        assertTrue(event(json(LUA), "onRecvSubscribeEvents").getJSONArray("events").isEmpty());
    }

    @Test
    public void playbackTogglesTheSameClip() throws Exception {
        // The clip is a temporary file in the cache directory. Starting the same path again stops
        // it, a third start plays it again, and stopAudio stops it.
        File clip = File.createTempFile("clip", ".aac", activity.getCacheDir());
        IMManager.startAudio(clip.getPath());
        assertTrue(IMManager.isPlaying());
        IMManager.startAudio(clip.getPath());
        assertFalse(IMManager.isPlaying());
        IMManager.startAudio(clip.getPath());
        assertTrue(IMManager.isPlaying());
        IMManager.stopAudio();
        assertFalse(IMManager.isPlaying());
    }
}
