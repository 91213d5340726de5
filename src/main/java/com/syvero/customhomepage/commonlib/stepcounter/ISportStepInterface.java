/*
 * Hand-written Binder interface with one call returning an int step count: Stub is the service
 * side that answers the transaction, Proxy the client side that sends it over an IBinder.
 * asInterface returns the local Stub when the binder lives in the same process, else wraps it in a
 * Proxy; both sides must agree on the descriptor and transaction code.
 */
package com.syvero.customhomepage.commonlib.stepcounter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the step counter service (as an AIDL interface would be): today's steps. */
public interface ISportStepInterface extends IInterface {

    int getCurrentTimeSportStep() throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {
        /**
         * Interface token written by Proxy and checked by Stub; changing it on one side only makes
         * enforceInterface throw.
         */
        private static final String DESCRIPTOR = "com.syvero.customhomepage.commonlib.stepcounter.ISportStepInterface";
        static final int TRANSACTION_getCurrentTimeSportStep = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this Stub under DESCRIPTOR so queryLocalInterface finds it in-process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStepInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same-process callers get the Stub itself and skip Parcel marshalling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISportStepInterface) {
                return (ISportStepInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getCurrentTimeSportStep) {
                data.enforceInterface(DESCRIPTOR);
                int result = getCurrentTimeSportStep();
                // Writes the no-exception header that Proxy's readException consumes before
                // readInt; the order must match on both sides.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISportStepInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getCurrentTimeSportStep() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentTimeSportStep, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
