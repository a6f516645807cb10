package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the news list reply, or null when the request failed.
 */
public class NewsEvent {
     ResponseObject responseObject;

    public NewsEvent(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
