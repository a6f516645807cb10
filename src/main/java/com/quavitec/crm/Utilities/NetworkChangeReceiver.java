package com.quavitec.crm.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitec.crm.EventBusEvents.getCountriesEventListner;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for CONNECTIVITY_ACTION. Once the network is connected again it posts
 * getCountriesEventListner, so the login screen can reload its country list.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectionDetector.isConnectingToInternet(context))
            EventBus.getDefault().post(new getCountriesEventListner());
    }

}
