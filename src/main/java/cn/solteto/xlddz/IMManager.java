/*
 * Bridges a Cocos2d-x Lua game to the NetEase IM SDK. Lua calls these static methods for login,
 * text and voice chat, message history, friends, blacklist and online-state subscription, and
 * results and pushed events go back as one JSON string to the single Lua handler stored by
 * registerHandler. Init must run first, because it stores the activity and the system-message
 * cache, and registerHandler must follow it to create the voice recorder and register the message,
 * friend, system-notification and recent-contact observers. SDK callbacks build a JSON object and
 * pass it to sendtoLuaSucces or sendtoLuaFail, which move to the UI thread and then to the GL
 * thread before calling Lua. Sending a voice message spans several calls: sendMessage with type 2
 * stores the target and starts recording, onEndAudioRecord finishes it, and the recorder callback
 * sends the file to the stored target.
 */
package cn.solteto.xlddz;

import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mas.wawagame.BDDKjjlordHLDZ.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * All state is static, so the process holds one IM session and every method works on the same
 * fields; none of the methods works before Init has stored the activity.
 */
public class IMManager {
    /**
     * Handle of the Lua function that Cocos2dxLuaJavaBridge calls for every event this class
     * reports; it stays 0 until registerHandler sets it, so events sent before that go to handle
     * 0.
     */
    public static int registerScriptHandler = 0;
    /**
     * Activity used to reach the UI and GL threads, the string resources, the recorder and the
     * player; set by Init and read without null checks, so Init must come before any call that
     * reaches it.
     */
    private static AppActivity mcontext;
    /**
     * Account of the logged-in user, taken from the login result and written as the "from" field
     * of every message this side reports as sent; it stays empty until a login succeeds.
     */
    private static String MySelfUid = "";
    /**
     * Target of the voice message being recorded: sendMessage sets it when recording starts and
     * createAudioMessage reads it when the recording finishes, so only one recording at a time can
     * be tied to its chat.
     */
    private static String toSessionId;
    /**
     * Cache of system notifications, searched by sender in deleteNotification;
     * fetchSystemNotifications replaces it, the receive observer in GetFriendMsg appends to it and
     * deleteNotification prunes it, all while holding the IMManager class monitor.
     */
    private static List<SystemMessage> sysMessage;

    // 音频播放
    private static AudioPlayer audioPlayer;
    /**
     * Path of the last clip started by startAudio, used to tell a second tap on the same clip,
     * which toggles it, from a tap on a new one.
     */
    private static String isPlayingPath = "";
    // 语音录制工具类
    protected static AudioRecorder audioMessageHelper;

    /**
     * Always answers 1, the integer form of yes that the Lua side reads, as isMyFriend also uses.
     */
    public static int isSupportNIM() {
        return 1;
    }

    /**
     * 初始化IM
     */
    public static void Init(AppActivity context) {
        // Stored first because the recorder, the player and both send-to-Lua helpers read this
        // field.
        mcontext = context;

        // Starting with an empty list lets the receive observer and deleteNotification work before
        // any fetchSystemNotifications call has filled the cache.
        sysMessage = new ArrayList<>();

        // The online-state observer is registered here rather than in registerHandler, so it is
        // active before login; its events still reach Lua only through the handler that
        // registerHandler stores.
        registerEventObserver(true);
        // One player is created here and reused by startAudio, stopAudio and isPlaying.
        audioPlayer = new AudioPlayer(mcontext);
    }

    /**
     * 注册lua回调handler
     *
     * @param callback
     */
    public static void registerHandler(int callback) {
        // The handler is stored synchronously, before the posted task below registers the
        // observers, so the first forwarded event already has a target.
        registerScriptHandler = callback;
        // Recorder creation and observer registration run later on the UI thread; each observer is
        // registered with true, which switches it on in the SDK.
        mcontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Must have run before sendMessage with type 2, since onStartAudioRecord uses the
                // recorder without a null check.
                initAudioRecord();
                // 好友变更
                getFriendLisStatu();
                //消息列表
                getMessageList();
                //黑名单状态
                blackListSta();
                //好友添加消息
                GetFriendMsg();
                //未读数量改变
                sysMsgUnreadCountChanged();
                // 监听最近会话变更事件
                RecentListFirend();
            }
        });
    }

    private static void initAudioRecord() {
        // The recorder is built only once, so later registerHandler calls keep the first one; it
        // records AAC, gets 120 as its maximum duration argument and reports to
        // autoAudioRecordCallback.
        if (audioMessageHelper == null) {
            audioMessageHelper = new AudioRecorder(mcontext, RecordType.AAC, 120, autoAudioRecordCallback);

        }
    }


    /**
     * 登录
     *
     * @param account
     * @param token
     */
    public static void doLogin(String account, String token) {
        // Login is asynchronous; Lua learns the outcome only through the "login" event sent from
        // the callback below.
        LoginInfo loginInfo = new LoginInfo(account, token);

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.e("doLogin", "onSuccess");
                        // The stored account comes from the SDK result, not from the account
                        // argument.
                        MySelfUid = param.getAccount();
                        JSONObject jsonobject = new JSONObject();
                        sendtoLuaSucces("login", Contains.Success_status, jsonobject);
                        // Own online state is published only after login succeeds, so the event
                        // goes out under the logged-in account.
                        publishOnlineStateEvent();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.e("doLogin", "onFailed");
                        // On failure Lua gets the SDK error code with a localized message from the
                        // app's string resources.
                        sendtoLuaFail("login", Contains.Failed_status, code, mcontext.getResources().getString(R.string.login_fail));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.e("doLogin", "onException");
                        // For an exception, Failed_status is sent both as status and as error
                        // code, with the exception text as message; every exception path in this
                        // class follows the same pattern.
                        sendtoLuaFail("login", Contains.Failed_status, Contains.Failed_status, exception.toString());
                    }
                };

        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    /**
     * Logs out and reports success at once.
     */
    public static void LogiOut() {
        // The SDK logout call returns nothing, so "logout" success is sent to Lua right away
        // without waiting for any confirmation.
        NIMClient.getService(AuthService.class).logout();
        JSONObject jsonobject = new JSONObject();
        sendtoLuaSucces("logout", Contains.Success_status, jsonobject);
    }

    //登录成功后，同步数据
    public static void snysData() {
        // Only logs the start and end of the post-login data sync; nothing is sent to Lua.
        Observer<LoginSyncStatus> statusObserver = new Observer<LoginSyncStatus>() {
            @Override
            public void onEvent(LoginSyncStatus status) {
                if (status == LoginSyncStatus.BEGIN_SYNC) {
                    Log.e("数据同步", "login sync data begin");
                } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                    Log.e("数据同步", "login sync data completed");
                }
            }
        };
        // Each call passes a new observer object to the SDK.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(statusObserver, true);
    }

    /**
     * 发送消息
     *
     * @param messagetype
     * @param sessionId
     * @param content
     * @param sessionType
     */
    public static void sendMessage(int messagetype, String sessionId, String content, int sessionType) {
        // Only types 0 (text) and 2 (voice) do anything; other types do nothing, sessionType is
        // not read, and every message goes out as a one-to-one (P2P) session.
        if (messagetype == 0) {//文本消息
            sendTxtMessage(sessionId, content);
        } else if (messagetype == 2) {//语音消息
            // The voice path sends nothing yet: it remembers the target and starts recording, and
            // the message leaves from the recorder callback after onEndAudioRecord completes the
            // recording.
            toSessionId = sessionId;
            onStartAudioRecord();
        }
    }

    /**
     * 发送文本消息
     *
     * @param sessionId
     * @param content
     */
    public static void sendTxtMessage(String sessionId, String content) {
        // The session type is fixed at P2P, so sessionId must be a user account.
        IMMessage message = MessageBuilder.createTextMessage(
                sessionId, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P, // 聊天类型，单聊或群组
                content // 文本内容
        );
        // Lua hears of the result only through the "sendMessageComplete" event, shared with voice
        // messages.
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                JSONObject jsonobject = new JSONObject();
                JSONObject messagejson = new JSONObject();
                // The messageId given to Lua is the local time in milliseconds as a string, not
                // the SDK uuid that received and fetched messages carry.
                messagejson.put("messageId", "" + System.currentTimeMillis());
                messagejson.put("messageType", 0);
                messagejson.put("sessionId", sessionId);
                // sessionType is always 0 in the JSON sent to Lua, matching the P2P-only sessions
                // used here.
                messagejson.put("sessionType", 0);
                messagejson.put("from", MySelfUid);
                // The timestamp is the local clock when the callback runs, not a time taken from
                // the message.
                messagejson.put("timestamp", System.currentTimeMillis());
                messagejson.put("deliveryState", 0);
                // These flags are sent as empty strings in every message object this class builds,
                // so Lua cannot read them as true or false.
                messagejson.put("isReceivedMsg", "");//		是否接收到了对端的消息
                messagejson.put("isOutgoingMsg", "");//		是否是发送的消息
                messagejson.put("isPlayed", "");//		语音消息是否播放过
                messagejson.put("isRemoteRead", "");//		发出去的消息对方是否已经阅读了
                messagejson.put("isDeleted", "");//		消息已经被删除
                messagejson.put("senderName", "");//		发送者的显示名字，用于群组会话时显示。如果开发者  不写，默认使用 fromAccount 的 nick，如果 fromAccount   没有 nick，显示 fromAccount
                messagejson.put("text", content);
                messagejson.put("path", "");
                messagejson.put("thumbPath", "");
                messagejson.put("url", "");
                messagejson.put("thumbUrl", "");
                messagejson.put("fileLength", "");
                messagejson.put("duration", "");
                jsonobject.put("message", messagejson);
                Log.e("发送消息成功", jsonobject.toJSONString());
                sendtoLuaSucces("sendMessageComplete", Contains.Success_status, jsonobject);
            }

            @Override
            public void onFailed(int i) {
                // Failure reports only the SDK code with an empty message.
                sendtoLuaFail("sendMessageComplete", Contains.Failed_status, i, "");
            }

            @Override
            public void onException(Throwable throwable) {
                sendtoLuaFail("sendMessageComplete", Contains.Failed_status, Contains.Failed_status, throwable.toString());
            }
        });

    }

    /**
     * 音频消息的发送
     */
    public static void createAudioMessage(File file, long duration) {
        // Called from the recorder callback once a recording longer than one second succeeds; file
        // is the recorded clip and duration its length in milliseconds.
        Log.e("createAudioMessage", "file" + file.toString() + ",duration=" + duration);
        // The path is kept as a string so the success callback can tell Lua where the clip is
        // stored, letting it be played with startAudio.
        String audioPath = file.toString();
        // 创建音频文件
        IMMessage message = MessageBuilder.createAudioMessage(toSessionId, SessionTypeEnum.P2P, file, duration);
        NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                JSONObject jsonobject = new JSONObject();
                JSONObject messagejson = new JSONObject();
                messagejson.put("messageId", "" + System.currentTimeMillis());
                messagejson.put("messageType", 2);
                // toSessionId is read again here when the callback runs, not captured when sending
                // began.
                messagejson.put("sessionId", toSessionId);
                messagejson.put("sessionType", 0);
                messagejson.put("from", MySelfUid);
                messagejson.put("timestamp", System.currentTimeMillis());
                messagejson.put("deliveryState", 0);
                messagejson.put("isReceivedMsg", "");//		是否接收到了对端的消息
                messagejson.put("isOutgoingMsg", "");//		是否是发送的消息
                messagejson.put("isPlayed", "");//		语音消息是否播放过
                messagejson.put("isRemoteRead", "");//		发出去的消息对方是否已经阅读了
                messagejson.put("isDeleted", "");//		消息已经被删除
                messagejson.put("senderName", "");//		发送者的显示名字，用于群组会话时显示。如果开发者  不写，默认使用 fromAccount 的 nick，如果 fromAccount   没有 nick，显示 fromAccount
                // Voice messages get a fixed placeholder text, the same one used for received,
                // pulled and local audio messages.
                messagejson.put("text", "前方高能");
                messagejson.put("path", audioPath);
                messagejson.put("thumbPath", "");
                messagejson.put("url", "");
                messagejson.put("thumbUrl", "");
                messagejson.put("fileLength", "");
                // Duration is the recorder's length in milliseconds, as checked against 1000 in
                // onRecordSuccess.
                messagejson.put("duration", duration);
                jsonobject.put("message", messagejson);
                Log.e("语音发送成功", jsonobject.toJSONString());
                sendtoLuaSucces("sendMessageComplete", Contains.Success_status, jsonobject);
            }

            @Override
            public void onFailed(int i) {
                sendtoLuaFail("sendMessageComplete", Contains.Failed_status, i, "");
            }

            @Override
            public void onException(Throwable throwable) {
                sendtoLuaFail("sendMessageComplete", Contains.Failed_status, Contains.Failed_status, throwable.toString());
            }
        });
    }

    /**
     * 发送消息已读回执
     *
     * @param sessionId
     * @param message
     */
    public static void sendMessageReceipt(String sessionId, IMMessage message) {
        // The outcome is ignored in all three callbacks, so Lua gets no event for read receipts.
        NIMClient.getService(MsgService.class).sendMessageReceipt(sessionId, message).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * 最近会话列表
     */
    public static void RecentListMessage() {
        // Reports the recent-session list to Lua as "allRecentSessions".
        RequestCallbackWrapper<List<RecentContact>> callback = new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                JSONObject jsonobject = new JSONObject();
                JSONArray messagejson = new JSONArray();

                // A null list counts as failure; the code and, when present, the exception text
                // are passed on, and an empty list still counts as success.
                if (recents == null) {
                    sendtoLuaFail("allRecentSessions", Contains.Failed_status, code, exception == null ? "" : exception.toString());
                    return;
                }
                for (int i = 0; i < recents.size(); i++) {
                    JSONObject recentjson = new JSONObject();
                    recentjson.put("sessionId", recents.get(i).getContactId());
                    // Session type is fixed at 0 for each entry.
                    recentjson.put("sessionType", 0);
                    recentjson.put("unreadCount", recents.get(i).getUnreadCount());
                    // lastMessage holds only the id of the last message, not its text.
                    recentjson.put("lastMessage", recents.get(i).getRecentMessageId());
                    messagejson.add(recentjson);
                }
                jsonobject.put("recentSessions", messagejson);
                Log.e("最近会话列表", jsonobject.toJSONString());
                sendtoLuaSucces("allRecentSessions", Contains.Success_status, jsonobject);
            }
        };
        // The query is asynchronous; the callback above sends the result to Lua.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(callback);
    }

    /**
     * 设置会话页面id
     *
     * @param sessionId
     * @param sessionType
     */
    public static void setChattingAccount(String sessionId, int sessionType) {
        // sessionType is only echoed back to Lua; the SDK is always told P2P.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, SessionTypeEnum.P2P);

        JSONObject jsonobject = new JSONObject();
        jsonobject.put("sessionId", sessionId);
        jsonobject.put("sessionType", sessionType);
        // Reports 0 unread for the opened chat at once, without asking the SDK for a count.
        jsonobject.put("totalUnreadCount", 0);
        sendtoLuaSucces("didUpdateRecentSession", Contains.Success_status, jsonobject);
    }

    /**
     * 删除最近会话
     */
    public static void deleteRecentContact(){
    }

    public static int getunreadNum(){
        // Synchronous total of unread messages across all sessions, returned as a plain int for
        // the Lua bridge.
        int unreadnum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        return unreadnum;
    }

    /**
     * 删除指定消息
     *
     * @param sessionId
     * @param content
     */
    public static void deleteChattingHistory(String sessionId, String content) {
        // The newest message of the chat's local history with that text is deleted.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0);
        // The anchor is an empty P2P message with time 0 that only marks where the query starts;
        // just the 100 messages returned are searched, the false last argument gives newest-first
        // order, and when nothing matches or the query fails nothing is deleted and Lua is not
        // told.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        for (IMMessage message : imMessages) {
                            // Matching is exact String.equals on the message content.
                            if (content.equals(message.getContent())) {
                                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                // Return ends the search, so at most one message is deleted even
                                // when several share the text.
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * 清空聊天记录
     *
     * @param account
     * @param sessionType
     */
    public static void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        // Takes the SDK enum directly, unlike the int session types elsewhere; no event is sent to
        // Lua.
        NIMClient.getService(MsgService.class).clearChattingHistory(account, sessionType);
    }

    /**
     * 清空会话和本地会话列表
     *
     * @param deleteRecentContacts
     */
    public static void clearMsgDatabase(boolean deleteRecentContacts) {
        // The flag decides whether the recent-contact list is cleared too; Lua gets
        // "allMessagesDeleted" at once because the SDK call returns no result.
        NIMClient.getService(MsgService.class).clearMsgDatabase(deleteRecentContacts);
        JSONObject jsonobject = new JSONObject();
        sendtoLuaSucces("allMessagesDeleted", Contains.Success_status, jsonobject);
    }

    /**
     * 发送好友请求
     *
     * @param account
     */
    public static void OperationFriend(String account, int requestType, String message) {
        // Type 2 sends a request with message as its postscript, 3 accepts and 4 rejects a request
        // from account; these match the operationType values GetFriendMsg reports for request,
        // accept and reject, and any other type does nothing.
        if (requestType == 2) {
            addFriend(account, message);
        } else if (requestType == 3) {
            ackAddFriendRequest(account, true);
        } else if (requestType == 4) {
            ackAddFriendRequest(account, false);
        }
    }

    public static void addFriend(String account, String Postscript) {
        // VERIFY_REQUEST asks the other user to approve rather than adding directly; the answer
        // arrives later as a system message handled by GetFriendMsg.
        VerifyType verifyType = VerifyType.VERIFY_REQUEST; // 发起好友验证请求
        // Postscript travels with the request as the verification message.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, Postscript)).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("addFriend", "onSuccess");
                JSONObject jsonobject = new JSONObject();
                // Success only means the request was sent; acceptance comes later as a separate
                // notification.
                sendtoLuaSucces("requestFriend", Contains.Success_status, jsonobject);
            }

            @Override
            public void onFailed(int i) {
                Log.e("addFriend", "onFailed" + i);
                sendtoLuaFail("requestFriend", Contains.Failed_status, i, "");
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("addFriend", "onException" + throwable.getMessage());
                sendtoLuaFail("requestFriend", Contains.Failed_status, Contains.Failed_status, throwable.toString());
            }
        });
    }

    /**
     * 好友列表
     */
    public static void getFriendAccounts() {

        // Synchronous read from the SDK; only account ids are known here, so every profile field
        // is sent to Lua as an empty string.
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        JSONArray jsonarray = new JSONArray();
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("userId", accounts.get(i));
            jsonobject.put("nickName", "");
            jsonobject.put("avatarUrl", "");
            jsonobject.put("thumbAvatarUrl", "");
            jsonobject.put("sign", "");
            jsonobject.put("gender", "");
            jsonobject.put("ext", "");
            jsonarray.add(jsonobject);
        }
        // All friends go out in one "myFriends" event as the "users" array; an empty list gives an
        // empty array.
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("users", jsonarray);
        Log.e("好友列表", jsonobject.toString());
        sendtoLuaSucces("myFriends", Contains.Success_status, jsonobject);

        // After reporting, subscribes to the online state of the same accounts; their states reach
        // Lua through the observer from registerEventObserver as "onRecvSubscribeEvents".
        SubscribeEvent(accounts);
    }

    /**
     * 回应好友请求
     *
     * @param account
     * @param type
     */
    public static void ackAddFriendRequest(String account, boolean type) {
        // true accepts and false rejects the request from account.
        NIMClient.getService(FriendService.class).ackAddFriendRequest(account, type).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // After the SDK takes the answer, the sender's cached notifications are marked
                // read and deleted; account must be a numeric string, because Integer.parseInt
                // throws NumberFormatException otherwise, and the 0 passed as stype is not read by
                // deleteNotification.
                deleteNotification(0, Integer.parseInt(account));
                JSONObject jsonobject = new JSONObject();
                // Shares the "requestFriend" event name with addFriend.
                sendtoLuaSucces("requestFriend", Contains.Success_status, jsonobject);
            }

            @Override
            public void onFailed(int i) {
                sendtoLuaFail("requestFriend", Contains.Failed_status, i, "");
            }

            @Override
            public void onException(Throwable throwable) {
                sendtoLuaFail("requestFriend", Contains.Failed_status, Contains.Failed_status, throwable.toString());
            }
        });
    }

    /**
     * 删除好友
     *
     * @param account
     */
    public static void deleteFriend(String account) {
        // Only logs the outcome; no event is sent to Lua from here.
        NIMClient.getService(FriendService.class).deleteFriend(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("deleteFriend", "onSuccess");
            }

            @Override
            public void onFailed(int i) {
                Log.e("deleteFriend", "onFailed");
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("deleteFriend", "onException");
            }
        });
    }

    /**
     * 是否是我的好友
     *
     * @param account
     */
    public static int isMyFriend(String account) {
        // Synchronous check against the SDK's local friend data.
        boolean isfriend = NIMClient.getService(FriendService.class).isMyFriend(account);
        int isMyFriend = 0;
        if (isfriend) {
            isMyFriend = 1;
        }
        // Converted to 1 or 0 because the Lua bridge reads an int.
        return isMyFriend;//lua端 1是 0不是
    }

    /**
     * 拉取服务器消息记录
     *
     * @param sessionId
     * @param sessionType
     * @param maxnum
     */
    public static void pullMessageHistory(String sessionId, String sessionType, int maxnum) {
        // The anchor is an empty P2P message with time 0 that marks where the pull starts; the
        // sessionType string argument is not read.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0);
        // maxnum caps the number of messages; the true argument asks the SDK to also store the
        // pulled messages locally.
        NIMClient.getService(MsgService.class).pullMessageHistory(anchor, maxnum, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        JSONObject jsonobject = new JSONObject();
                        JSONArray messagejson = new JSONArray();
                        for (int i = 0; i < imMessages.size(); i++) {
                            JSONObject singemessage = new JSONObject();
                            // Only text and audio messages get a messageType, text, duration and
                            // path; other types carry just the shared fields set below.
                            if (imMessages.get(i).getMsgType() == MsgTypeEnum.text) {
                                singemessage.put("messageType", 0);
                                singemessage.put("duration", "");
                                singemessage.put("text", imMessages.get(i).getContent());
                                singemessage.put("path", "");

                            } else if (imMessages.get(i).getMsgType() == MsgTypeEnum.audio) {
                                singemessage.put("messageType", 2);
                                // Duration and saved path are taken by serializing the whole
                                // message with fastjson and reading its "attachment" node, so they
                                // depend on the attachment exposing "duration" and "pathForSave"
                                // as bean properties.
                                JSONObject firstNode = JSONObject.parseObject(JSONObject.toJSONString(imMessages.get(i)));
                                JSONObject attachment = firstNode.getJSONObject("attachment");
                                // getInteger gives null if the node has no duration, and that null
                                // is put as is.
                                singemessage.put("duration", attachment.getInteger("duration"));
                                singemessage.put("path", attachment.getString("pathForSave"));
                                singemessage.put("text", "前方高能");
                            }
                            // Here messageId is the SDK uuid, unlike the time-based ids of
                            // messages this side reports as sent.
                            singemessage.put("messageId", imMessages.get(i).getUuid());
                            singemessage.put("sessionId", imMessages.get(i).getSessionId());
                            singemessage.put("sessionType", 0);
                            singemessage.put("from", imMessages.get(i).getFromAccount());
                            singemessage.put("timestamp", imMessages.get(i).getTime());
                            singemessage.put("deliveryState", 0);
                            singemessage.put("isReceivedMsg", "");//		是否接收到了对端的消息
                            singemessage.put("isOutgoingMsg", "");//		是否是发送的消息
                            singemessage.put("isPlayed", "");//		语音消息是否播放过
                            singemessage.put("isRemoteRead", "");//		发出去的消息对方是否已经阅读了
                            singemessage.put("isDeleted", "");//		消息已经被删除
                            singemessage.put("senderName", "");//		发送者的显示名字，用于群组会话时显示。如果开发者  不写，默认使用 fromAccount 的 nick，如果 fromAccount   没有 nick，显示 fromAccount
                            singemessage.put("url", "");
                            singemessage.put("thumbUrl", "");
                            singemessage.put("fileLength", "");
                            singemessage.put("thumbPath", "");
                            messagejson.add(singemessage);
                        }
                        // The messages keep the order the SDK returned them in.
                        jsonobject.put("messages", messagejson);

                        // The raw SDK list is serialized only for the log line; Lua gets the
                        // reduced objects.
                        String message = JSONObject.toJSONString(imMessages);
                        Log.e("服务器拉取消息历史记录", message);
                        sendtoLuaSucces("fetchMessageHistory", Contains.Success_status, jsonobject);
                    }

                    @Override
                    public void onFailed(int i) {
                        sendtoLuaFail("fetchMessageHistory", Contains.Failed_status, i, "");
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        sendtoLuaFail("fetchMessageHistory", Contains.Failed_status, Contains.Failed_status, throwable.toString());
                    }
                });
    }

    /**
     * 获取本地聊天记录
     *
     * @param sessionId
     * @param sessionType
     * @param maxnum
     */
    public static void getLocalMsg(String sessionId, String sessionType, int maxnum) {
        // Same anchor as pullMessageHistory, but this reads only the local database and sends
        // nothing to the server; sessionType is not read.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0);
        // Up to maxnum messages; the true last argument asks for time-ascending order, so Lua gets
        // the oldest first.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, maxnum, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        JSONObject jsonobject = new JSONObject();
                        JSONArray messagejson = new JSONArray();
                        for (int i = 0; i < imMessages.size(); i++) {
                            JSONObject singemessage = new JSONObject();
                            if (imMessages.get(i).getMsgType() == MsgTypeEnum.text) {
                                singemessage.put("messageType", 0);
                                singemessage.put("duration", "");
                                singemessage.put("text", imMessages.get(i).getContent());
                                singemessage.put("path", "");

                            } else if (imMessages.get(i).getMsgType() == MsgTypeEnum.audio) {
                                singemessage.put("messageType", 2);
                                JSONObject firstNode = JSONObject.parseObject(JSONObject.toJSONString(imMessages.get(i)));
                                JSONObject attachment = firstNode.getJSONObject("attachment");
                                singemessage.put("duration", attachment.getInteger("duration"));
                                singemessage.put("path", attachment.getString("pathForSave"));
                                singemessage.put("text", "前方高能");
                            }
                            singemessage.put("messageId", imMessages.get(i).getUuid());
                            singemessage.put("sessionId", imMessages.get(i).getSessionId());
                            singemessage.put("sessionType", 0);
                            singemessage.put("from", imMessages.get(i).getFromAccount());
                            singemessage.put("timestamp", imMessages.get(i).getTime());
                            singemessage.put("deliveryState", 0);
                            singemessage.put("isReceivedMsg", "");//		是否接收到了对端的消息
                            singemessage.put("isOutgoingMsg", "");//		是否是发送的消息
                            singemessage.put("isPlayed", "");//		语音消息是否播放过
                            singemessage.put("isRemoteRead", "");//		发出去的消息对方是否已经阅读了
                            singemessage.put("isDeleted", "");//		消息已经被删除
                            singemessage.put("senderName", "");//		发送者的显示名字，用于群组会话时显示。如果开发者  不写，默认使用 fromAccount 的 nick，如果 fromAccount   没有 nick，显示 fromAccount
                            singemessage.put("url", "");
                            singemessage.put("thumbUrl", "");
                            singemessage.put("fileLength", "");
                            singemessage.put("thumbPath", "");
                            messagejson.add(singemessage);
                        }
                        jsonobject.put("messages", messagejson);
                        Log.e("搜索本地聊天记录", jsonobject.toString());
                        // Same field layout as pullMessageHistory and the receive observer, so Lua
                        // can parse all three the same way.
                        sendtoLuaSucces("messagesInSession", Contains.Success_status, jsonobject);
                    }

                    // Failures are silent: Lua gets no "messagesInSession" event at all.
                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * Static synchronized, so it holds the same IMManager.class monitor as deleteNotification and
     * the receive observer's block, and the cache swap cannot interleave with their walks or
     * appends; querySystemMessagesBlock blocks the calling thread until it answers.
     */
    public static synchronized void fetchSystemNotifications() {
        // Each call asks for the newest 40 entries, and the cache is replaced by just that batch.
        List<SystemMessage> temps = NIMClient.getService(SystemMessageService.class)
                .querySystemMessagesBlock(0, 40);
        sysMessage = temps;
        JSONObject jsonobject = new JSONObject();
        JSONArray notifications = new JSONArray();
        for (int i = 0; i < temps.size(); i++) {
            JSONObject singemessage = new JSONObject();
            // Every entry is reported as type 5 and operationType 3, whatever kind of notification
            // it is; only the live observer in GetFriendMsg tells request, accept and reject
            // apart.
            singemessage.put("type", 5);
            singemessage.put("operationType", 3);
            singemessage.put("timestamp", temps.get(i).getTime());
            singemessage.put("sourceID", temps.get(i).getFromAccount());
            singemessage.put("targetID", temps.get(i).getTargetId());
            singemessage.put("postscript", temps.get(i).getContent());
            // read carries the SDK status value of the notification, not a boolean.
            singemessage.put("read", temps.get(i).getStatus());
            notifications.add(singemessage);
        }
        jsonobject.put("notifications", notifications);
        Log.e("查询系统通知列表", jsonobject.toJSONString());
        sendtoLuaSucces("fetchSystemNotifications", Contains.Success_status, jsonobject);
    }

    /**
     * 删除系统通知消息
     */
    public static synchronized void deleteNotification(int stype, int sourceID) {
        // Removes every cached notification from sourceID from the SDK and from the cache; stype
        // is not read.
        Log.e("删除一条系统通知", sourceID + "  ,sysMessage.size()=" + sysMessage.size());
        for (int i = 0; i < sysMessage.size(); i++) {
            Log.e(i + "", sysMessage.get(i).getFromAccount() + ", MessageId=" + sysMessage.get(i).getMessageId());
            // Each cached sender account is parsed as an int, so a non-numeric account throws
            // NumberFormatException and stops the method partway.
            int _num = Integer.parseInt(sysMessage.get(i).getFromAccount());
            if (_num == sourceID) {
                // Every cached entry from that sender is marked read and then deleted in the SDK,
                // not only the first.
                NIMClient.getService(SystemMessageService.class).setSystemMessageRead(sysMessage.get(i).getMessageId());
                NIMClient.getService(SystemMessageService.class).deleteSystemMessage(sysMessage.get(i).getMessageId());
            }
        }
        // The cache is pruned in a second pass, so the loop above runs over a list whose indexes
        // do not shift.
        for (int i = 0; i < sysMessage.size(); i++) {
            int _num = Integer.parseInt(sysMessage.get(i).getFromAccount());
            if (_num == sourceID) {
                // Example with senders [5, 7, 7] and sourceID 7: at i=1 the first 7 is removed,
                // the list becomes [5, 7], the i-- and the loop's i++ bring i back to 1, and the
                // second 7 is removed too.
                sysMessage.remove(i);
                // 删除后下一条移到当前位置，需重新检查
                i--;
            }
        }
    }

    /**
     * 加入黑名单
     */
    public static void AddBlackList(String account) {
        // All three callbacks are empty, so Lua gets no event for adding to the blacklist.
        NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * 移除黑名单
     */
    public static void removeBlackList(String account) {
        // As with AddBlackList, the outcome is not reported to Lua.
        NIMClient.getService(FriendService.class).removeFromBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * 获取黑名单
     */
    public static void getBlackList() {
        // The list the SDK returns is dropped and nothing is sent to Lua.
        NIMClient.getService(FriendService.class).getBlackList();
    }

    /**
     * 订阅好友在线状态
     *
     * @param accounts
     */
    public static void SubscribeEvent(List<String> accounts) {
        // Subscribes to the online state of the given accounts; getFriendAccounts calls it with
        // the full friend list.
        EventSubscribeRequest eventSubscribeRequest = new EventSubscribeRequest();
        // The online-state event type, so the events arrive at the observer in
        // registerEventObserver, which reads their nim config.
        eventSubscribeRequest.setEventType(NimOnlineStateEvent.EVENT_TYPE);
        eventSubscribeRequest.setPublishers(accounts);
        // Expiry is 86400 seconds, one day.
        eventSubscribeRequest.setExpiry(86400);
        // Asks for the current values as well, so Lua sees the friends' present state without
        // waiting for a change.
        eventSubscribeRequest.setSyncCurrentValue(true);
        // The result is ignored; nothing is sent to Lua from here.
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(eventSubscribeRequest).setCallback(new RequestCallbackWrapper<List<String>>() {
            @Override
            public void onResult(int code, List<String> result, Throwable exception) {
            }
        });
    }

    /**
     * 注册在线状态通知
     */
    public static void registerEventObserver(boolean register) {

        // Turns each batch of online-state events into one "onRecvSubscribeEvents" call; register
        // false passes a new observer object to the SDK.
        Observer<List<Event>> eventChangedObserver = new Observer<List<Event>>() {
            @Override
            public void onEvent(List<Event> events) {
                JSONObject jsonobject = new JSONObject();
                JSONArray eventpersonarr = new JSONArray();
                List<String> data = new ArrayList<>();
                // Events are read in the order the batch holds them.
                for (int i = 0; i < events.size(); i++) {
                    Event e = events.get(i);
                    JSONObject record = JSONObject.parseObject(e.getNimConfig());
                    // An event whose nim config has no "online" list, such as the custom one that
                    // publishOnlineStateEvent sends, tells no online state and is left out.
                    if (record == null || record.getJSONArray("online") == null) {
                        continue;
                    }
                    JSONObject state = new JSONObject();
                    int value;
                    // A non-empty "online" array in the publisher's nim config is mapped to value
                    // 1 (online), and an empty one to 2.
                    if (record.getJSONArray("online").size() > 0) {
                        value = 1;
                    } else {
                        value = 2;
                    }
                    state.put("from", e.getPublisherAccount());
                    // The publish time is passed through as the SDK gives it.
                    state.put("timestamp", e.getPublishTime());
                    state.put("type", e.getEventType());
                    state.put("value", value);
                    state.put("ext", "");
                    eventpersonarr.add(state);
                }
                jsonobject.put("events", eventpersonarr);

                // Sent even when every event in the batch was skipped, in which case the events
                // array is empty.
                sendtoLuaSucces("onRecvSubscribeEvents", Contains.Success_status, jsonobject);
            }
        };
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(eventChangedObserver, register);
    }

    /**
     * 发布自己在线状态
     */
    public static void publishOnlineStateEvent() {
        // Event value 10001, with an expiry of 7*24*3600 = 604800 seconds, seven days.
        Event event = new Event(NimOnlineStateEvent.EVENT_TYPE, 10001, 7 * 24 * 3600);
        // Also syncs the event to this account's other logged-in clients.
        event.setSyncSelfEnable(true);
        event.setBroadcastOnlineOnly(false);   // 是否仅在线推送
        JSONObject record = new JSONObject();
        record.put("net_state", 1);
        record.put("onlineState", 0);
        // The config carries no "online" key, so if this event comes back through the event
        // observer it is skipped there.
        event.setConfig(record.toString());

        // Only success is logged; failures and exceptions are dropped and Lua is not told.
        NIMClient.getService(EventSubscribeService.class).publishEvent(event)
                .setCallback(new RequestCallback<Event>() {
                    @Override
                    public void onSuccess(Event param) {
                        Log.e("发布事件", "onSuccess");
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * 接收消息
     */
    public static void getMessageList() {
        // Each batch of incoming messages becomes one "onRecvMessages" event.
        Observer<List<IMMessage>> incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        JSONObject jsonobject = new JSONObject();
                        JSONArray messagejson = new JSONArray();
                        for (int i = 0; i < messages.size(); i++) {
                            JSONObject singemessage = new JSONObject();
                            // Same mapping as pullMessageHistory: text and audio get a type, text,
                            // duration and path, other types only the shared fields.
                            if (messages.get(i).getMsgType() == MsgTypeEnum.text) {
                                singemessage.put("messageType", 0);
                                singemessage.put("duration", "");
                                singemessage.put("text", messages.get(i).getContent());
                                singemessage.put("path", "");
                            } else if (messages.get(i).getMsgType() == MsgTypeEnum.audio) {//audio
                                singemessage.put("messageType", 2);
                                // Audio duration and saved path come from the serialized message's
                                // "attachment" node, as in pullMessageHistory.
                                JSONObject firstNode = JSONObject.parseObject(JSONObject.toJSONString(messages.get(i)));
                                JSONObject attachment = firstNode.getJSONObject("attachment");
                                singemessage.put("duration", attachment.getInteger("duration"));
                                singemessage.put("path", attachment.getString("pathForSave"));
                                singemessage.put("text", "前方高能");
                            }
                            singemessage.put("messageId", messages.get(i).getUuid());
                            singemessage.put("sessionId", messages.get(i).getSessionId());
                            singemessage.put("sessionType", 0);
                            singemessage.put("from", messages.get(i).getFromAccount());
                            singemessage.put("timestamp", messages.get(i).getTime());
                            singemessage.put("deliveryState", 0);
                            singemessage.put("isReceivedMsg", "");//		是否接收到了对端的消息
                            singemessage.put("isOutgoingMsg", "");//		是否是发送的消息
                            singemessage.put("isPlayed", "");//		语音消息是否播放过
                            singemessage.put("isRemoteRead", "");//		发出去的消息对方是否已经阅读了
                            singemessage.put("isDeleted", "");//		消息已经被删除
                            singemessage.put("senderName", "");//		发送者的显示名字，用于群组会话时显示。如果开发者  不写，默认使用 fromAccount 的 nick，如果 fromAccount   没有 nick，显示 fromAccount
                            singemessage.put("url", "");
                            singemessage.put("thumbUrl", "");
                            singemessage.put("fileLength", "");
                            singemessage.put("thumbPath", "");
                            messagejson.add(singemessage);
                        }
                        jsonobject.put("messages", messagejson);

                        Log.e("接收消息", jsonobject.toString());
                        sendtoLuaSucces("onRecvMessages", Contains.Success_status, jsonobject);
                    }
                };
        // Registered with true on each registerHandler call.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    /**
     * 监听最近会话变更事件
     */
    public static void RecentListFirend() {
        Observer<List<RecentContact>> messageObserver =
                new Observer<List<RecentContact>>() {
                    @Override
                    public void onEvent(List<RecentContact> messages) {
                        // Each contact in the changed batch is reported on its own.
                        for (RecentContact contact : messages) {
                            JSONObject jsonobject = new JSONObject();
                            jsonobject.put("sessionId", contact.getContactId());
                            jsonobject.put("sessionType", 0);
                            // totalUnreadCount here is the contact's own unread count;
                            // setChattingAccount sends the same key with 0.
                            jsonobject.put("totalUnreadCount", contact.getUnreadCount());

                            Log.e("监听最近会话变更", jsonobject.toString());
                            sendtoLuaSucces("didUpdateRecentSession", Contains.Success_status, jsonobject);
                        }
                    }
                };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
    }

    //接收好友添加消息
    public static void GetFriendMsg() {
        // Handles every incoming system message: it is cached first, then friend-related ones are
        // reported to Lua.
        Observer<SystemMessage> incomingSysMsgObserver = new Observer<SystemMessage>() {
            @Override
            public void onEvent(SystemMessage message) {
                // Every system message is cached, friend-related or not, under the monitor the
                // synchronized methods use, so an append cannot interleave with their replace or
                // walk.
                synchronized (IMManager.class) {
                    sysMessage.add(message);
                }
                JSONObject jsonobject = new JSONObject();
                // Only AddFriend messages reach Lua; other system message types are cached but not
                // forwarded.
                if (message.getType() == SystemMessageType.AddFriend) {//好友添加
                    AddFriendNotify attachData = (AddFriendNotify) message.getAttachObject();
                    // A null attachment or a direct add sets no type, operationType or postscript,
                    // yet the shared fields below are still sent.
                    if (attachData != null && attachData.getEvent() != AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT) {
                        if (attachData.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
                            jsonobject.put("type", 5);
                            // operationType 3 for accepted, 4 for rejected and 2 for an incoming
                            // request, the same codes OperationFriend takes.
                            jsonobject.put("operationType", 3);
                            jsonobject.put("postscript", "通过了你的好友验证");

                        } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {
                            jsonobject.put("type", 5);
                            jsonobject.put("operationType", 4);
                            jsonobject.put("postscript", "拒绝了你的好友验证请求");

                        } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                            jsonobject.put("type", 5);
                            jsonobject.put("operationType", 2);
                            jsonobject.put("postscript", "请求添加好友");
                        }
                    }
                    // Sender, target, time and SDK status are added for every AddFriend message,
                    // whatever its event.
                    jsonobject.put("timestamp", message.getTime());
                    jsonobject.put("sourceID", message.getFromAccount());
                    jsonobject.put("targetID", message.getTargetId());
                    jsonobject.put("read", message.getStatus());

                    Log.e("系统通知的到达", jsonobject.toJSONString());
                    sendtoLuaSucces("onReceiveSystemNotification", Contains.Success_status, jsonobject);
                }
            }
        };

        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(incomingSysMsgObserver, true);
    }

    //好友变更
    public static void getFriendLisStatu() {
        Observer<FriendChangedNotify> friendChangedNotifyObserver = new Observer<FriendChangedNotify>() {
            @Override
            public void onEvent(FriendChangedNotify friendChangedNotify) {
                // Carries no details of the change; Lua gets only the event name and status.
                JSONObject jsonobject = new JSONObject();
                sendtoLuaSucces("onFriendChanged", Contains.Success_status, jsonobject);
            }
        };
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedNotifyObserver, true);
    }

    //黑名单状态
    public static void blackListSta() {
        // Registered on the UI thread by registerHandler; it sends nothing to Lua.
        Observer<BlackListChangedNotify> blackListChangedNotifyObserver = new Observer<BlackListChangedNotify>() {
            @Override
            public void onEvent(BlackListChangedNotify blackListChangedNotify) {
                blackListChangedNotify.getAddedAccounts();//新增的黑名单列表
                blackListChangedNotify.getRemovedAccounts();//已经被删除的黑名单列表
            }
        };
        NIMClient.getService(FriendServiceObserve.class).observeBlackListChangedNotify(blackListChangedNotifyObserver, true);
    }

    //未读数量改变
    public static void sysMsgUnreadCountChanged() {
        Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
            @Override
            public void onEvent(Integer unreadCount) {
                JSONObject jsonobject = new JSONObject();
                // The SDK's new unread count of system notifications is forwarded as is.
                jsonobject.put("unreadCount", unreadCount);
                sendtoLuaSucces("onSystemNotificationCountChanged", Contains.Success_status, jsonobject);
            }
        };
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, true);
    }

    /**
     * The caller's own object gets the "foo" (event name) and "status" keys, added on the GL
     * thread after this method has returned.
     */
    public static void sendtoLuaSucces(String sendType, int status, JSONObject jsonObject) {
        // Moves to the UI thread first and from there to the GL thread, because
        // Cocos2dxLuaJavaBridge calls must run on the GL thread that owns the Lua state.
        mcontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mcontext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        jsonObject.put("foo", sendType);
                        jsonObject.put("status", status);
                        // The whole object goes to Lua as one JSON string; before registerHandler
                        // it goes to handle 0.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(registerScriptHandler, jsonObject.toJSONString());
                    }
                });
            }
        });
    }

    /**
     * Builds a fresh object with the event name, status, error code and error message; the same
     * two-step thread switch applies.
     */
    public static void sendtoLuaFail(String sendType, int status, int errorCode, String errorMsg) {
        mcontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mcontext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonobject = new JSONObject();
                        jsonobject.put("foo", sendType);
                        jsonobject.put("status", status);
                        jsonobject.put("errorCode", errorCode);
                        jsonobject.put("errorMsg", errorMsg);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(registerScriptHandler, jsonobject.toJSONString());
                    }
                });
            }
        });
    }

    /**
     * 开始录音
     */
    public static void onStartAudioRecord() {
        // Needs the recorder that registerHandler's UI-thread task creates; before that,
        // audioMessageHelper is null.
        Log.e("开始录音", "onStartAudioRecord");
        audioMessageHelper.startRecord();
    }

    /**
     * 手指松开，结束录音
     */
    public static void onEndAudioRecord(boolean cancel) {
        // Called by Lua when the finger is lifted.
        Log.e("结束录音", "onEndAudioRecord,   cancel=" + cancel);
        // cancel true discards the recording; false completes it, and the send then happens in
        // onRecordSuccess.
        audioMessageHelper.completeRecord(cancel);
    }

    public static boolean isPlaying() {
        // Needs the player that Init creates.
        return audioPlayer.isPlaying();
    }

    public static void startAudio(String audioPath) {
        // endsWith compares the end of the stored path, so a new path that matches the tail of the
        // stored one counts as the same clip; for example, stored "/x/a.aac" and new "a.aac" take
        // the toggle branch.
        if (!isPlayingPath.endsWith(audioPath)) {
            isPlayingPath = audioPath;
            audioPlayer.setDataSource(audioPath);
            // STREAM_MUSIC plays on the media stream, so the media volume applies.
            audioPlayer.start(AudioManager.STREAM_MUSIC);
        } else {
            // The same clip toggles: it restarts when stopped and stops when playing.
            if (!isPlaying()) {
                audioPlayer.setDataSource(audioPath);
                audioPlayer.start(AudioManager.STREAM_MUSIC);
            } else {
                stopAudio();
            }
        }
    }

    public static void stopAudio() {
        // Stops playback but keeps isPlayingPath, so the next startAudio with the same path starts
        // that clip again.
        audioPlayer.stop();
    }

    /**
     * Only success is acted on; ready, start, fail, cancel and max-time callbacks are empty, so a
     * cancelled or failed recording sends nothing to Lua.
     */
    private static IAudioRecordCallback autoAudioRecordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
        }

        @Override
        public void onRecordSuccess(final File audioFile, final long audioLength, RecordType recordType) {
            // Recordings of 1000 ms or less are dropped with a toast, shown on the UI thread, and
            // nothing is sent.
            if (audioLength <= 1000) {//不超过一秒则不发送
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mcontext, "发送失败，录制时间太短！", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Longer recordings go to createAudioMessage with the session stored when
                // recording started; for example, 1500 ms is sent and exactly 1000 ms is not.
                createAudioMessage(audioFile, audioLength);
            }

        }

        @Override
        public void onRecordFail() {
        }

        @Override
        public void onRecordCancel() {
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
        }
    };
}
