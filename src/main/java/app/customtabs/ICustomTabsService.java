/*
 * Client side of a binder interface for a custom tabs service. asInterface turns an IBinder into
 * an ICustomTabsService: it returns the in-process object when the binder reports one under the
 * descriptor, and otherwise wraps the binder in Proxy. Each Proxy method writes the descriptor
 * token and its arguments into pooled Parcels and sends a synchronous transaction with its own
 * code. It then decodes a single int from the reply as a boolean. When transact returns false and
 * Stub.getDefaultImpl() is non-null, the call is handed to that default instead.
 */
package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the custom tabs service, with a client-side proxy.
 */
public interface ICustomTabsService extends IInterface {
    boolean warmup(long value) throws RemoteException;

    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean mayLaunchUrl(CustomTabsCallback callback, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        public Stub() {
        }

        /**
         * A null binder yields null, so callers must check before calling any method.
         */
        public static ICustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface finds an object only when the service lives in this process
                // under the same descriptor, which skips parceling entirely; the instanceof check
                // keeps an object of another type from being cast.
                IInterface local = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
                return local != null && local instanceof ICustomTabsService ? (ICustomTabsService)local : new ICustomTabsService.Stub.Proxy(binder);
            }
        }

        public static ICustomTabsService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ICustomTabsService {
            private IBinder remote;

            /**
             * Read through Stub.getDefaultImpl(); while it is null, a transact that returns false
             * falls through to reading the reply.
             */
            public static ICustomTabsService defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token goes first so the receiving side can check it against the
                    // descriptor before it reads the long argument.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(value);
                    // Code 2 selects warmup on the remote side, while newSession and mayLaunchUrl
                    // use 3 and 10; these numbers must match the service's own numbering.
                    if (!this.remote.transact(2, data, reply, 0) && ICustomTabsService.Stub.getDefaultImpl() != null) {
                        return ICustomTabsService.Stub.getDefaultImpl().warmup(value);
                    }

                    // readException rethrows any exception the remote side wrote before the
                    // boolean is read; a nonzero int means true, so a reply of 1 returns true and
                    // 0 returns false.
                    reply.readException();
                    boolean result = false;
                    if (reply.readInt() != 0) {
                        result = true;
                    }

                    return result;
                } finally {
                    // Both parcels go back to the pool here, which also runs on the early return
                    // through the default implementation and when an exception propagates.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is written as a null binder, so the service receives no
                    // callback object instead of this call failing.
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    if (!this.remote.transact(3, data, reply, 0) && ICustomTabsService.Stub.getDefaultImpl() != null) {
                        return ICustomTabsService.Stub.getDefaultImpl().newSession(callback);
                    }

                    reply.readException();
                    boolean result = false;
                    if (reply.readInt() != 0) {
                        result = true;
                    }

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback callback, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    // result starts as true and is cleared only when the reply int is 0.
                    boolean result = true;
                    // The leading 1 or 0 tells the reader whether Bundle contents follow, so a
                    // null bundle costs one int and the remote side can rebuild it as null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.remote.transact(10, data, reply, 0) && ICustomTabsService.Stub.getDefaultImpl() != null) {
                        return ICustomTabsService.Stub.getDefaultImpl().mayLaunchUrl(callback, bundle);
                    } else {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }

                        return result;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
