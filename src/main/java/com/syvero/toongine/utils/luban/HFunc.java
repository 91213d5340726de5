package com.syvero.toongine.utils.luban;

public abstract class HFunc {
}
