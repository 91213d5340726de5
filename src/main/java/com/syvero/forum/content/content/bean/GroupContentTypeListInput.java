package com.syvero.forum.content.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class GroupContentTypeListInput implements Serializable {


}
