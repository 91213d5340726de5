package com.syvero.forum.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class GroupContentListOutput implements Serializable {


}
