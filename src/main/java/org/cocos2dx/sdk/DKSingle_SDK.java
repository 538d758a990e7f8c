/*
 * Keeps the activity and the last billing request in static fields, forwards billing and exit to
 * DKSingleHelp on the UI thread, and calls init directly. Each request is stored before it is
 * checked, so the no-argument DKsingle_doBilling can replay it with checkXLPay cleared. setContext
 * must run first, since every other method uses context.
 */
package org.cocos2dx.sdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DKSingle_SDK {
	private static Cocos2dxActivity context;
	private static final String TAG = "DKSingle_SDK";

	private static String mPrice;
	private static String mOrderId;
	private static String mDescription;
	private static String mChargeCode;
	private static String mChargeID;
	private static int mLuaFunctionId;
	private static String mPropsId;
	private static String mpaymethod;
	private static String mMDOData;

	/**
	 * While true, billing only logs; DKSingleHelp's recharge callback sets it back to true.
	 */
	public static boolean checkXLPay = true;

	public static void setContext(Cocos2dxActivity act) {
		context = act;
	}

	public static Cocos2dxActivity getContext() {
		return context;
	}

	public static void DKsingle_initApp() {
		DKSingleHelp.initSDK(context);
	}

	/**
	 * Needs an earlier nine-argument call, or parseInt receives null and throws.
	 */
	public static void DKsingle_doBilling() {
		checkXLPay = false;
		DKsingle_doBilling(mPrice, mOrderId, mDescription, mPropsId,
				mChargeCode, mChargeID, mpaymethod, mMDOData, mLuaFunctionId);
	}

	public static void DKsingle_doBilling(final String price,
			final String orderId, final String description,
			final String PropsId, final String chargeCode,
			final String chargeID, final String paymethod,
			final String MDOData, final int luaFunctionId) {
		mPrice = price;
		mOrderId = orderId;
		mDescription = description;
		mChargeCode = chargeCode;
		mChargeID = chargeID;
		mLuaFunctionId = luaFunctionId;
		mPropsId = PropsId;
		mpaymethod = paymethod;
		mMDOData = MDOData;

		Log.d(TAG, "set PropsId : " + PropsId);
		// PropsId "0" or paymethod 3 or 4 clears the flag; other values keep its current value,
		// e.g. true after a finished recharge.
		if (Integer.parseInt(PropsId) == 0) {
			checkXLPay = false;
			Log.d(TAG, "set - checkXLPay :" + checkXLPay);
		}
		if(Integer.parseInt(mpaymethod) == 4 ||
			Integer.parseInt(paymethod) == 3){
			checkXLPay = false;
			Log.d(TAG, "set - for mpaymethod (for mm or alipay) is "+mpaymethod+",  checkXLPay :" + checkXLPay);
			
		}

		Log.d(TAG, " checkXLPay :" + checkXLPay);
		if (checkXLPay == true) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, " doBilling :" + paymethod);
				}
			});

		} else {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// chargeCode fills DKSingleHelp's chargeID slot, used as the item id, and
					// chargeID fills gdBillingIndex, which is only logged.
					DKSingleHelp.doBilling(context, price,
							orderId, description, chargeCode, chargeID,
							luaFunctionId, mpaymethod);
				}
			});
		}

	}

	public static void DKsingle_exit() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DKSingleHelp.exitGame(context);
			}
		});
	}
}
