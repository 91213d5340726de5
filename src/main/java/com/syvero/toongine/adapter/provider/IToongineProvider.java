package com.syvero.toongine.adapter.provider;

public interface IToongineProvider {
}
