package com.syvero.tcontactcommon.view;

public class BaseTitleActivity {
}
