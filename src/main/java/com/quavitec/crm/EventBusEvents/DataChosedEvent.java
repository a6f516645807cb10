/*
 * Event payload that DataAdapter posts when a list item newly becomes chosen, carrying that
 * DataObject and the Type string the adapter was built with.
 */
package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.Main.DataObject;

public class DataChosedEvent {
     DataObject dataObject;
     String Type;

    public DataChosedEvent(DataObject dataObject, String type) {
        this.dataObject = dataObject;
        Type = type;
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

}
