package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the rating questions reply, or null when the request failed.
 */
public class RatingQuestionsEvent {
     ResponseObject responseObject;

    public RatingQuestionsEvent(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
