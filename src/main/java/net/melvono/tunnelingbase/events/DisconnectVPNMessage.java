/*
 * Empty class carrying no data; only its type tells it apart.
 */
package net.melvono.tunnelingbase.events;

public class DisconnectVPNMessage {
}
