/*
 * Throttles repeated actions such as taps: the callback runs only when enough milliseconds have
 * passed since the last accepted call. One static timestamp is shared by every caller in the
 * process.
 */
package com.welreren.content.business.util;

@SuppressWarnings("unused")
public class ClickDelayUtil {

    private static long upClickTime = 0;

    private static final long clickSleepTime = 700;

    public static void timeCountdownEnd(final IClickDelayBack back) {
        timeCountdownEnd(clickSleepTime, back);
    }

    public static void timeCountdownEnd(long delayTime, IClickDelayBack back) {
        long currentTime = System.currentTimeMillis();
        // A delay of 0 falls back to the 700 ms default. The timestamp updates only after the
        // callback runs, so rejected calls don't extend the wait.
        if (delayTime == 0) {
            if (Math.abs(currentTime - upClickTime) >= clickSleepTime) {
                back.back();
                upClickTime = System.currentTimeMillis();
            }
        } else {
            if (Math.abs(currentTime - upClickTime) >= delayTime) {
                back.back();
                upClickTime = System.currentTimeMillis();
            }
        }
    }

    public interface IClickDelayBack {
        void back();
    }
}
