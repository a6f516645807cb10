/*
 * Event payload pairing a server ResponseObject with a String request type naming the request that
 * produced it, so a subscriber can tell kinds of response apart; both fields have setters and can
 * change after construction.
 */
package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

public class BranchesEventBus {
     ResponseObject responseObject;
     String RequestType;

    public BranchesEventBus(ResponseObject responseObject, String requestType) {
        this.responseObject = responseObject;
        RequestType = requestType;
    }

    public String getRequestType() {
        return RequestType;
    }

    public void setRequestType(String requestType) {
        RequestType = requestType;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

}
