package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Bean.
 */
public class FeedBackQuestionBean implements Serializable {


}
