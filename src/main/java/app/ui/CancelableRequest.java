/*
 * Carries three untyped values plus a kind, and reads them in one of two ways. As a
 * CompletionListener, they are a TimeoutTracker, a tag and a ScheduledFuture. As a
 * RemoteOperation, they are a CastConnection and two strings. The constructor's arguments decide
 * which reading is valid; kind is stored but not read here.
 */
package app.ui;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.ScheduledFuture;

import api.RemoteOperation;
import cast.CastConnection;
import castclient.CastServiceClient;
import castclient.CastServiceProxy;
import common.ServiceClient;
import internal.BinderProxy;
import internal.ParcelHelper;
import tasks.AsyncResult;
import tasks.CompletionListener;
import tasks.ResultSource;
import timeouts.TimeoutTracker;

public final class CancelableRequest implements RemoteOperation, CompletionListener {
    public final Object owner;
    public final Object key;
    public final Object future;
    public final int kind;

    @Override
    public void onComplete(AsyncResult task) {
        TimeoutTracker tracker = (TimeoutTracker) owner;
        String fullScreenTag = (String) key;
        ScheduledFuture scheduledFuture = (ScheduledFuture) future;
        // Removal is synchronized on the tracker's pendingTimeouts map. Cancel(false) then stops a
        // pending timeout but does not interrupt one that is already running.
        synchronized (tracker.pendingTimeouts) {
            tracker.pendingTimeouts.remove(fullScreenTag);
        }
        scheduledFuture.cancel(false);
    }

    public CancelableRequest(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = first;
        this.key = second;
        this.future = third;
    }

    @Override
    public void execute(Object target, Object completion) throws RemoteException {
        CastConnection connection = (CastConnection) this.owner;
        String name = (String) this.key;
        String value = (String) this.future;
        ServiceClient client = (CastServiceClient) target;
        ResultSource source = (ResultSource) completion;
        // The connection is checked before the parcel is built. The parcel carries name, value and
        // a null parcelable, in that order, and goes out as transaction 14; source is then
        // registered with the connection for the result.
        connection.checkConnected();
        BinderProxy proxy = (CastServiceProxy) client.getService();
        Parcel parcel = proxy.obtainData();
        parcel.writeString(name);
        parcel.writeString(value);
        ParcelHelper.writeParcelable(parcel, null);
        proxy.transact(14, parcel);
        connection.trackResult(source);
    }
}
