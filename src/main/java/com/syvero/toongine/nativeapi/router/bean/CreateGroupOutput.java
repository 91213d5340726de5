package com.syvero.toongine.nativeapi.router.bean;

public class CreateGroupOutput {
}
