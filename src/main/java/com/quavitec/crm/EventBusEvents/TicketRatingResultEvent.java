package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries a rated ticket's stored answers, or null when the request failed.
 */
public class TicketRatingResultEvent {
     ResponseObject responseObject;

    public TicketRatingResultEvent(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
