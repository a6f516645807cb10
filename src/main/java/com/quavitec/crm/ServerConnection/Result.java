/*
 * Carries a response's error status, decoded from the keys shown: a flag, a message and a number.
 * ErrorState is a boxed Boolean, so an absent flag decodes as null rather than false. ErrorMessage
 * starts empty and ErrorNumber at 0.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName(value = "_ErrStatuse")
    Boolean ErrorState;

    @SerializedName(value = "_ErrMsg")
    String ErrorMessage="";

    @SerializedName(value = "_ErrNo")
    int ErrorNumber;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public int getErrorNumber() {
        return ErrorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        ErrorNumber = errorNumber;
    }

    public Boolean getErrorState() {
        return ErrorState;
    }

    public void setErrorState(Boolean errorState) {
        ErrorState = errorState;
    }
}
