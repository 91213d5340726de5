package com.calsatec.sdk.listener;

/**
 * Im SDK 连接状态变化回调
 */

public interface IMStatusListener

{
	/**
	 * 连接变化项（连接成功、正在连接、网络断开、登出）
	 * @param statusCode			连接状态码
	 */
	void onNetStatusChanged(int statusCode);
	/**
	 * 被踢下线
	 * @param reasonCode	原因码
	 */
	void onKickOut(String skey, int reasonCode);
	/**
	 * Login result, paired with onKickOut; both carry skey.
	 */
	void onLogin(String skey, int status);
}
