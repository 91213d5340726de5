/*
 * Binds a test action class to a view state and a screen in ActionDispatcher's singleton,
 * dispatches actions and waits for the screen's annotated callbacks. DoubleViewState's @Action
 * method doubles the payload value or rejects negative values, and also records whether it ran on
 * the main looper. Screen records each callback as a string, so the order of callbacks and the
 * threads they ran on can be checked. After unBind a further dispatch must add nothing.
 */
package com.calsatec.common.archframework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The action / view-state framework: a dispatched action runs its view state's @Action method off
 * the main thread, and its result comes back to the bound screen's @ActionResolve or @ActionReject
 * method on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    static class DoubleAction extends AbstractAction {
        DoubleAction(int n) {
            // The name "double" links this action to the @Action, @ActionResolve and @ActionReject
            // methods that carry the same name.
            super("double", bundle(n));
        }

        static LightBundle bundle(int n) {
            LightBundle b = new LightBundle();
            b.putValue("n", n);
            return b;
        }
    }

    public static class DoubleViewState extends AbstractViewState {
        @Action("double")
        public void twice(LightBundle payload, Promise promise) {
            // A missing n reads as 0, which doubles to 0.
            int n = payload.getInt("n", 0);
            if (n < 0) {
                // A negative value rejects with code 7 and a message that names it; for example,
                // -1 gives "negative -1".
                promise.reject("double", 7, "negative " + n);
            } else {
                LightBundle out = new LightBundle();
                out.putValue("result", 2 * n);
                // The worker's thread check travels in the result, because the screen's callback
                // itself runs on the main thread.
                out.putValue("main", Looper.myLooper() == Looper.getMainLooper());
                promise.resolve("double", out);
            }
        }
    }

    /**
     * Screen also implements Promise. Its plain resolve and reject strings would show up in seen
     * if the dispatcher used them instead of the annotated methods.
     */
    public static class Screen implements Promise {
        final List<String> seen = new ArrayList<>();

        @ActionResolve("double")
        public void onDouble(LightBundle args) {
            // For n = 21 this gives "resolved 42 worker:true main:true". The default of true for
            // main makes a missing flag read as worker:false.
            seen.add("resolved " + args.getInt("result", -1) + " worker:" + !args.getBoolean("main", true)
                    + " main:" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @ActionReject("double")
        public void onDoubleFailed(int code, String message) {
            seen.add("rejected " + code + " " + message);
        }

        @Override
        public void resolve(String action, LightBundle args) {
            seen.add("plain resolve");
        }

        @Override
        public void reject(String action, int code, String message) {
            seen.add("plain reject");
        }
    }

    /**
     * Polls for up to 10 seconds and idles the main looper each round, because the answer is
     * posted to the main thread, which Robolectric runs only when idled.
     */
    private static void await(List<String> seen, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (seen.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void actionRunsOnAWorkerAndAnswersTheScreen() throws InterruptedException {
        Screen screen = new Screen();
        ActionDispatcher.getInstance().bind(DoubleAction.class, DoubleViewState.class, screen);

        // Each dispatch waits for its answer before the next one, so the two entries arrive in a
        // known order.
        ActionDispatcher.getInstance().dispatch(new DoubleAction(21));
        await(screen.seen, 1);
        ActionDispatcher.getInstance().dispatch(new DoubleAction(-1));
        await(screen.seen, 2);

        assertEquals("resolved 42 worker:true main:true", screen.seen.get(0));
        assertEquals("rejected 7 negative -1", screen.seen.get(1));

        ActionDispatcher.getInstance().unBind(DoubleAction.class, screen);
        ActionDispatcher.getInstance().dispatch(new DoubleAction(1));
        // The short sleep and the idle give a wrongly delivered answer the chance to arrive before
        // the count is checked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an unbound action reaches no one", 2, screen.seen.size());
    }
}
