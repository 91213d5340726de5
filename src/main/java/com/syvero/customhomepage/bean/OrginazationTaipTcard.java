package com.syvero.customhomepage.bean;

public class OrginazationTaipTcard {
}
