/*
 * A Serializable vCard-style record whose public fields are named after vCard properties.
 * Single-valued properties hold one CdtpVCardTag each, while addresses, phone numbers and emails
 * hold lists, so a card can carry several of each.
 */
package com.calsatec.sdk.entitys;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;
import java.util.List;

public class CdtpVCardInfo implements IRouter, Serializable

{
	public CdtpVCardTag N;
	public CdtpVCardTag FN;
	public CdtpVCardTag NOTE;
	public CdtpVCardTag X_MAIL_SIGNATURE;//邮件签名信息
	public CdtpVCardTag X_GARLATRO_SPELL;//消息印章
	public CdtpVCardTag X_GARLATRO_CARD_TYPE;//名片显示类型
	public CdtpVCardTag PHOTO;
	public CdtpVCardTag BDAY;
	public CdtpVCardTag UID;
	public List<CdtpVCardTag> ADR;
	public List<CdtpVCardTag> TEL;
	public List<CdtpVCardTag> EMAIL;
	public CdtpVCardTag ORG;
	public CdtpVCardTag TITLE;
}
