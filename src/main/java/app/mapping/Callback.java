package app.mapping;

/**
 * Untyped action without an argument; callers must cast the result to use it typed.
 */
public interface Callback {
    public abstract Object invoke();
}
