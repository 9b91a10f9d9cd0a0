/*
 * Under Robolectric, checks that ResourceHolder exposes the very Resources object it was built
 * with in its resources field, and that a null argument throws NullPointerException.
 */
package app.resources;

import static org.junit.Assert.*;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceHolderTest {
  @Test public void holdsResourcesAndRejectsNull() {
    Resources r = RuntimeEnvironment.getApplication().getResources();
    assertSame(r, new ResourceHolder(r).resources);
    try {
      new ResourceHolder(null);
      fail();
    } catch (NullPointerException expected) {
    }
  }
}
