/*
 * Holds one contact's temail address, public key, contact and org versions, message source, the
 * seqId to resume pulling records from, a type and a server status code, as a mutable bean that
 * implements IRouter and checks no values.
 */
package com.calsatec.sdk.entitys;

import com.solbeto.router.interfaces.IRouter;

public class CdtpTemail implements IRouter

{
	private String temail; //联系人temail
    private String pubKey; //公钥
    private long contactVersion; //联系人版本号
    private String source; //消息来源
    private long lastSeqId; //从哪个seqId开始拉取消息记录
    private long orgVersion;
    private int type; //类型
    /**
     * Has no setter here, so code outside this class sets it by other means or it keeps its
     * default of 0.
     */
    private int code; //服务器返回的状态码


    public int getType() {
		return type;
	}


	public String getTemail() {
		return temail;
	}


	public void setTemail(String temail) {
		this.temail = temail;
	}


	public String getPubKey() {
		return pubKey;
	}


	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}


	public long getContactVersion() {
		return contactVersion;
	}


	public void setContactVersion(long contactVersion) {
		this.contactVersion = contactVersion;
	}


	public String getSource() {
		return source;
	}


	public void setSource(String source) {
		this.source = source;
	}


	public long getLastSeqId() {
		return lastSeqId;
	}


	public void setLastSeqId(long lastSeqId) {
		this.lastSeqId = lastSeqId;
	}


	public long getOrgVersion() {
		return orgVersion;
	}


	/**
	 * Takes an int and widens it into the long field, so a version above Integer.MAX_VALUE can't
	 * be set through this method.
	 */
	public void setOrgVersion(int orgVersion) {
		this.orgVersion = orgVersion;
	}


	public int getCode() {
		return code;
	}


	public void setCode(int code) {
		this.code = code;
	}
	
}
