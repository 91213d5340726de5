package com.welreren.toon.configs;

/**
 * The content module's common keys, under the toon package name.
 */
public class CommonConfig extends com.welreren.content.business.util.CommonConfig {
}
