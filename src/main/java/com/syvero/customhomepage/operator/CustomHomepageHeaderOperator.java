package com.syvero.customhomepage.operator;

public class CustomHomepageHeaderOperator {
}
