package com.welreren.content.business.comment.impl;

import java.io.Serializable;

/**
 * Same-package input bean.
 */
public class DefaultContentCommentListInput implements Serializable {


}
