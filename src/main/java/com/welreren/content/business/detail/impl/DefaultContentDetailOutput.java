package com.welreren.content.business.detail.impl;

import java.io.Serializable;

/**
 * Bean.
 */
public class DefaultContentDetailOutput implements Serializable {


}
