/*
 * Holds the decoded JSON body of every server call, as one shape shared by all endpoints. Gson
 * fills whichever keys a given response carries and leaves every other field at its default.
 * ServerRequestManager hands the whole object to the event for its request code, and each listener
 * reads only the getters it needs. Error status arrives in the nested Result rather than in
 * top-level fields.
 */
package com.quavitec.crm.ServerConnection;

import com.google.gson.annotations.SerializedName;
import com.quavitec.crm.branches.Branches;

import java.util.List;

public class ResponseObject {
    /**
     * The String fields start as empty strings, so a response that omits the key yields "" rather
     * than null. A key sent explicitly as JSON null still overwrites the default with null.
     */
    @SerializedName("_User_Name")
    String UserName="";

    @SerializedName("_User_Email")
    String UserEmail="";

    @SerializedName("_Address")
    String UserAddress="";

    @SerializedName("_Moble_No")
    String UserMobileNumber="";

    @SerializedName("_GPS")
    String gps="";

    /**
     * Primitive int, so an absent key decodes as 0. Nothing in this class assigns meaning to its
     * values.
     */
    @SerializedName("_MsgLang")
    int msgLang;

    /**
     * Accepts either key name; if both appear in one body, the one parsed last wins. When absent,
     * this list stays null, as do the other lists and objects here, so readers must null-check
     * before iterating.
     */
    @SerializedName(value = "_GeneralQuestions", alternate = {"Rate"})
    List<RatingQuestions> ratingQuestions;
    @SerializedName("_Branchess")
    List<Branches> branchesList;

    @SerializedName("Dashboard")
    Dashboard dashboard;

    @SerializedName("News")
    List<News> newsList;

    @SerializedName("Latest")
    List<TicketsObject> latestticketslist;

    @SerializedName("Country")
    List<CountryResp> countryResps;

    @SerializedName("_GeneralDataAds")
    List<GeneralDataAds> generalDataAds;

    /**
     * Decodes as 0 when the key is absent. The setter lets callers overwrite the count after
     * decoding.
     */
    @SerializedName("_CountTasks")
    int CountTickets;

    public int getMsgLang() {
        return msgLang;
    }

    public String getGps() {
        return gps;
    }

    public List<Branches> getBranchesList() {
        return branchesList;
    }

    public Dashboard getDashboard() {
        return dashboard;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public List<TicketsObject> getLatestticketslist() {
        return latestticketslist;
    }

    public List<CountryResp> getCountryResps() {
        return countryResps;
    }

    public List<GeneralDataAds> getGeneralDataAds() {
        return generalDataAds;
    }

    public int getCountTickets() {
        return CountTickets;
    }

    public void setCountTickets(int countTickets) {
        CountTickets = countTickets;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserAddress(String userAddress) {
        UserAddress = userAddress;
    }

    public String getUserMobileNumber() {
        return UserMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        UserMobileNumber = userMobileNumber;
    }

    public List<RatingQuestions> getRatingQuestions() {
        return ratingQuestions;
    }

    public void setRatingQuestions(List<RatingQuestions> ratingQuestions) {
        this.ratingQuestions = ratingQuestions;
    }

    /**
     * Uses the same element type as the "Latest" list but a separate key, so the two lists are
     * filled independently and either can be null while the other is populated.
     */
    @SerializedName("_GeneralOpenTasks")
    List<TicketsObject> ticketsObjects;

    @SerializedName("_GeneralDataSys")
    List<BranchSystem> branchSystems;

    @SerializedName("_GeneralDataBrn")
    List<Branch> branchList;

    @SerializedName("_GeneralDataServce")
    List<DataServicesObject> dataServicesObjectList;

    /**
     * The nested status block, accepted under either key name. It is null when the body carries
     * neither key, so checking getResult() for null must come before reading its error fields.
     */
    @SerializedName(value = "_Result" , alternate = {"Result"})
    Result result;

    public List<TicketsObject> getTicketsObjects() {
        return ticketsObjects;
    }

    public void setTicketsObjects(List<TicketsObject> ticketsObjects) {
        this.ticketsObjects = ticketsObjects;
    }

    public List<BranchSystem> getBranchSystems() {
        return branchSystems;
    }

    public void setBranchSystems(List<BranchSystem> branchSystems) {
        this.branchSystems = branchSystems;
    }

    public List<Branch> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<Branch> branchList) {
        this.branchList = branchList;
    }

    public List<DataServicesObject> getDataServicesObjectList() {
        return dataServicesObjectList;
    }

    public void setDataServicesObjectList(List<DataServicesObject> dataServicesObjectList) {
        this.dataServicesObjectList = dataServicesObjectList;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
