/*
 * Event payload shaped like BranchesEventBus: a server ResponseObject plus a String request type
 * naming which request produced it. Both fields have setters, so either can change after
 * construction.
 */
package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

public class MainEventBus {
     ResponseObject responseObject;
     String RequestType;

    public MainEventBus(ResponseObject responseObject, String requestType) {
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
