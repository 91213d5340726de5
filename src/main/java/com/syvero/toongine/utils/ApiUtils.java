package com.syvero.toongine.utils;

public class ApiUtils {
}
