package animation.keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.ShapeKeyframeAnimation;
import keyframe.Keyframe;
import shape.ShapeData;

/**
 * Animates path shape data frame by frame from its keyframes.
 */
public class AnimatableShapeValue extends BaseAnimatableValue<ShapeData, ShapeData> {
  public AnimatableShapeValue(List<Keyframe<ShapeData>> keyframes) {
    super(keyframes);
  }

  @Override public KeyframeAnimation createAnimation() {
    return new ShapeKeyframeAnimation(keyframes);
  }
}
