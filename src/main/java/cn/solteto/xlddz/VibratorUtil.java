package cn.solteto.xlddz;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VibratorUtil {
	
	/**
     * 使手机振动milliseconds毫秒
     */
	public static void Vibrate(int milliseconds) {
    	Vibrator vib = (Vibrator) Cocos2dxActivity.getContext().getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

	/**
     * 根据pattern参数实现间隔点震动　使用如下：
     * <uses-permission android:name="android.permission.VIBRATE"/>
     * If you want to cancel the vibrator after it starts, you should use the cancel() method.
     * When calling cancel(), please make sure below permission has been added in your AndroidManifest.
     * <uses-permission android:name="android.permission.VIBRATE" />
     */
    public static void Vibrate(long[] pattern, boolean isRepeat) {
    	Vibrator vib = (Vibrator) Cocos2dxActivity.getContext().getSystemService(Service.VIBRATOR_SERVICE);
    	// -1: don't repeat;  Zero: loop at pattern[0]
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
    
    /**
     * 复制qq号到粘贴板
     */
    @SuppressLint("NewApi")
	public static void setCopyQQText(final String text) {
    	new Thread() { 
            public void run() {

                Looper.prepare();
                Log.i("copytext","" +text);
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
                    android.content.ClipboardManager mClipboardManager=(android.content.ClipboardManager)
                    		Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData mClipData = android.content.ClipData.newPlainText("Label", text);//Label为标签
                    mClipboardManager.setPrimaryClip(mClipData);
                }else{
                    ClipboardManager c = (ClipboardManager)AppActivity.getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(text);
                }
                Looper.myLooper();
            } 
    }.start();
}
}
