package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the reply to the user update sent from the login screen, or null on failure.
 */
public class UpdateUserEventBus {
     ResponseObject responseObject;

    public UpdateUserEventBus(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
