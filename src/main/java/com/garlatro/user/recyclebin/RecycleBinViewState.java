package com.garlatro.user.recyclebin;

import com.calsatec.common.archframework.avs.AbstractViewState;

/**
 * 废纸篓
 */

public class RecycleBinViewState extends AbstractViewState {
}
