package app.core;

public interface ContactUsHandler {
    /**
     * reset takes no arguments, so any state it clears lives in the implementation.
     */
    void reset();
}
