/*
 * Callback contract that receives a header and message pair of text.
 */
package net.melvono.tunnelingbase.services;

public interface IVpnCallback {
    void onMessage(String header, String message);
}
