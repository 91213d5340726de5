package com.welreren.content.business;

/**
 *
 * 站位符类，勿删
 *
 */
public class PlaceHolder {
	
}
