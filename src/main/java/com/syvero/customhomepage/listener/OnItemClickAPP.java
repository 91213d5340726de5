package com.syvero.customhomepage.listener;

public abstract class OnItemClickAPP {
}
