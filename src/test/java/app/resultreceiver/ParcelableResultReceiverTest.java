/*
 * Writes a ParcelableResultReceiver to a Parcel, reads it back, and sends a result to the callback
 * binder of the copy, reaching it only through transact, as a caller in another process would. The
 * test passes when the notifyResult of the receiver that was written gets both the code and the
 * bundle.
 */
package app.resultreceiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelableResultReceiverTest {

    @Test
    public void resultSentToTheReadBackReceiverReachesTheOneThatWasWritten() {
        final List<Object> results = new ArrayList<>();
        Parcel empty = Parcel.obtain();
        // The constructor takes a parcel to read from. Rewinding to position 0 lets it read the
        // null binder just written.
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        ParcelableResultReceiver receiver = new ParcelableResultReceiver(empty) {
            @Override
            protected void notifyResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
                results.add(resultData.getString("wallpaper"));
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Within one process the callback's binder comes back as the local Binder object, which is
        // why this cast holds.
        final Binder written = (Binder) ParcelableResultReceiver.CREATOR.createFromParcel(parcel).callback.asBinder();
        // Another process's view of that binder: calls reach it only as transactions
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding through transact makes the call go through the stub's unmarshalling
                // rather than a direct Java call.
                return written.transact(code, data, reply, flags);
            }
        };
        Bundle data = new Bundle();
        data.putString("wallpaper", "coral.png");

        // remote has no local interface attached, so asInterface returns a proxy and the result is
        // marshalled through the parcel.
        IResultReceiver.Stub.asInterface(remote).onReceiveResult(7, data);
        assertEquals(List.of(7, "coral.png"), results);
    }
}
