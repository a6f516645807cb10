/*
 * Event payload pairing a server ResponseObject with the int ticket number it concerns, so a
 * subscriber can match the response to one ticket. Both fields have setters and may be replaced
 * after construction.
 */
package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

public class DeleteTicketResponseEvent {
     ResponseObject responseObject;
     int Ticketnumber;

    public DeleteTicketResponseEvent(ResponseObject responseObject, int ticketnumber) {
        this.responseObject = responseObject;
        Ticketnumber = ticketnumber;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public int getTicketnumber() {
        return Ticketnumber;
    }

    public void setTicketnumber(int ticketnumber) {
        Ticketnumber = ticketnumber;
    }

}
