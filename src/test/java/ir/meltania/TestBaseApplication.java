package ir.meltania;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's application in every test (robolectric.properties). nineoldandroids keeps its running
 * animations in statics from one test to the next while Robolectric drops their frame messages,
 * which keeps later animations from getting frames: each test starts with none.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        ValueAnimator.clearAllAnimations();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
