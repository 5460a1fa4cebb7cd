/*
 * Binder interface that carries a result code and an optional Bundle to a receiver. Stub is the
 * receiving end: onTransact unpacks transaction 1 into onReceiveResult. Proxy is the sending end
 * and writes the same layout as a one-way call: token, int code, presence flag, then the Bundle.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for delivering a result code and data to a receiver.
 */
public interface IResultReceiver extends IInterface {
    void onReceiveResult(int resultCode, Bundle resultData);

    abstract class Stub extends Binder implements IResultReceiver {
        public Stub() {
            // Attaching here lets queryLocalInterface on this binder return this object, so
            // asInterface skips the Proxy for receivers in the same process.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
                return local != null && local instanceof IResultReceiver ? (IResultReceiver)local : new IResultReceiver.Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // enforceInterface checks the caller's token against the descriptor before any
                    // argument is read and throws a SecurityException on a mismatch.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode = data.readInt();
                    Bundle resultData;
                    // A flag of 0 means the sender passed a null Bundle; otherwise the Bundle
                    // follows directly. This read order must mirror the Proxy's writes.
                    if (data.readInt() != 0) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }

                    this.onReceiveResult(resultCode, resultData);
                    return true;
                // Answers the framework's descriptor query with the same string used for attaching
                // and enforcing.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IResultReceiver {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so no
                    // reply parcel is obtained and nothing is read back.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // The remote side is gone; the result is dropped
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
