/*
 * Asks for the updated card fields or contact fields of a temail and returns them as a String.
 */
package com.calsatec.sdk.listener;

/**
 * 联系人信息更新
 */
public interface IContactListener

{
	String updateCardFiled(String temail);
	
	String updateContactFiled(String temail);
}
