/*
 * Holds one float animatable per axis. createAnimation builds each axis animation and hands both
 * to SplitDimensionPathKeyframeAnimation, which produces PointF values from them. Keyframes exist
 * only per axis, so no combined keyframe list exists and consumers must go through
 * createAnimation.
 */
package animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

/**
 * Animates x and y from separate float values and recombines them into one point.
 */
public class AnimatableSplitDimensionPathValue implements AnimatableValue<PointF, PointF> {
  public final FloatAnimatableValue xDimension;
  public final FloatAnimatableValue yDimension;

  public AnimatableSplitDimensionPathValue(
      FloatAnimatableValue xDimension,
      FloatAnimatableValue yDimension) {
    this.xDimension = xDimension;
    this.yDimension = yDimension;
  }

  @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
    // x and y are animated separately, so each axis can have its own keyframe timing and easing.
    return new SplitDimensionPathKeyframeAnimation(xDimension.createAnimation(), yDimension.createAnimation());
  }

  /**
   * This type has no point keyframes of its own, so callers must use createAnimation() or the axis
   * values.
   */
  @Override public List<Keyframe<PointF>> getKeyframes() {
    throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
  }

  /**
   * Static only when both axes are static.
   */
  @Override
  public boolean isStatic() {
    return xDimension.isStatic() && yDimension.isStatic();
  }
}
