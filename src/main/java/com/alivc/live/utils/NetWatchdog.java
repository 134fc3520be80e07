/*
 * Listens for the system connectivity broadcast and turns each one into one of three states,
 * calling the listener only when the state differs from the last one seen. startWatch and
 * stopWatch register and unregister the receiver, ignoring repeated calls. currentState can also
 * be used alone, as DeviceUtil does.
 */
package com.alivc.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Watches connectivity broadcasts and reports each change to Wi-Fi, to mobile data or to no network. */
public class NetWatchdog {

    public interface NetChangeListener {
        void onChangeToWifi();

        void onChangeTo4G();

        void onNetDisconnected();
    }

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    public final Context mContext;
    public NetChangeListener mListener;
    /**
     * -1 matches no state, so the first broadcast after creation is always reported.
     */
    public int mLastState = -1;
    private boolean mWatching;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged();
        }
    };

    public NetWatchdog(Context context) {
        // The application context is kept so the registered receiver does not hold a shorter-lived
        // context.
        mContext = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mWatching) {
            return;
        }
        mWatching = true;
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (!mWatching) {
            return;
        }
        mWatching = false;
        mContext.unregisterReceiver(mReceiver);
    }

    public static int currentState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but isn't connected counts as NONE, as does a missing
        // ConnectivityManager.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Every connected type other than Wi-Fi, ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    /** Reports the current state when it differs from the last one reported. */
    public void onConnectivityChanged() {
        int state = currentState(mContext);
        if (state == mLastState) {
            return;
        }
        // Updated even with no listener, so a change seen then is not reported to a listener set
        // later.
        mLastState = state;
        if (mListener == null) {
            return;
        }
        if (state == WIFI) {
            mListener.onChangeToWifi();
        } else if (state == MOBILE) {
            mListener.onChangeTo4G();
        } else {
            mListener.onNetDisconnected();
        }
    }
}
