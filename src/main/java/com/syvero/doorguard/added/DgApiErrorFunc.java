/*
 * Rx error handler that leaves a DgRxError as it is and wraps any other throwable as DgRxError(-1,
 * -1, message), so subscribers only ever see DgRxError.
 */
package com.syvero.doorguard.added;

import rx.Observable;
import rx.functions.Func1;
import com.welreren.doorguard.added.DgRxError;

class DgApiErrorFunc implements Func1<Throwable, Observable> {

    final DgApi owner;

    DgApiErrorFunc(DgApi owner){
        this.owner = owner;
    }


    @Override
    public Observable call(Throwable throwable) {
        return Observable.error(throwable instanceof DgRxError?throwable: DgRxError.create(-1,-1,throwable.getMessage()));
    }
}
