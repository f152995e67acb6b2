/*
 * Creates a T.k_2 around a new T.h, passes the T.h to the handler, and returns the T.k_2. An
 * exception from the handler goes to taskObj.V.k instead of propagating.
 */
package app.core;

public abstract class SafeInvoker {
    public static T.k_2 createFuture(T.i_2 handler) {
        T.h task = new T.h();
        task.c = new T.l_2();
        T.k_2 taskObj = new T.k_2(task);
        task.b = taskObj;
        // task.a starts as the handler's class and is replaced by the handler's result only when
        // that result is non-null.
        task.a = handler.getClass();
        try {
            Object result = handler.T(task);
            if (result != null) {
                task.a = result;
            }
        } catch (Exception e) {
            taskObj.V.k(e);
        }
        return taskObj;
    }
}
