package app.core;

public interface ContactUsHandler {
    /**
     * start takes no arguments, so what it loads lives in the implementation.
     */
    void start();
}
