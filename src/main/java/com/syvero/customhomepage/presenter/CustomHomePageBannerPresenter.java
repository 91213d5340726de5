package com.syvero.customhomepage.presenter;

public class CustomHomePageBannerPresenter {
}
