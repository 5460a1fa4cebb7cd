package app.customtabs;

import android.os.IInterface;

/**
 * A client's callback binder, handed to the custom tabs service by the library's caller.
 */
public interface CustomTabsCallback extends IInterface {
}
