package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the reply to a confirm or return of a closed ticket, or null on failure.
 */
public class SaveConfirmReturnEvent {
     ResponseObject responseObject;

    public SaveConfirmReturnEvent(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
