package com.syvero.customhomepage.exception;

public class UserDataGetFailedException {
}
