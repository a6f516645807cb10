/*
 * Plain holder for one selectable item: a display name, an int id and a chosen flag that
 * DataAdapter reads and writes to track selection. toString returns the name, which may be null.
 */
package com.quavitec.crm.Main;

public class DataObject {
    String DataName;
    int DataId;
    Boolean IsChoosen = false;

    @Override
    public String toString() {
        return DataName;
    }

    public String getDataName() {
        return DataName;
    }

    public void setDataName(String dataName) {
        DataName = dataName;
    }

    public int getDataId() {
        return DataId;
    }

    public void setDataId(int dataId) {
        DataId = dataId;
    }

    public Boolean getChoosen() {
        return IsChoosen;
    }

    public void setChoosen(Boolean choosen) {
        IsChoosen = choosen;
    }

}
