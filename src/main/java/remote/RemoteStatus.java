/*
 * Binder interface with one call, isRunning, laid out as AIDL lays it out. A service subclasses
 * Stub and answers the call in onTransact. A client turns the service's IBinder into a
 * RemoteStatus with asInterface: in the same process it gets the Stub itself, and across processes
 * it gets a Proxy that parcels the call. Both sides must use the same descriptor and transaction
 * code.
 */
package remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** AIDL-style interface of the remote service: tells whether it is running. */
public interface RemoteStatus extends IInterface {
    boolean isRunning() throws RemoteException;

    abstract class Stub extends Binder implements RemoteStatus {
        private static final String DESCRIPTOR = "remote.RemoteStatus";
        private static final int TRANSACTION_IS_RUNNING = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object found by the descriptor is returned directly,
         * so in-process calls skip parceling.
         */
        public static RemoteStatus asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteStatus) {
                return (RemoteStatus) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_IS_RUNNING) {
                return super.onTransact(code, data, reply, flags);
            }
            // The reply holds an exception header, then 1 for running or 0 for not.
            // Proxy.isRunning reads the reply in this same order.
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeInt(isRunning() ? 1 : 0);
            return true;
        }

        private static final class Proxy implements RemoteStatus {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking two-way call. readException rethrows any failure
                    // the service wrote, before the int is read.
                    remote.transact(TRANSACTION_IS_RUNNING, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
