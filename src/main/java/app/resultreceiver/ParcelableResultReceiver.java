/*
 * Parcelable that travels as a single binder. writeToParcel writes a ResultCallback stub, creating
 * it on first use, and the parcel constructor turns an incoming binder back into an
 * IResultReceiver. Calls arriving on the stub reach ResultCallback.onReceiveResult, which forwards
 * the code and Bundle to notifyResult, so subclasses override notifyResult to act on results.
 */
package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/*
Parcelable receiver whose binder delivers results to notifyResult.
The handler is always null, so results are delivered on the binder thread.
 */
@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {

    /**
     * Set either by the parcel constructor, where it wraps the sender's binder, or lazily by
     * writeToParcel under this object's lock.
     */
    IResultReceiver callback;
    final Handler handler = null;

    /**
     * Receives each result delivered to this receiver's binder; the base version ignores it.
     */
    protected void notifyResult(int resultCode, Bundle resultData) {
        // Does nothing by default
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;
        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
        @Override
        public void run() {
            ParcelableResultReceiver.this.notifyResult(resultCode, resultData);
        }
    }

    class ResultCallback extends IResultReceiver.Stub {
        ResultCallback() {
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (ParcelableResultReceiver.this.handler != null) {
                ParcelableResultReceiver.this.handler.post(ParcelableResultReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                ParcelableResultReceiver.this.notifyResult(resultCode, resultData);
            }
        }
    }

    ParcelableResultReceiver(Parcel p) {
        // asInterface gives null for a null binder, the local stub itself when the parcel came
        // from this process, and a Proxy otherwise.
        this.callback = IResultReceiver.Stub.asInterface(p.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableResultReceiver> CREATOR = new Creator<ParcelableResultReceiver>() {
        @Override
        public ParcelableResultReceiver createFromParcel(Parcel in) {
            return new ParcelableResultReceiver(in);
        }

        @Override
        public ParcelableResultReceiver[] newArray(int size) {
            return new ParcelableResultReceiver[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock keeps concurrent writes from creating two ResultCallbacks, so every parcel of
        // this object carries the same binder.
        synchronized(this) {
            if (this.callback == null) {
                this.callback = new ResultCallback();
            }

            out.writeStrongBinder(this.callback.asBinder());
        }
    }


}
