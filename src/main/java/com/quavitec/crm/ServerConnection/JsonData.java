/*
 * Request body for the SendTicket POST declared in MyApiEndpointInterface. It has no
 * SerializedName annotations, so a reflection-based serializer such as Gson uses the field names
 * themselves as JSON keys, for example Cust_No and PrTsk_Desc; renaming a field changes the JSON
 * the server receives. Int fields that are never set go out as 0.
 */
package com.quavitec.crm.ServerConnection;

public class JsonData {
    /**
     * Img is a String, so any image must already be in text form before it is set.
     */
    String Img;
    int LngID;
    /**
     * CompNo is a String here, matching the String CompNo query parameter of every endpoint that
     * takes one.
     */
    String CompNo;
    int Cust_No;
    int User_Ins;
    String PerName;
    String PerTel;
    String PerJob;
    String PrTsk_Desc;
    String PrTsk_Dtl;
    int Brn_No;
    int Srvce_No;
    int Sys_ID;

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getCompNo() {
        return CompNo;
    }

    public void setCompNo(String compNo) {
        CompNo = compNo;
    }

    public int getLngID() {
        return LngID;
    }

    public void setLngID(int lngID) {
        LngID = lngID;
    }

    public int getCust_No() {
        return Cust_No;
    }

    public void setCust_No(int cust_No) {
        Cust_No = cust_No;
    }

    public int getUser_Ins() {
        return User_Ins;
    }

    public void setUser_Ins(int user_Ins) {
        User_Ins = user_Ins;
    }

    public int getBrn_No() {
        return Brn_No;
    }

    public void setBrn_No(int brn_No) {
        Brn_No = brn_No;
    }

    public int getSrvce_No() {
        return Srvce_No;
    }

    public void setSrvce_No(int srvce_No) {
        Srvce_No = srvce_No;
    }

    public int getSys_ID() {
        return Sys_ID;
    }

    public void setSys_ID(int sys_ID) {
        Sys_ID = sys_ID;
    }

    public String getPerName() {
        return PerName;
    }

    public void setPerName(String perName) {
        PerName = perName;
    }

    public String getPerTel() {
        return PerTel;
    }

    public void setPerTel(String perTel) {
        PerTel = perTel;
    }

    public String getPerJob() {
        return PerJob;
    }

    public void setPerJob(String perJob) {
        PerJob = perJob;
    }

    public String getPrTsk_Desc() {
        return PrTsk_Desc;
    }

    public void setPrTsk_Desc(String prTsk_Desc) {
        PrTsk_Desc = prTsk_Desc;
    }

    public String getPrTsk_Dtl() {
        return PrTsk_Dtl;
    }

    public void setPrTsk_Dtl(String prTsk_Dtl) {
        PrTsk_Dtl = prTsk_Dtl;
    }
}
