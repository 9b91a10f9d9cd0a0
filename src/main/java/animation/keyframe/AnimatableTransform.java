/*
 * Groups the animatable properties of a layer transform into one content model: anchor point,
 * position, scale, rotation, opacity, start and end opacity, and skew with its angle. Any of them
 * may be null, and the no-argument constructor leaves every one null. toContent returns null, so
 * this model adds no drawing content of its own.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;

public class AnimatableTransform implements ContentModel {
  public final AnimatablePathValue anchorPoint;
  public final AnimatableValue<PointF, PointF> position;
  public final AnimatableScaleValue scale;
  public final FloatAnimatableValue rotation;
  public final AnimatableIntegerValue opacity;
  public final FloatAnimatableValue startOpacity;
  public final FloatAnimatableValue endOpacity;
  public final FloatAnimatableValue skew;
  public final FloatAnimatableValue skewAngle;


  public AnimatableTransform() {
    this(null, null, null, null, null, null, null, null, null);
  }

  /**
   * The argument order differs from the field order: skew and skewAngle come before startOpacity
   * and endOpacity. Callers must pass them in this order, or the values land in the wrong fields.
   */
  public AnimatableTransform(AnimatablePathValue anchorPoint,
                             AnimatableValue<PointF, PointF> position,
                             AnimatableScaleValue scale, FloatAnimatableValue rotation,
                             AnimatableIntegerValue opacity, FloatAnimatableValue skew,
                             FloatAnimatableValue skewAngle, FloatAnimatableValue startOpacity, FloatAnimatableValue endOpacity) {
    this.anchorPoint = anchorPoint;
    this.position = position;
    this.scale = scale;
    this.rotation = rotation;
    this.opacity = opacity;
    this.startOpacity = startOpacity;
    this.endOpacity = endOpacity;
    this.skew = skew;
    this.skewAngle = skewAngle;
  }

  @Override public Content toContent(LottieDrawable drawable, BaseLayer layer) {
    return null;
  }
}
