package com.privotia.smart.services;

/**
 * Receives single text lines; WireguardService passes event names such as EVENT_SUCCESS through
 * it.
 */
public interface LogListener {
    void onLog(String line);
}
