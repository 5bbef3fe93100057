/*
 * Receives text the user entered, or notice that input was cancelled.
 */
package pl.jalrelix.snowman.interfaces;

public interface InputCallback {
    void enteredText(String text);
    void cancelled();
}
