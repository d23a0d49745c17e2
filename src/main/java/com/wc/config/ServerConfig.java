package com.wc.config;

/** Values the server config overrides. */
public class ServerConfig {
    public static int overrideValue;
}
