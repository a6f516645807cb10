package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the ads reply for the main screen slider, or null when the request failed.
 */
public class NewsEventBus {
     ResponseObject responseObject;

    public NewsEventBus(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
