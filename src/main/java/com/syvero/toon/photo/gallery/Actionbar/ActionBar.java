package com.syvero.toon.photo.gallery.Actionbar;

public abstract class ActionBar {
}
