/*
 * Defines the binder interface of a remote Custom Tabs service, plus a client-side Proxy that
 * turns each method into a blocking transaction. Stub.asInterface chooses between a same-process
 * implementation and a new Proxy around the binder. Each Proxy method writes the interface token
 * and then its arguments in a fixed order, and sends them under a fixed code. It then rethrows any
 * exception reported in the reply and reads an int result as a boolean. The codes and the argument
 * order must match what the service side decodes.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface ICustomTabsService extends IInterface
{
    boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri, Bundle extras, List bundles) throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle extras) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    /**
     * Uses the same flag scheme as ICustomTabsCallback: a 1 followed by the object, or a 0 for
     * null.
     */
    public abstract class ParcelWriter
    {
        private static <T extends Parcelable> void writeParcelable(final Parcel parcel, final T parcelable, final int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            }
            else {
                parcel.writeInt(0);
            }
        }
    }

    public abstract class Stub extends Binder implements ICustomTabsService
    {
        /**
         * A null binder gives null. A binder whose local lookup returns nothing is wrapped in a
         * new Proxy, so each call then goes through transact.
         */
        public static ICustomTabsService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            // The instanceof test rejects a local object registered under this descriptor that
            // implements a different interface.
            if (queryLocalInterface != null && queryLocalInterface instanceof ICustomTabsService) {
                return (ICustomTabsService)queryLocalInterface;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements ICustomTabsService
        {
            /**
             * The binder that all calls are sent through; asBinder also returns it.
             */
            private IBinder remote;

            Proxy(final IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean newSessionWithExtras(final ICustomTabsCallback customTabsCallback, final Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                // Both parcels come from the shared pool and go back in finally, even when
                // transact or readException throws.
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback is sent as a binder so that the service can call back into this
                    // process.
                    data.writeStrongInterface((IInterface)customTabsCallback);
                    ParcelWriter.writeParcelable(data, bundle, 0);
                    // Flags of 0 make the call wait for the reply, which the next two reads depend
                    // on.
                    this.remote.transact(10, data, reply, 0);
                    // Rethrows an exception that the service wrote into the reply, before any
                    // result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSession(final ICustomTabsCallback customTabsCallback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongInterface((IInterface)customTabsCallback);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(final ICustomTabsCallback customTabsCallback, final Uri uri, final Bundle bundle, final List list) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongInterface((IInterface)customTabsCallback);
                    // The Uri goes first and then the Bundle, each behind its presence flag; the
                    // list follows with its own length prefix.
                    ParcelWriter.writeParcelable(data, uri, 0);
                    ParcelWriter.writeParcelable(data, bundle, 0);
                    data.writeTypedList((List)list);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean warmup(final long flags) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // warmup sends no callback, only the flags as a 64-bit value.
                    data.writeLong(flags);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
