package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the sign-out reply, or null when the request failed.
 */
public class SignOutEvent {
     ResponseObject responseObject;

    public SignOutEvent(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
