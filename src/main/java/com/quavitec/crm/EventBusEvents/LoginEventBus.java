package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the sign-in reply, or null when the request failed.
 */
public class LoginEventBus {
     ResponseObject responseObject;

    public LoginEventBus(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
