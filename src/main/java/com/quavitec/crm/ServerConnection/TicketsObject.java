/*
 * Describes one ticket as Gson decodes it from the server's underscore-prefixed keys.
 * ResponseObject uses it for both the open-ticket and latest-ticket lists. Most fields map
 * one-to-one to a key and expose a getter and setter. Two extra fields, a text colour resource and
 * a message-layout flag, have no underscore key; they start at fixed defaults and are changed per
 * item through their setters. Numeric fields absent from the JSON decode as 0, and absent strings
 * as null.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;
import com.quavitec.crm.R;

public class TicketsObject {

    @SerializedName("_PrTsk_No")
    int TicketNumber;


    @SerializedName("_Sys_ID")
    int SystemId;


    /**
     * Type and status arrive as raw integers and are not mapped to names here. TypeName separately
     * carries a label supplied by the server.
     */
    @SerializedName("_TskType")
    int TicketRequestType;


    @SerializedName("_TskStatus")
    int TicketStatus;


    @SerializedName("_Brn_No")
    int BranchNumber;

    /**
     * These keys match the setter names used on JsonData in ServerRequestManager.SendTicket,
     * setPrTsk_Desc and setPrTsk_Dtl.
     */
    @SerializedName("_PrTsk_Desc")
    String TicketTitle;

    @SerializedName("_PrTsk_Dtl")
    String TicketDescription;


    @SerializedName("_Sys_Name")
    String SystemName;


    /**
     * Date and time arrive as separate strings and are never parsed. The Gson date format set in
     * ServerRequestManager does not apply to String fields.
     */
    @SerializedName("_TskDate")
    String TicketDate;


    @SerializedName("_TskTime")
    String TicketTime;


    /**
     * ContactName, ContactPhone and ContactEmail read keys with the _TskEng and _Eng prefixes.
     * Renaming these fields does not affect decoding; only the annotation values do.
     */
    @SerializedName("_TskEng")
    String ContactName;


    @SerializedName("_Brn_Name")
    String BranchName;


    @SerializedName("_EngTel")
    String ContactPhone;


    @SerializedName("_EngEml")
    String ContactEmail;


    @SerializedName("_DataName")
    String DataName;


    @SerializedName("_EngToCust")
    String Recommendation;

    @SerializedName("_ImgPath")
    String ImgPath;

    @SerializedName("_TypeName")
    String TypeName;

    public String getTypeName() {
        return TypeName;
    }
    public int getIsRate() {
        return isRate;
    }

    public void setIsRate(int isRate) {
        this.isRate = isRate;
    }

    /**
     * Decoded as an int rather than a boolean, and read as 0 when the key is absent.
     */
    @SerializedName("_IsRate")
    int isRate;

    public int getTextColorResounce() {
        return textColorResounce;
    }

    public void setTextColorResounce(int textColorResounce) {
        this.textColorResounce = textColorResounce;
    }

    int textColorResounce= R.color.pending_text_color;

    public String getRecommendation() {
        return Recommendation;
    }

    public boolean isMessageLayoutVisible() {
        return MessageLayoutVisible;
    }

    public void setMessageLayoutVisible(boolean messageLayoutVisible) {
        MessageLayoutVisible = messageLayoutVisible;
    }

    /**
     * Starts false for every decoded ticket and has no underscore key, so only its setter changes
     * it.
     */
    boolean MessageLayoutVisible=false;

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public void setRecommendation(String recommendation) {
        Recommendation = recommendation;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public int getBranchNumber() {
        return BranchNumber;
    }

    public void setBranchNumber(int branchNumber) {
        BranchNumber = branchNumber;
    }

    public String getDataName() {
        return DataName;
    }

    public void setDataName(String dataName) {
        DataName = dataName;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getContactEmail() {
        return ContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        ContactEmail = contactEmail;
    }

    public String getTicketTitle() {
        return TicketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        TicketTitle = ticketTitle;
    }

    public String getTicketDescription() {
        return TicketDescription;
    }

    public void setTicketDescription(String ticketDescription) {
        TicketDescription = ticketDescription;
    }

    public int getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public int getSystemId() {
        return SystemId;
    }

    public void setSystemId(int systemId) {
        SystemId = systemId;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }

    public String getTicketDate() {
        return TicketDate;
    }

    public void setTicketDate(String ticketDate) {
        TicketDate = ticketDate;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getTicketTime() {
        return TicketTime;
    }

    public void setTicketTime(String ticketTime) {
        TicketTime = ticketTime;
    }

    public int getTicketRequestType() {
        return TicketRequestType;
    }

    public void setTicketRequestType(int ticketRequestType) {
        TicketRequestType = ticketRequestType;
    }

    public int getTicketStatus() {
        return TicketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        TicketStatus = ticketStatus;
    }
}
