package app.dispatch;

/**
 * The dispatcher a state broadcaster is built with; its subclasses decide how they use it.
 */
public interface Dispatcher {
}
