/*
 * Rx mapper that passes each NetRes, with the stored result type, to owner.toObservable, giving
 * parsed data for code 0 or a DgRxError otherwise.
 */
package com.syvero.doorguard.added;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;
import com.welreren.doorguard.added.NetRes;

class DgApiResultFunc implements Func1<NetRes, Observable> {

    final DgApi owner;

    final Type typeOfT ;

    DgApiResultFunc(DgApi owner,Type typeOfT){
        this.owner = owner;
        this.typeOfT = typeOfT;
    }

    @Override
    public Observable call(NetRes netRes) {

        return owner.toObservable(netRes,typeOfT);
    }
}
