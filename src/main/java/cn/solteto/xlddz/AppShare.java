/*
 * Static helpers that share to WeChat Moments or to a WeChat friend through ShareSDK. Init must
 * run first, since both share methods use the stored activity and the map it creates. Each share
 * sets EX_TYPE to 1, writes credentials into the shared map and registers it for the platform. It
 * then builds a webpage share when a URL is given, or an image share otherwise, and attaches a
 * listener. Only the friend share reports back to Lua, through sendtoLua.
 */
package cn.solteto.xlddz;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppShare{

    public AppShare(){

    }
    private static  String wx_result = "";
    private static AppActivity mcontext;
    /**
     * One map is reused by both share calls, so an AppSecret put by the Moments share stays in it
     * when the friend share registers it.
     */
    public static HashMap<String, Object> map;
    public static void Init(AppActivity context) {
        mcontext = context;
        map = new HashMap<String, Object>();
    }

    public static void  share_CircleFriend(String title_,String content_,String url,String imgpath){
        Contains.EX_TYPE = 1;//微信
        final Platform circle = ShareSDK.getPlatform(mcontext, WechatMoments.NAME);
        map.put("AppId", Contains.APP_ID);
        map.put("Enable", true);
        map.put("BypassApproval", false);
        map.put("AppSecret", Contains.APP_SECRET);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map);
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

        // A null or empty url makes an image share; setTitleUrl below still receives url in both
        // cases.
        if(url != null && !url.equals("")) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(url);
        }else {
            sp.setShareType(Platform.SHARE_IMAGE);
        }

        sp.setTitle(title_);
        sp.setText(content_);
        sp.setImagePath(imgpath);
        sp.setImageData(null);
        sp.setTitleUrl(url);
        circle.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("share_CircleFriend","onError="+throwable.getMessage());
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("share_CircleFriend","onComplete");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("share_CircleFriend","onCancel");
            }
        });
        circle.share(sp);
    }

    public static void  share_WxFriend(String title_,String content_,String url,String imgpath){
        Contains.EX_TYPE = 1;//微信
        final Platform wechat = ShareSDK.getPlatform(mcontext, Wechat.NAME);
        map.put("AppId", Contains.APP_ID);
        map.put("Enable", true);
        map.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
        Platform.ShareParams sp = new Platform.ShareParams();
        if(url != null && !url.equals("")) {
            sp.setUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }else {
            sp.setShareType(Platform.SHARE_IMAGE);
        }

        sp.setTitle(title_);
        sp.setText(content_);
        sp.setImagePath(imgpath);
        sp.setImageData(null);
        sp.setTitleUrl(url);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // An error reports state 0 with the throwable's text, while onCancel sends
                // nothing, so a cancelled share leaves the Lua callback pending.
                sendtoLua(0,throwable.toString());
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                sendtoLua(1, "success");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.share(sp);
    }





    /**
     * Does nothing when no callback is registered. Otherwise it builds a JSON payload with keys
     * state and error_msg on the GL thread, for example state 1 and error_msg "success", and hands
     * it to the registered Lua function.
     */
    public static void sendtoLua(final int code,final String error_msg){
        if (Contains.callback != 0) {
            mcontext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", code);
                    jsonObject.put("error_msg", error_msg);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Contains.callback, jsonObject.toJSONString());
                    Contains.callback = 0;//返回后就不需要调用
                }
            });
        }
    }

}
