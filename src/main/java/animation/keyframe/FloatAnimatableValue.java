package animation.keyframe;

import java.util.List;

import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;
import keyframe.Keyframe;

/**
 * The no-argument form holds a single keyframe with the value 0f.
 */
public class FloatAnimatableValue extends BaseAnimatableValue<Float, Float> {
  public FloatAnimatableValue() {
    super(0f);
  }

  public FloatAnimatableValue(List<Keyframe<Float>> keyframes) {
    super(keyframes);
  }

  @Override public KeyframeAnimation<Float, Float> createAnimation() {
    return new FloatKeyframeAnimation(keyframes);
  }
}
