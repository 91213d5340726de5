package com.syvero.customhomepage.commonlib.stepcounter;

public class TodayStepService {
}
