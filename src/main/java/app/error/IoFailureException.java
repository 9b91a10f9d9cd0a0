/*
 * Wraps a checked IOException as the cause of an unchecked exception, so callers need not declare
 * it.
 */
package app.error;

import java.io.IOException;

public class IoFailureException extends RuntimeException {

    public IoFailureException(IOException e){
        super(e);
    }

}
