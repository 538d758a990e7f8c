// Stand-in for the share and sign-in SDK: the WeChat service is not rebuilt here.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Map<String, PlatformDb> dbs = new HashMap<>();
    /** The WeChat account present on this device: openid, token, nickname; null when none. */
    private static String[] deviceAccount;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public static class ShareParams {
        private int shareType;
        private String url;
        private String title;
        private String text;
        private String imagePath;
        private Bitmap imageData;
        private String titleUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        /** What the share type needs and the params lack, or null. */
        String missing() {
            if (shareType == SHARE_WEBPAGE) {
                return TextUtils.isEmpty(url) ? "a web page share needs a url" : null;
            }
            if (shareType == SHARE_IMAGE) {
                return imagePath == null || !new File(imagePath).isFile() ? "an image share needs an image file" : null;
            }
            return "unknown share type " + shareType;
        }
    }

    /**
     * Puts a WeChat account on this device (for tests and tries), or none with a null openid; the
     * platforms forget who signed in before.
     */
    public static void setDeviceAccount(String openid, String token, String nickname) {
        deviceAccount = openid == null ? null : new String[] {openid, token, nickname};
        dbs.clear();
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return dbs.computeIfAbsent(name, PlatformDb::new);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getDb().getUserId());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored in this stub, while the real SDK uses it to choose between sign-in
     * through the WeChat client and through a web page.
     */
    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        String missing = params.missing();
        if (missing == null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        } else {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException(missing));
        }
    }

    /** Signs in the WeChat account present on this device. */
    public void authorize() {
        if (deviceAccount == null) {
            listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no WeChat account on this device"));
            return;
        }
        getDb().signIn(deviceAccount[0], deviceAccount[1], deviceAccount[2]);
        listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>());
    }
}
