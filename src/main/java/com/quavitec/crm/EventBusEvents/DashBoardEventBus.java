package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.ServerConnection.ResponseObject;

/**
 * Carries the dashboard reply: counts, latest tickets and news. Null when the request failed.
 */
public class DashBoardEventBus {
     ResponseObject responseObject;

    public DashBoardEventBus(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
