/*
 * Pairs an action number with a VPromise and, on construction, schedules a check 60 seconds later.
 * The check resolves the promise with a timeout JSON reply unless getPromise has been called
 * first.
 */
package com.garlatro.inputapp;

import com.syvero.tutils.ThreadPool;
import com.solbeto.router.VPromise;

import java.io.Serializable;

public class InputBoardMessageControlEntity implements Serializable{
    private boolean isDone = false;
    private int actionNumber;
    private VPromise promise;

    public InputBoardMessageControlEntity(int actionNumber, VPromise promise) {
        this.actionNumber = actionNumber;
        this.promise = promise;
        threadCost();

    }

    public int getActionNumber() {
        return actionNumber;
    }

    public void setActionNumber(int actionNumber) {
        this.actionNumber = actionNumber;
    }

    public VPromise getPromise() {
        // Reading the promise marks the request done and cancels the timeout reply; setPromise
        // does not.
        isDone = true;
        return promise;
    }

    public void setPromise(VPromise promise) {
        this.promise = promise;
    }

    private void threadCost() {
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDone) {
                    promise.resolve("{\"code\":-1,\"message\":\"request timeout\"}");
                }
            }
        }, 60000);
    }
}
