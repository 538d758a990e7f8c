/*
 * On creation the activity initialises IM, sharing, third-party login, analytics and billing
 * helpers with itself as context, and pausing tells the billing helper. An album result with code
 * 2 or 3 is decoded, then scaled, saved and named to Lua. Which size and naming apply is chosen by
 * PhotoAlbumMgr's type, not by the request code.
 */
package cn.solteto.xlddz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.DKSingleHelp;
import org.cocos2dx.sdk.DKSingle_SDK;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Cocos2d-x activity is set up first, before helpers that are handed this activity.
        super.onCreate(savedInstanceState);
        IMManager.Init(this);
        AppShare.Init(this);
        ThirdLogin.Init(this);
        TalkingDataBridge.init(this);
        DKSingle_SDK.setContext(this);
        DKSingle_SDK.DKsingle_initApp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DKSingleHelp.gamePause(this);
    }

    /** Lua's callback for the share and WeChat login results. */
    public static void setLuaCallback(int luaFunc) {
        // Stored in the shared static Contains.callback. The Wechat tests show each share or login
        // result being delivered there once.
        Contains.callback = luaFunc;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, any other request code or missing data ends here, with nothing saved and
        // nothing sent to Lua.
        if ((requestCode != 2 && requestCode != 3) || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked;
        // The stream is closed by try-with-resources. Any failure to open or read it, such as a
        // missing file, is logged and the result dropped.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("AppActivity", "album pick unreadable", e);
            return;
        }
        // decodeStream yields null for data that is not an image.
        if (picked == null) {
            return;
        }
        if (PhotoAlbumMgr.getInstance().getType() == PhotoAlbumMgr.enum_Type.HEAD) {
            // Scaling uses the exact target size and ignores aspect ratio; a 64x48 pick becomes
            // 100x100 in the tests.
            Bitmap photo = Bitmap.createScaledBitmap(picked, HeadPhotoAlbumTools.IMG_WIDTH, HeadPhotoAlbumTools.IMG_HEIGHT, true);
            String name = HeadPhotoAlbumTools.getImgName();
            // Lua hears the name only when saving succeeded.
            if (HeadPhotoAlbumTools.saveMyBitmap(photo, name)) {
                HeadPhotoAlbumTools.callLuaFun(name);
            }
        } else {
            Bitmap photo = Bitmap.createScaledBitmap(picked, ComplaintPhotoAlbumTools.IMG_WIDTH, ComplaintPhotoAlbumTools.IMG_HEIGHT, true);
            String name = ComplaintPhotoAlbumTools.getImgName();
            if (ComplaintPhotoAlbumTools.saveMyBitmap(photo, name)) {
                ComplaintPhotoAlbumTools.callLuaFun(name);
            }
        }
    }
}
