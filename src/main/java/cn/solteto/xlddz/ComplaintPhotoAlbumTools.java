/*
 * Static helpers for picking and saving a complaint picture. openPhotoAlbum records the save
 * directory, marks PhotoAlbumMgr as COMPLAINT and starts a gallery pick with request code 3.
 * saveMyBitmap writes into that directory, so it fails until openPhotoAlbum has run. setLuaFun
 * stores a Lua handle that callLuaFun uses once and then releases.
 */
package cn.solteto.xlddz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ComplaintPhotoAlbumTools {
	public final static int IMG_WIDTH = 480;
	public final static int IMG_HEIGHT = 320;
	/**
	 * Passed to compress, but PNG is lossless and Android ignores the quality for it.
	 */
	private final static int IMG_QUALITY = 25;
	
	public static String g_imgSaveDirPath = null;
	private static int g_luaFunc = -1;
	/**
	 * A non-null value marks a pending Lua callback; callLuaFun clears it, so each registered
	 * handle is called at most once.
	 */
	private static String g_tipInfo = null;
	private static int g_imgId = 0;
	
	public static void openPhotoAlbum(String imgSaveDirPath) {
		if (imgSaveDirPath == null) {
			return;
		}
		PhotoAlbumMgr.getInstance().setType(PhotoAlbumMgr.enum_Type.COMPLAINT);
		g_imgSaveDirPath = imgSaveDirPath;				
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity)Cocos2dxActivity.getContext()).startActivityForResult(intent, 3);
	}
    
    public static boolean callLuaFun(String headName) {
    	if (headName == null || g_tipInfo == null) {
    		return false;
    	}
    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(g_luaFunc, headName);		
		Cocos2dxLuaJavaBridge.releaseLuaFunction(g_luaFunc);  	
		g_tipInfo = null;		
		return true;
    }
    
    public static String getImgName() {
		// Names run complaint0, complaint1 and so on; the counter restarts at 0 in each process,
		// so a new run writes over earlier files.
		String imgName = "complaint" + g_imgId;
		++g_imgId;
		return imgName;
	}
    
    public static boolean saveMyBitmap(Bitmap photo, String bitName) {
    	if (photo == null || bitName == null || g_imgSaveDirPath == null) {
    		return false;
    	}
		File file = null;	
		try {
			// The name is appended directly, so the directory must end with a separator: "dir/"
			// plus "complaint0" gives "dir/complaint0.png".
			String path = ComplaintPhotoAlbumTools.g_imgSaveDirPath + bitName + ".png";
			file = new File(path);
			// The result is ignored, so an existing file is simply overwritten by the stream
			// below.
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		photo.compress(Bitmap.CompressFormat.PNG, IMG_QUALITY, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
    
    
    public static void setLuaFun(String tipInfo, int luaFunc) {
    	g_tipInfo = tipInfo;
		g_luaFunc = luaFunc;
	}

    public static void debug2(int src) {
		int gg = 0;
		++gg;
	}

	public static void debug3(int src) {
		if (src == 123123 || src == 888999) {
			int gg_d = 0;
			++gg_d;
		}

		int gg1 = 0;
		++gg1;
	}

	public static void debugSize(int size) {
		int dd = 0;
		++dd;
	}
}
