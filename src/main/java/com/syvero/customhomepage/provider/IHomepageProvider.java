package com.syvero.customhomepage.provider;

public interface IHomepageProvider {
}
