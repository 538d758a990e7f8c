/*
 * WeChat login through ShareSDK that reports its outcome to a Lua callback. Init must run first so
 * that mcontext and the stored Wechat platform exist. authorize either uses an already valid
 * session or starts authorization with a listener. Every result is posted as a message through
 * UIHandler to mSubCallback. That callback turns success into sendtoLua(1), cancel or error into
 * sendtoLua(0), and a null platform into a toast. sendtoLua reads the user details from the Wechat
 * database.
 */
package cn.solteto.xlddz;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ThirdLogin {
    /**
     * Message codes posted through UIHandler; mSubCallback switches on exactly these six.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_INIT_ERROR = 6;
    private static AppActivity mcontext;
    private static Wechat platform = null ;
    public  ThirdLogin(){
    }
    public static void Init(AppActivity context){
        mcontext = context;
        platform = new Wechat(mcontext);
    }
    /** Lua's WeChat login: signs in with the platform that Init keeps. */
    public static void wxLogin(){
        authorize(platform);
    }
    /**
     * A valid session with a non-empty user id skips authorization and goes straight to login;
     * otherwise a listener is installed before authorize is started.
     */
    public static void authorize(Platform plat) {

        if (plat == null) {
            UIHandler.sendEmptyMessage(MSG_INIT_ERROR, mSubCallback);
            return;
        }
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();//openid
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, mSubCallback);
                // The user id and info are not placed in the message; the Lua payload is later
                // read from the Wechat database instead.
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, mSubCallback);
            }

            public void onError(Platform plat, int action, Throwable t) {
                // Failures and cancels of other actions only print or are dropped, so Lua hears
                // nothing for them.
                if (action == Platform.ACTION_AUTHORIZING || action == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, mSubCallback);
                }
                t.printStackTrace();
            }

            public void onCancel(Platform plat, int action) {
                if (action == Platform.ACTION_AUTHORIZING || action == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, mSubCallback);
                }
            }
        });
        plat.SSOSetting(false);  //设置false表示使用SSO授权方式
        plat.authorize();
    }
    /** 发送登录消息 */
    private static void login(String plat, String userId,
                              HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, mSubCallback);
    }
    /** 处理操作结果 */
    private static Handler.Callback mSubCallback = new Handler.Callback() {
        // Returning false lets the Handler's own handleMessage also see each message.
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Nothing is done here; the login call that follows produces the Lua result.
                case MSG_USERID_FOUND:
                {

                }
                break;
                case MSG_LOGIN:
                {

                    sendtoLua(1);
                }
                break;
                case MSG_AUTH_CANCEL:
                {
                    //取消授权
                    sendtoLua(0);
                }
                break;
                case MSG_AUTH_ERROR:
                {
                    //授权出错
                    sendtoLua(0);
                }
                break;
                case MSG_AUTH_COMPLETE:
                {
                    //授权成功
                    String platName = new Wechat(mcontext).getDb().getPlatformNname();
                    String openid_ = new Wechat(mcontext).getDb().getUserId();//openid
                    login(platName, openid_, null);
                }
                break;
                case MSG_INIT_ERROR:
                {
                    //调用微信失败
                    Toast.makeText(mcontext,"调用微信失败",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            return false;
        }
    };
    /**
     * Code is 1 on login and 0 on cancel or error, but the openid, token and nickname are read
     * from the database in either case. Nothing is sent when no callback is registered.
     */
    public static void sendtoLua(final int code){
        if (Contains.callback != 0) {
            mcontext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String NickName = new Wechat(mcontext).getDb().getUserName();//获取用户信息
                    String openid_ = new Wechat(mcontext).getDb().getUserId();//openid

                    String scret_token =  new Wechat(mcontext).getDb().getToken();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", code);
                    jsonObject.put("Openid", openid_);
                    jsonObject.put("Token", scret_token);
                    jsonObject.put("NickName", NickName);

                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Contains.callback, jsonObject.toJSONString());
                    Contains.callback = 0;//返回后就不需要调用
                }
            });
        }
    }
}
