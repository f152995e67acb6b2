/*
 * A mutable holder for two strings, both null until assigned.
 */
package app.listeners2;

public final class StringPair {
    public String first;
    public String second;
}
