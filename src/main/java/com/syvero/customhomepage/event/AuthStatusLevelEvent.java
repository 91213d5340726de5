package com.syvero.customhomepage.event;

public class AuthStatusLevelEvent {
}
