package com.syvero.forum.content.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class AddTypeItemInput implements Serializable {


}
