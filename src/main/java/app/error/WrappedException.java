/*
 * Wraps any Throwable as the cause of an unchecked exception that cannot be subclassed.
 */
package app.error;

public final class WrappedException extends RuntimeException {

    public WrappedException(Throwable e) {
        super(e);
    }

}
