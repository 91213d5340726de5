package com.syvero.toon.view.navigationBar;

/**
 * Marker of the navigation bar listeners; NavigationBar casts to the sub type it needs.
 */
public interface INavigationBarListener {
}
