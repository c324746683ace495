/*
 * Single callback with no arguments that runs one action when invoked.
 */
package app.callback;

public interface ActionCallback {

    void onAction();
}
