package com.welreren.content.business.adapter;

/**
 * 
 * 
 * 站位符类，勿删
 *
 */
public class BaseAdapter {

}
