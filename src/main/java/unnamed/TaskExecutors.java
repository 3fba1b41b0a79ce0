/*
 * Lazily created singleton, with synchronized access, holding one cached thread pool for
 * background work. The pool adds threads on demand and reuses idle ones.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
    private static TaskExecutors instance;
    private final Executor background = Executors.newCachedThreadPool();

    public static synchronized TaskExecutors getInstance() {
        if (instance == null) {
            instance = new TaskExecutors();
        }
        return instance;
    }

    public Executor background() {
        return background;
    }
}
