/*
 * Has the same vCard property layout as TCardModuleVCardInfo but uses TcReaderModuleVCardTag. The
 * two classes share no type, so moving data between them means copying field by field. List fields
 * stay null until assigned.
 */
package com.garlatro.card.bean;

import com.solbeto.router.interfaces.IRouter;

import java.util.List;

public class TcReaderModuleVCardInfo implements IRouter {
    public TcReaderModuleVCardTag FN; //名称，固定属性
    public TcReaderModuleVCardTag N; //姓氏，固定属性
    public TcReaderModuleVCardTag TITLE; //职位，固定属性
    public TcReaderModuleVCardTag ORG; //组织，固定属性
    public TcReaderModuleVCardTag UID; //身份Id，固定属性
    public TcReaderModuleVCardTag BDAY; //生日，固定属性
    public TcReaderModuleVCardTag NOTE; //备注，固定属性
    public TcReaderModuleVCardTag X_GARLATRO_SPELL; //拼音，固定属性
    public TcReaderModuleVCardTag X_MAIL_SIGNATURE; //签名，自定义属性
    public TcReaderModuleVCardTag X_GARLATRO_CARD_TYPE; //名片类型，固定属性
    public TcReaderModuleVCardTag PHOTO; //头像，固定属性
    public List<TcReaderModuleVCardTag> TEL; //手机号列表，固定属性
    public List<TcReaderModuleVCardTag> EMAIL; //邮箱列表，固定属性
    public List<TcReaderModuleVCardTag> ADR; //地址列表，固定属性
}
