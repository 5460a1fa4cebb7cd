/*
 * Checks the ICustomTabsService proxy against a local Binder that plays the service, so each call
 * is read back exactly as the proxy wrote it. Service records every transaction's code and
 * arguments in received. The test compares that list with the calls it made: warmup under code 2,
 * newSession under 3 and mayLaunchUrl under 10.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ICustomTabsServiceTest {

    /** Plays the service: reads what arrives under each code and answers true but for newSession. */
    private static class Service extends Binder {
        final List<Object> received = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The descriptor must match the one the proxy writes first, before any argument can be
            // read.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            received.add(code);
            if (code == 2) {
                received.add(data.readLong());
            } else {
                received.add(data.readStrongBinder());
                // mayLaunchUrl's Bundle is preceded by a presence int. Only a nonzero flag is
                // followed by the Bundle's contents, so the read is skipped when the flag is zero.
                if (code == 10 && data.readInt() != 0) {
                    received.add(Bundle.CREATOR.createFromParcel(data).getString("url"));
                }
            }
            reply.writeNoException();
            // Answering 0 for code 3 alone makes newSession return false while warmup and
            // mayLaunchUrl return true.
            reply.writeInt(code == 3 ? 0 : 1);
            return true;
        }
    }

    @Test
    public void proxyWritesEachCallUnderItsCodeAndReturnsTheServicesAnswer() throws Exception {
        Service service = new Service();
        ICustomTabsService proxy = ICustomTabsService.Stub.asInterface(service);
        Binder callbackBinder = new Binder();
        CustomTabsCallback callback = new CustomTabsCallback() {
            @Override
            public IBinder asBinder() {
                return callbackBinder;
            }
        };
        Bundle extras = new Bundle();
        extras.putString("url", "http://127.0.0.1/");

        assertTrue(proxy.warmup(42L));
        assertFalse(proxy.newSession(callback));
        assertTrue(proxy.mayLaunchUrl(callback, extras));
        // Codes and arguments alternate in call order, and the callback shows up as the binder its
        // asBinder returned.
        assertEquals(List.of(2, 42L, 3, callbackBinder, 10, callbackBinder, "http://127.0.0.1/"), service.received);
    }
}
