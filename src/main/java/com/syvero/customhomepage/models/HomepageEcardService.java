package com.syvero.customhomepage.models;

public class HomepageEcardService {
}
