/*
 * Checks that IoFailureException and WrappedException are RuntimeExceptions that keep the given
 * IOException as their cause and take its toString() as their message.
 */
package app.error;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

public class WrapperExceptionsTest {
  @Test public void wrappersAreUncheckedAndKeepTheCause() {
    IOException io = new IOException("disk");
    RuntimeException a = new IoFailureException(io), b = new WrappedException(io);
    assertSame(io, a.getCause());
    assertSame(io, b.getCause());
    assertEquals("java.io.IOException: disk", a.getMessage());
    assertEquals(io.toString(), b.getMessage());
  }
}
