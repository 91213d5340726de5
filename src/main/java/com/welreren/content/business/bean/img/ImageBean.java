package com.welreren.content.business.bean.img;

import java.io.Serializable;

/**
 * Bean.
 */
public class ImageBean implements Serializable {


}
