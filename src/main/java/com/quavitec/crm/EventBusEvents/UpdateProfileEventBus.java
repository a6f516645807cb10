package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the profile update reply, or null when the request failed.
 */
public class UpdateProfileEventBus {
     ResponseObject responseObject;

    public UpdateProfileEventBus(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
