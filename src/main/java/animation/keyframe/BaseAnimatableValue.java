/*
 * Shared base for animatable values that keep their keyframes in one list. Subclasses supply
 * createAnimation, which plays that list.
 */
package animation.keyframe;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
  public final List<Keyframe<V>> keyframes;

  /**
   * Wraps a fixed value in a one-element list from Collections.singletonList, which cannot be
   * added to or removed from.
   */
  public BaseAnimatableValue(V value) {
    this(Collections.singletonList(new Keyframe<>(value)));
  }

  public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
    this.keyframes = keyframes;
  }

  @Override public List<Keyframe<V>> getKeyframes() {
    return keyframes;
  }

  /**
   * An empty list counts as static, and so does a single static keyframe.
   */
  @Override public boolean isStatic() {
    return keyframes.isEmpty() ||
            (keyframes.size() == 1 && keyframes.get(0).isStatic());
  }

  /**
   * Returns an empty string when there are no keyframes.
   */
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder();
    if (!keyframes.isEmpty()) {
      sb.append("values=").append(Arrays.toString(keyframes.toArray()));
    }
    return sb.toString();
  }
}
