/*
 * Holds the keyframes of a point's position and builds the animation that plays them. The result
 * is a single-point animation when the first keyframe is static, and otherwise an animation that
 * follows a path.
 */
package animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

public class AnimatablePathValue implements AnimatableValue<PointF, PointF> {
  public final List<Keyframe<PointF>> keyframes;

  public AnimatablePathValue(List<Keyframe<PointF>> keyframes) {
    this.keyframes = keyframes;
  }

  /**
   * Only the first keyframe is read, so the list must hold at least one; an empty list makes
   * get(0) throw IndexOutOfBoundsException.
   */
  @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
    // a static first keyframe is animated as a plain point
    if (keyframes.get(0).isStatic()) {
      return new PointKeyframeAnimation(keyframes);
    }
    return new PathKeyframeAnimation(keyframes);
  }

  @Override public List<Keyframe<PointF>> getKeyframes() {
    return keyframes;
  }

  /**
   * Static only for exactly one static keyframe; unlike BaseAnimatableValue, an empty list returns
   * false here.
   */
  @Override public boolean isStatic() {
    return keyframes.size() == 1 && keyframes.get(0).isStatic();
  }
}
