// Stand-in for the share and sign-in SDK: the WeChat service is not rebuilt here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    static final Map<String, HashMap<String, Object>> devInfo = new HashMap<>();

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        return WechatMoments.NAME.equals(name) ? new WechatMoments(context) : null;
    }

    /**
     * Only stores a copy of the info, whereas the real SDK applies it as the platform's developer
     * settings.
     */
    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        devInfo.put(name, new HashMap<>(info));
    }
}
