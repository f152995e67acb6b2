// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

public class Flags {
    public static FlagKey backgroundScheduleFirst;
    public static FlagKey registerTriggers;
    public static FlagKey triggerUriMaxAge;
}
