/*
 * Defines the binder interface through which a remote Custom Tabs service calls back into this
 * process, plus a Stub that decodes incoming transactions. onTransact checks the interface token
 * and then maps each transaction code to one callback method. It reads the arguments from the data
 * parcel in the order the caller wrote them. Optional Bundle and Uri values travel behind an int
 * flag handled by ParcelHelper, so reads must line up exactly with the caller's writes.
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

public interface ICustomTabsCallback extends IInterface
{
    Bundle extraCallbackWithResult(String callbackName, Bundle args);

    void onActivityResized(int height, int width, Bundle extras);

    void onExtraCallback(String callbackName, Bundle args);

    void onMessageChannelReady(Bundle extras);

    void onNavigationEvent(int navigationEvent, Bundle extras);

    void onPostMessage(String message, Bundle extras);

    void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);

    /**
     * Encodes a nullable Parcelable as a flag of 1 or 0; after a 1, the object's own fields
     * follow.
     */
    public abstract class ParcelHelper
    {
        /**
         * Reads the flag first. Zero returns null without touching the creator; any other value
         * lets the creator read the object from the current position.
         */
        private static <T> Object readParcelable(final Parcel parcel, final Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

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

    public abstract class Stub extends Binder implements ICustomTabsCallback
    {
        public Stub() {
            // Registers this object under the descriptor, so a same-process lookup of that
            // descriptor returns it directly instead of a proxy.
            this.attachInterface((IInterface)this, "android.support.customtabs.ICustomTabsCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Only codes in the user call range carry an interface token, and the check throws
            // when the caller wrote a different descriptor.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
            }
            // Interface descriptor query
            if (code == 1598968902) {
                reply.writeString("android.support.customtabs.ICustomTabsCallback");
                return true;
            }
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case 8: {
                    // Java evaluates arguments left to right, so the first int read becomes height
                    // and the second becomes width; no reply is written.
                    this.onActivityResized(data.readInt(), data.readInt(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 7: {
                    final Bundle extraCallbackWithResult = this.extraCallbackWithResult(data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, and a null result is written as a
                    // single 0.
                    ParcelHelper.writeParcelable(reply, extraCallbackWithResult, 1);
                    return true;
                }
                case 6: {
                    // The boolean arrives as an int, and any nonzero value means true.
                    this.onRelationshipValidationResult(data.readInt(), (Uri) ParcelHelper.readParcelable(data, Uri.CREATOR), data.readInt() != 0, (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 5: {
                    this.onPostMessage(data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    // Only cases 4, 5 and 7 write a no-exception header; the other cases leave the
                    // reply empty.
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    this.onMessageChannelReady((Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    this.onExtraCallback(data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
                case 2: {
                    this.onNavigationEvent(data.readInt(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    return true;
                }
            }
        }
    }
}
