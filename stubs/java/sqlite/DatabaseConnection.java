// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package sqlite;

public class DatabaseConnection {
    public boolean inTransaction() {
        return false;
    }

    public void beginTransaction() {
    }

    public void setTransactionSuccessful() {
    }

    public void endTransaction() {
    }
}
