/*
 * Event payload pairing a server ResponseObject with an int request code, so a subscriber can tell
 * which request the response belongs to.
 */
package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

public class AccountLoginEvent {
     ResponseObject responseObject;
     /**
      * Set once in the constructor; unlike the response it has no setter.
      */
     int RqstCode;

    public AccountLoginEvent(ResponseObject responseObject,int rqstCode) {
        this.responseObject = responseObject;
        RqstCode=rqstCode;
    }

    public int getRqstCode() {
        return RqstCode;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

}
