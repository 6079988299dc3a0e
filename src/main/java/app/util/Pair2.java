/*
 * Holds two values of the same type T, set by the constructor and read through getters.
 */
package app.util;

public final class Pair2<T> {
    
    private T first;
    private T second;
    
    public Pair2(T first, T second) {
        this.first = first;
        this.second = second;
    }
    
    public final T getFirst() {
        return first;
    }

    public final T getSecond() {
        return second;
    }
}
