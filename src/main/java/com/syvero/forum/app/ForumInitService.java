package com.syvero.forum.app;

import com.syvero.forum.provider.ForumProvider;

import java.util.concurrent.CountDownLatch;

import rx.Subscriber;

/**
 * First forum sync after login: fetches the user's forums from the group server, keeps them in the
 * local forum tables and counts the latch down when the answer (or an error) is in, so the waiting login handler can go on.
 */
public class ForumInitService {

    private final CountDownLatch mLatch;

    public ForumInitService(CountDownLatch latch) {
        mLatch = latch;
    }

    public void startService() {
        new ForumProvider().keepMyForums(true).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mLatch.countDown();
            }

            @Override
            public void onNext(Object o) {
                mLatch.countDown();
            }
        });
    }
}
