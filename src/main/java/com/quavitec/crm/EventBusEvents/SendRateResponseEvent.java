package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the reply to a sent rating, or null when the request failed.
 */
public class SendRateResponseEvent {
     ResponseObject responseObject;

    public SendRateResponseEvent(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
