package app.base;

/**
 * A task to post to a view or a handler, with an id and an optional target.
 */
public abstract class DeferredAction implements Runnable {
    public final int id;
    public final Object target;

    public DeferredAction(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
