package com.solbeto.router;

/**
 * The promise a provider method receives: settle it once with resolve or reject. Until it is
 * settled it can be found again with {@link AndroidRouter#findPromiseByTag(String)} (its tag
 * travels to other screens as the extra "promiseTag").
 */
public class VPromise {
    private final String tag;
    private final Resolve<Object> resolve;
    private final Reject reject;
    private boolean settled;

    VPromise(String tag, Resolve<Object> resolve, Reject reject) {
        this.tag = tag;
        this.resolve = resolve;
        this.reject = reject;
    }

    public String getTag() {
        return tag;
    }

    public void resolve(Object value) {
        if (settle()) {
            resolve.call(value);
        }
    }

    public void reject(Exception e) {
        if (settle()) {
            reject.call(e);
        }
    }

    private boolean settle() {
        synchronized (this) {
            if (settled) {
                return false;
            }
            settled = true;
        }
        AndroidRouter.removePromise(tag);
        return true;
    }
}
