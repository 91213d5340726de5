package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TNPToonAppListOutput implements Serializable {


}
