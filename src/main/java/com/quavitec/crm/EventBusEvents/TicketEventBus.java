package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the tickets reply, for the whole list and for one ticket alike. Null on failure.
 */
public class TicketEventBus {
     ResponseObject responseObject;

    public TicketEventBus(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
