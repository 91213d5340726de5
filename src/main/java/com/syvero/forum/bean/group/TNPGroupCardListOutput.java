package com.syvero.forum.bean.group;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TNPGroupCardListOutput implements Serializable {


}
