/*
 * Connects the Lua game code to the single-player payment platform. initSDK starts the platform
 * and then its game services, doBilling opens the pay screen for one item, and RechargeCallback
 * turns the platform's JSON reply into a numeric code. doBilling stores the price, order id and
 * Lua handle in static fields, and callbackLua reads them back to send the result to Lua on the GL
 * thread. These fields hold only one purchase, so a second doBilling before the first result
 * overwrites them.
 */
package org.cocos2dx.sdk;

import android.util.Log;
import android.widget.Toast;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMdoData;
import com.duoku.platform.single.item.GamePropsInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class DKSingleHelp implements ErrCode {

	private static final String TAG = "DKSingleHelp";
	/**
	 * Set by initSDK and doBilling; RechargeCallback posts through it, so one of those must run
	 * before a result arrives.
	 */
	private static Cocos2dxActivity mContext;
	/**
	 * Lua function handle for the pending purchase; callbackLua releases it after one call.
	 */
	static int payCallback = 0;
	/**
	 * Code from ErrorCheck (1000 to 1006) that is read when the callbackLua runnable runs.
	 */
	private static int payStatusCode = 0;
	private static String orderPrice = null;
	private static String tips = null;
	private static String mUserdata = null;

	/**
	 * 请求充值的回调
	 */
	static IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {

		@Override
		public void onResponse(String response) {
			Log.d(TAG, "RechargeCallback onResponse " + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A missing or non-integer function_status_code throws here, and the catch
				// swallows it, so neither checkXLPay nor Lua is touched.
				int mStatusCode = jsonObject.getInt("function_status_code");
				if (mStatusCode == 3010) {// 充值成功
					String mOrderID = null;
					String mOrderStatus = null;
					String mOrderProductID = null;
					String mOrderPayChannel = null;
					String mOrderPrice = null;
					String mOrderPriceOriginal = null;
					if (jsonObject.has("bd_order_id")) {
						mOrderID = jsonObject.getString("bd_order_id");
					}
					if (jsonObject.has("bd_order_status")) {
						mOrderStatus = jsonObject.getString("bd_order_status");
					}
					if (jsonObject.has("bd_order_product_id")) {
						mOrderProductID = jsonObject
								.getString("bd_order_product_id");
					}
					if (jsonObject.has("bd_order_pay_channel")) {
						mOrderPayChannel = jsonObject
								.getString("bd_order_pay_channel");
					}
					if (jsonObject.has("bd_order_price")) {
						mOrderPrice = jsonObject.getString("bd_order_price");
					}
					if (jsonObject.has("bd_order_price_original")) {
						mOrderPriceOriginal = jsonObject
								.getString("bd_order_price_original");
					}
					// With no original price, bd_order_price is used instead, e.g. "600" gives
					// "6000"; if that is also absent or not an integer, parseInt throws and the
					// callback ends in the catch without reaching Lua.
					if ("".equals(mOrderPriceOriginal)
							|| mOrderPriceOriginal == null) {
						mOrderPriceOriginal = String.valueOf(Integer
								.parseInt(mOrderPrice) * 10);// 如果无原价，则用厘为单位的原价
					} else {
						mOrderPriceOriginal = String.valueOf(Integer
								.parseInt(mOrderPriceOriginal) * 10);// 如果有原价，则用厘为单位的原价
					}

					tips = "RECHARGE_SUCCESS";
					// ErrorCheck turns the tag into the code sent to Lua, here 1000; likewise 3012
					// becomes RECHARGE_CANCEL and then 1005.
					payStatusCode = ErrorCheck(tips);
				} else if (mStatusCode == 3015) {// 用户数据错误
					tips = "RECHARGE_USRERDATA_ERROR";
					payStatusCode = ErrorCheck(tips);
				} else if (mStatusCode == 3014) {// 活动已结束
					tips = "RECHARGE_ACTIVITY_CLOSED";
					payStatusCode = ErrorCheck(tips);
				} else if (mStatusCode == 3011) {// 充值失败
					tips = "RECHARGE_FAIL";
					payStatusCode = ErrorCheck(tips);
				} else if (mStatusCode == 3013) {// 充值异常
					tips = "RECHARGE_EXCEPTION";
					payStatusCode = ErrorCheck(tips);
				} else if (mStatusCode == 3012) {// 充值取消
					tips = "RECHARGE_CANCEL";
					payStatusCode = ErrorCheck(tips);
				} else {// 其他未知错误
					tips = "RECHARGE_OTHER";
					payStatusCode = ErrorCheck(tips);
				}
				// Reset on every parsed reply, so a later DKSingle_SDK billing call reaches the
				// pay screen only if its own checks clear the flag again.
				DKSingle_SDK.checkXLPay = true;
				callbackLua(mContext, payCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Keeps the activity for later callbacks and starts the platform in pay mode; initAds runs
	 * only when the listener sees function_code 5001, other codes are ignored.
	 */
	public static void initSDK(Cocos2dxActivity act) {
		mContext = act;

		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				Log.d(TAG, "onResponse");
				try {
					JSONObject jsonObject = new JSONObject(response);
					int mFunctionCode = jsonObject.getInt("function_code");
					if (mFunctionCode == 5001) {// 初始化完成
						initAds();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		/**
		 * 初始化DKPlatform中心功能
		 */
		DKCMGBData gbdata = new DKCMGBData();

		DKPlatform.getInstance().init(mContext, true,
				DKPlatformSettings.SdkMode.SDK_PAY, null, null, null,
				initcompletelistener);

	}

	private static void initAds() {
		Log.d(TAG, "DKSingleHelp_initAds");
		DKPlatform.getInstance().bdgameInit(mContext, new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				Log.d("GameMainActivity", "bggameInit success");
			}
		});
	}

	/**
	 * 发起充值
	 */
	public static void doBilling(Cocos2dxActivity act, String price,
			String orderId, String description, String chargeID,
			String gdBillingIndex, int luaFunctionId, String paymethod) {
		// Price and order id (kept as mUserdata) are stored statically because callbackLua sends
		// them back with the status.
		mContext = act;
		orderPrice = price;
		Log.d(TAG, "DKSingleHelp_doBilling");
		if (gdBillingIndex != null && !"".equals(gdBillingIndex)) {
			Log.d(TAG, gdBillingIndex);
		} else {
			Log.d(TAG, "Empty gbBillingIndex");
		}
		String mPropsId = chargeID;// 三网道具ID
		String mPrice = String.valueOf(price);
		String mTitle = description;// 道具标题
		mUserdata = orderId;// 开发商自定义数据

		payCallback = luaFunctionId;
		GamePropsInfo propsFirst = new GamePropsInfo(mPropsId, mPrice, mTitle,
				mUserdata);
		DKCMGBData gbData = null;

		DKCMMdoData.setCardgameFlag(true);

		if (gdBillingIndex != null && !"".equals(gdBillingIndex)) {
		}

		// paymethod must be an integer string or parseInt throws before the pay screen opens; 0
		// adds a third-pay tag, then matches no branch below and so uses the call without a
		// channel.
		if (Integer.parseInt(paymethod) == 0) {
			propsFirst.setThirdPay("qpfangshua");
		}

		// 4 selects alipay, 3 tencentmm, 1 and 2 both phone_sms; any other value opens the pay
		// center with no channel name.
		if (Integer.parseInt(paymethod) == 4) {
			DKPlatform.getInstance().invokePayCenterActivity(act, propsFirst,
					null, null, gbData, null, null, RechargeCallback,
					"alipay");
		} else if (Integer.parseInt(paymethod) == 3) {
			DKPlatform.getInstance().invokePayCenterActivity(act, propsFirst,
					null, null, gbData, null, null, RechargeCallback,
					"tencentmm");
		} else if (Integer.parseInt(paymethod) == 2) {
			DKPlatform.getInstance().invokePayCenterActivity(act, propsFirst,
					null, null, gbData, null, null, RechargeCallback,
					"phone_sms");
		} else if (Integer.parseInt(paymethod) == 1) {
			DKPlatform.getInstance().invokePayCenterActivity(act, propsFirst,
					null, null, gbData, null, null, RechargeCallback,
					"phone_sms");
		} else {
			DKPlatform.getInstance().invokePayCenterActivity(act, propsFirst,
					null, null, gbData, null, null, RechargeCallback);
		}

	}

	/**
	 * The static fields are read when the runnable runs on the GL thread, giving a string such as
	 * "1005,600,order1"; the handle is then released, so it serves only this call.
	 */
	public static void callbackLua(Cocos2dxActivity act, final int functionId) {
		try {
			act.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							functionId, payStatusCode + "," + orderPrice + ","
									+ mUserdata);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(functionId);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The toast, finish and process kill happen only once the platform's exit callback fires.
	 */
	public static void exitGame(final Cocos2dxActivity act) {
		System.out.println("--------duoku exitGame ------------");

		DKPlatform.getInstance().bdgameExit(act, new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				System.out.println("DKSingle-->duoku single exitGame:");
				Toast.makeText(act, "退出游戏", Toast.LENGTH_LONG).show();
				act.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	public static void gamePause(Cocos2dxActivity act) {
		DKPlatform.getInstance().bdgamePause(act, new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				Log.d("GameMainActivity", "bdgamePause success");
			}
		});
	}

	/**
	 * Prefix match: SUCCESS 1000, FAIL 1001, USRERDATA_ERROR 1002, ACTIVITY_CLOSED 1003, EXCEPTION
	 * 1004, CANCEL 1005, else 1006; the initial 1 is always replaced and null throws.
	 */
	public static int ErrorCheck(String err) {
		int ret = 1;
		if (err.startsWith("RECHARGE_SUCCESS")) {
			ret = 1000;
		} else if (err.startsWith("RECHARGE_FAIL")) {
			ret = 1001;
		} else if (err.startsWith("RECHARGE_USRERDATA_ERROR")) {
			ret = 1002;
		} else if (err.startsWith("RECHARGE_ACTIVITY_CLOSED")) {
			ret = 1003;
		} else if (err.startsWith("RECHARGE_EXCEPTION")) {
			ret = 1004;
		} else if (err.startsWith("RECHARGE_CANCEL")) {
			ret = 1005;
		} else {
			ret = 1006;
		}
		return ret;
	}

}
