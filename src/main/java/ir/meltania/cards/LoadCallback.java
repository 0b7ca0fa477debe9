/*
 * Completion signal, called by CardLoader or GroupInsertTask when loading ends.
 */
package ir.meltania.cards;

public interface LoadCallback {
    public abstract void onComplete();
}
