/*
 * Binds to the advertising-id service, waits on a latch for its binder, then makes two raw binder
 * transactions, one for the id and one for the limit flag, and unbinds. Each transaction writes
 * the service's interface token, reads back any exception the service sent before reading the
 * value, and recycles both parcels.
 */
package com.fenvevan.flowsdk.commom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from the Google Play services advertising-id service, by
 * binding to it and asking over its binder. It blocks until the service answers, so call it off
 * the main thread (the service connects on the main thread). Without Google Play services, or
 * when the service does not answer in time, it throws.
 */
public class AdvertisingIdClient {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Transaction codes passed to transact, which the service uses to pick its call.
     */
    private static final int GET_ID = 1;
    private static final int IS_LIMIT_AD_TRACKING_ENABLED = 2;
    /**
     * Upper bound on the wait for onServiceConnected; on the main thread, the wait can only end
     * this way.
     */
    private static final long WAIT_SECONDS = 10;

    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // A one-element array lets the anonymous connection hand back the binder, since it can
        // only capture final locals.
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        // false means no service matched the package and action, so no wait is started.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising-id service not found");
        }
        try {
            // await returns false once ten seconds pass without a connection; binder[0] is read
            // only after the latch, which the callback counts down after writing it.
            if (!connected.await(WAIT_SECONDS, TimeUnit.SECONDS) || binder[0] == null) {
                throw new IOException("advertising-id service did not connect");
            }
            return new AdInfo(getId(binder[0]), isLimitAdTrackingEnabled(binder[0]));
        } finally {
            // Unbinding in finally releases the service whether the reads succeed, time out or
            // throw.
            context.unbindService(connection);
        }
    }

    private static String getId(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(GET_ID, data, reply, 0);
            // Rethrows an exception the service wrote into the reply, so a failure on its side
            // surfaces here rather than as a wrong value.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The service's call takes a boolean argument, sent as true.
     */
    private static boolean isLimitAdTrackingEnabled(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(1);
            binder.transact(IS_LIMIT_AD_TRACKING_ENABLED, data, reply, 0);
            reply.readException();
            // Any nonzero int reads as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
