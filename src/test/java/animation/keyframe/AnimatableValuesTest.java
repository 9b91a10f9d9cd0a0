/*
 * Robolectric tests of Lottie's animatable values. They cover which keyframe animation each value
 * kind creates, when a value counts as static, how split paths and transforms keep their parts,
 * and toString output. The helpers make a keyframe moving linearly over frames 0 to 10 and wrap
 * float keyframes into a FloatAnimatableValue.
 */
package animation.keyframe;

import static org.junit.Assert.*;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.animation.keyframe.*;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatableValuesTest {
  static <T> Keyframe<T> moving(T a, T b) {
    return new Keyframe<>(null, a, b, new LinearInterpolator(), 0f, 10f);
  }

  @SafeVarargs static FloatAnimatableValue floats(Keyframe<Float>... k) {
    return new FloatAnimatableValue(Arrays.asList(k));
  }

  @Test public void createAnimationPicksLottieAnimationPerValueKind() {
    PointF p = new PointF(1, 2);
    // One still keyframe gives a point animation, while a moving one needs a path animation.
    assertTrue(new AnimatablePathValue(Collections.singletonList(new Keyframe<>(p))).createAnimation() instanceof PointKeyframeAnimation);
    assertTrue(new AnimatablePathValue(Arrays.asList(moving(p, new PointF(3, 4)))).createAnimation() instanceof PathKeyframeAnimation);
    // The split value combines its x and y floats into a point; with constants 3 and 4, the value
    // at progress 0 is (3, 4).
    BaseKeyframeAnimation<PointF, PointF> split = new AnimatableSplitDimensionPathValue(floats(new Keyframe<>(3f)), floats(new Keyframe<>(4f))).createAnimation();
    split.setProgress(0f);
    assertEquals(new PointF(3, 4), split.getValue());
    assertTrue(new AnimatableShapeValue(Collections.singletonList(new Keyframe<>(new ShapeData()))).createAnimation() instanceof ShapeKeyframeAnimation);
    // An empty float value still creates an animation, whose value is 0.
    assertEquals(0f, new FloatAnimatableValue().createAnimation().getValue(), 0f);
  }

  @Test public void isStaticRulesDifferPerKind() {
    Keyframe<Float> still = new Keyframe<>(1f), move = moving(1f, 2f);
    // Float values are static when empty or holding one still keyframe; two keyframes, even
    // identical ones, are not.
    assertTrue(floats().isStatic());
    assertTrue(floats(still).isStatic());
    assertFalse(floats(move).isStatic());
    assertFalse(floats(still, still).isStatic());
    // Path values differ: an empty list is not static.
    assertFalse(new AnimatablePathValue(new ArrayList<Keyframe<PointF>>()).isStatic());
    assertTrue(new AnimatablePathValue(Collections.singletonList(new Keyframe<>(new PointF()))).isStatic());
    // A split value is static only when both parts are, and an empty part counts as static.
    assertTrue(new AnimatableSplitDimensionPathValue(floats(still), floats()).isStatic());
    assertFalse(new AnimatableSplitDimensionPathValue(floats(still), floats(move)).isStatic());
  }

  @Test(expected = UnsupportedOperationException.class)
  public void splitPathHasNoKeyframesOfItsOwn() {
    new AnimatableSplitDimensionPathValue(new FloatAnimatableValue(), new FloatAnimatableValue()).getKeyframes();
  }

  @Test public void toStringListsValuesOrIsEmpty() {
    Keyframe<Float> k = new Keyframe<>(2f);
    // A non-empty value prints values=[...] using each keyframe's own toString, while an empty one
    // prints nothing.
    assertEquals("values=[" + k + "]", floats(k).toString());
    assertEquals("", floats().toString());
  }

  @Test public void transformDefaultsToNullAndTakesSkewBeforeOpacity() {
    AnimatableTransform empty = new AnimatableTransform();
    assertNull(empty.anchorPoint);
    assertNull(empty.endOpacity);
    assertNull(empty.toContent(null, null));
    FloatAnimatableValue skew = new FloatAnimatableValue(), angle = new FloatAnimatableValue(),
        start = new FloatAnimatableValue(), end = new FloatAnimatableValue();
    // Skew comes before skew angle, then start and end opacity; assertSame checks that each lands
    // in its matching field.
    AnimatableTransform t = new AnimatableTransform(null, null, null, null, null, skew, angle, start, end);
    assertSame(skew, t.skew);
    assertSame(angle, t.skewAngle);
    assertSame(start, t.startOpacity);
    assertSame(end, t.endOpacity);
  }
}
