package com.syvero.toon.scan.view;

public class PermissionActivity {
}
