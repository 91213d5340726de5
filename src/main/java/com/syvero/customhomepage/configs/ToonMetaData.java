package com.syvero.customhomepage.configs;

public class ToonMetaData {
}
