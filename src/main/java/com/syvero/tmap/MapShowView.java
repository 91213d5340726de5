package com.syvero.tmap;

public class MapShowView {
}
