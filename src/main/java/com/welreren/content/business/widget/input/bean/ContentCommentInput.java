package com.welreren.content.business.widget.input.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class ContentCommentInput implements Serializable {


}
