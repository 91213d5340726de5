/*
 * Groups a card's vCard properties as public tag fields. Single-valued properties hold one tag,
 * while phone, email and address are lists because a card may carry several of each. Fields left
 * unset, lists included, stay null.
 */
package com.garlatro.card.bean;

import com.solbeto.router.interfaces.IRouter;

import java.util.List;

public class TCardModuleVCardInfo implements IRouter {

    public TCadModuleVCardTag FN; //名称，固定属性
    public TCadModuleVCardTag N; //姓氏，固定属性
    public TCadModuleVCardTag TITLE;  //职位，固定属性
    public TCadModuleVCardTag ORG; //组织，固定属性
    public TCadModuleVCardTag UID; //身份Id，固定属性
    public TCadModuleVCardTag BDAY; //生日，固定属性
    public TCadModuleVCardTag NOTE;//备注，固定属性
    public TCadModuleVCardTag X_GARLATRO_SPELL; //拼音，固定属性
    public TCadModuleVCardTag X_MAIL_SIGNATURE; //签名，自定义属性
    public TCadModuleVCardTag X_GARLATRO_CARD_TYPE; //名片类型，固定属性
    public TCadModuleVCardTag PHOTO; //头像，固定属性
    public List<TCadModuleVCardTag> TEL;  //手机号列表，固定属性
    public List<TCadModuleVCardTag> EMAIL;//邮箱列表，固定属性
    public List<TCadModuleVCardTag> ADR;  //地址列表，固定属性

}
