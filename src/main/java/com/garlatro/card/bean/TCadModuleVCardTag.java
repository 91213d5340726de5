/*
 * One vCard property as public fields, without accessors: key, encode flag, value and type.
 */
package com.garlatro.card.bean;

import com.solbeto.router.interfaces.IRouter;

public class TCadModuleVCardTag implements IRouter {
    public String m_skey;//vcard固定名称
    public String encode;//1,对value进行base64编码，0，不编码
    public String m_value;
    public String m_stype;//2，type vcard的类型
}
