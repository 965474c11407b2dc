/*
 * Single-method interface mapping one Object to another through apply.
 */
package app.mapping;

public interface Mapper {
    public abstract Object apply(Object obj);
}
