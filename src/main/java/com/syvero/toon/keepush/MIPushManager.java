package com.syvero.toon.keepush;

public class MIPushManager {
}
