package app.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ui.PlayerView;

import api.RemoteOperation;
import cast.CastApi;
import cast.CastConnection;
import castclient.CastServiceClient;
import castclient.CastServiceProxy;
import common.Checks;
import common.ServiceClient;
import di.InstanceProvider;
import eventstore.SchemaHelper;
import internal.BinderProxy;
import tasks.ResultSource;

import java.util.HashMap;
import java.util.Map;

/**
 * What the three fields hold depends on the constructor. They are maps for register and lookupId,
 * views for type 1, providers for get(), or the connection, name and callback for execute().
 */
public final class ConnectionRequest implements InstanceProvider, RemoteOperation {
    public final Object forwardMap;
    public final Object reverseMap;
    public final Object idMap;
    public final int type;

    public FrameLayout getLayout() {
        switch (type) {
            case 0:
                return (FrameLayout)forwardMap;
            default:
                return (FrameLayout)forwardMap;
        }
    }

    public ConnectionRequest() {
        type = 4;
        // Only this constructor creates the maps that register and lookupId cast to Map.
        forwardMap = new HashMap();
        reverseMap = new HashMap();
        idMap = new HashMap();
    }

    public ConnectionRequest(FrameLayout frameLayout, PlayerView playerView, ProgressBar progressBar) {
        type = 1;
        this.forwardMap = frameLayout;
        // The PlayerView goes into idMap and the ProgressBar into reverseMap, not in argument
        // order.
        this.idMap = playerView;
        this.reverseMap = progressBar;
    }

    public ConnectionRequest(Object first, Object second, Object third, int kind) {
        type = kind;
        this.forwardMap = first;
        this.reverseMap = second;
        this.idMap = third;
    }

    public int lookupId(String key) {
        Object object = idMap;
        object = ((Map)object).get(key);
        if (object != null) {
            return (Integer)object;
        }
        // An unknown key returns 0, so a stored id of 0 looks the same as a missing one.
        return 0;
    }

    /**
     * Fills all three maps. Registering a key again with a new value leaves the old value's
     * reverse entry in place.
     */
    public ConnectionRequest register(String key, String value, int id) {
        ((Map)forwardMap).put(key, value);
        ((Map)reverseMap).put(value, key);
        ((Map)idMap).put(key, id);
        return this;
    }

    @Override
    public Object get() {
        // Each call asks all three providers again and builds a new SchemaHelper.
        Context context = (Context) ((InstanceProvider) forwardMap).get();
        String name = (String) ((InstanceProvider) reverseMap).get();
        int version = (Integer) ((InstanceProvider) idMap).get();
        return new SchemaHelper(context, name, version);
    }

    @Override
    public void execute(Object target, Object completion) throws RemoteException {
        CastConnection connection = (CastConnection) forwardMap;
        String name = (String) reverseMap;
        CastApi.MessageCallback messageCallback = (CastApi.MessageCallback) idMap;
        ServiceClient client = (CastServiceClient) target;
        ResultSource source = (ResultSource) completion;
        // Only a connectionState other than 1 may go on to send.
        Checks.checkState(connection.connectionState != 1, "Not active connection");
        BinderProxy proxy = (CastServiceProxy) client.getService();
        Parcel parcel = proxy.obtainData();
        parcel.writeString(name);
        // Code 12 always carries the name. Code 11 is sent with the same name only when a message
        // callback is set.
        proxy.transact(12, parcel);
        if (messageCallback != null) {
            BinderProxy secondProxy = (CastServiceProxy) client.getService();
            Parcel secondParcel = secondProxy.obtainData();
            secondParcel.writeString(name);
            secondProxy.transact(11, secondParcel);
        }
        // Completes with null as soon as the transactions are sent.
        source.task.setResult(null);
    }
}
