// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package fiam;

public class InsetHandler {
}
