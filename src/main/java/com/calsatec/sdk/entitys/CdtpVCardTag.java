/*
 * One vCard property entry, made of its type, key, value and encoding as public mutable strings.
 */
package com.calsatec.sdk.entitys;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

public class CdtpVCardTag implements IRouter, Serializable

{
    public String m_stype;//属性type
    public String m_skey;//属性key
    public String m_value;//属性值
    public String encode;//编码方式
}
