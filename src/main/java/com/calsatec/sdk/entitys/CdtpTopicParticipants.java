/*
 * Groups a topic's people: the receiver list, the carbon-copy list and one single contact. The
 * setters store the given lists as they are, with no copy or null check.
 */
package com.calsatec.sdk.entitys;

import java.util.List;

public class CdtpTopicParticipants

{
	private List<CdtpContact> receivers;// 接收人

	private List<CdtpContact> ccs;// 抄送人

	private CdtpContact contact;

	public List<CdtpContact> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<CdtpContact> receivers) {
		this.receivers = receivers;
	}

	public List<CdtpContact> getCcs() {
		return ccs;
	}

	public void setCcs(List<CdtpContact> ccs) {
		this.ccs = ccs;
	}

	public CdtpContact getContact() {
		return contact;
	}

	public void setContact(CdtpContact contact) {
		this.contact = contact;
	}
}
