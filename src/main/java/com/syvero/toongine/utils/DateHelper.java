package com.syvero.toongine.utils;

public class DateHelper {
}
