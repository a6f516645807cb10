/*
 * Header part of a rating submission inside RateJson, holding the PrTsk_No and UserNo numbers, a
 * note string and the company number, serialized under these exact field names. Int fields left
 * unset go out as 0.
 */
package com.quavitec.crm.ServerConnection;

public class RateMaster {
    int PrTsk_No;
    int UserNo;
    String RateNote;
    String CompNo;

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public int getPrTsk_No() {
        return PrTsk_No;
    }

    public void setPrTsk_No(int prTsk_No) {
        PrTsk_No = prTsk_No;
    }

    public int getUserNo() {
        return UserNo;
    }

    public void setUserNo(int userNo) {
        UserNo = userNo;
    }

    public String getRateNote() {
        return RateNote;
    }

    public void setRateNote(String rateNote) {
        RateNote = rateNote;
    }
}
