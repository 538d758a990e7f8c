/*
 * Fixed strings for the platform SDK: a customer-service phone number, a developer name and a game
 * name.
 */
package org.cocos2dx.sdk;

public class Constants {
	/**客服电话*/
	public static final String DKSingle_GC_CPServerNum = "4001234567";
	
	/**多酷单机（中心）游戏CP名称*/
	public static final String DKSingle_GD_CpName = "Example Studio";
	/**多酷单机（中心）游戏名称*/
	public static final String DKSingle_GD_GameName = "全民斗地主";
}
