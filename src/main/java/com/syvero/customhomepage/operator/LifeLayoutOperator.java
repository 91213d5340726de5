package com.syvero.customhomepage.operator;

public class LifeLayoutOperator {
}
