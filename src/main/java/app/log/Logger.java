/*
 * Logging contract with an error level that takes a throwable and an info level.
 */
package app.log;

public interface Logger {
    void error(String message, Throwable t);

    void info(String message);
}
