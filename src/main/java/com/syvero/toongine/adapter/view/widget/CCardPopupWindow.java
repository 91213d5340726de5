package com.syvero.toongine.adapter.view.widget;

public class CCardPopupWindow {
}
