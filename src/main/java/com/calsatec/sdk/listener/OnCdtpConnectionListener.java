package com.calsatec.sdk.listener;

import com.prinoren.mq.LegoTopicProviders;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.services.ConnectListenerSingleton;

/**
 * Forwards connection events to the OnCdtpConnectionTopic bus. Connect, disconnect, login and
 * logout go through; server errors are dropped here.
 */
public class OnCdtpConnectionListener implements ConnectListenerSingleton.ConnectListener

{
	/**
	 * Topic proxy fetched once when the class loads and shared by all instances.
	 */
	private static OnCdtpConnectionTopic sOnCdtpConnectionTopic = LegoTopicProviders.get(OnCdtpConnectionTopic.class);

	/**
	 * The values are not contiguous: there is no constant for 2.
	 */
	public interface CDTPNetStatus {
		int CDTPNetNone = 0; //未登录
		int CDTPNetConnecting = 1; //正在连接中
		int CDTPNetConnected = 3; //已连接成功
		int CDTPNetLogout = 4; //已完成登出
	}

	@Override
	public void onDisconnect(CdtpError cdtpError) {
		sOnCdtpConnectionTopic.onDisconnect(cdtpError.getErrorCode(), cdtpError.getDescription());
	}

	@Override
	public void onConnect() {
		sOnCdtpConnectionTopic.onConnect();
	}

	@Override
	public void onLoginResp(String temail, int code) {
		sOnCdtpConnectionTopic.onLoginResp(temail, code);
	}

	@Override
	public void onLogoutResp(String temail, int code) {
		sOnCdtpConnectionTopic.onLogoutResp(temail, code);
	}

	@Override
	public void onServerError(String packetId, int code) {
	}
	
}
