package com.welreren.content.business.comment.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class ContentCommentNoNet implements Serializable {


}
