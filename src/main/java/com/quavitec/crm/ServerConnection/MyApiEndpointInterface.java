/*
 * Declares the server endpoints as a Retrofit interface; Retrofit generates the implementation,
 * and each method returns a Call that yields a ResponseObject whatever the endpoint. Most calls
 * are GETs whose arguments become query parameters named by each @Query string, so those strings,
 * not the Java parameter names, must match the server. The two POSTs send a JsonData or a RateJson
 * object as a JSON body. Paths are relative and resolve against the base URL of the Retrofit
 * instance that creates the implementation.
 */
package com.quavitec.crm.ServerConnection;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyApiEndpointInterface {
    @GET("CheckCustAcc?")
    Call<ResponseObject> checkCstAcc(@Query("CountryCode") int CountryCode,
                                     @Query("PhoneNo") String PhoneNo,
                                     @Query("EmailID") String EmailID,
                                     @Query("LangID") int langID);

    /**
     * The language key is spelled LangID here and in checkCstAcc but Lang_Id in most other calls;
     * each must keep its own spelling.
     */
    @GET("GetCountries?")
    Call<ResponseObject> getCountries(@Query("LangID") int langID);

    /**
     * Every value is a String here, including Cust_No, which is an int in most other calls;
     * Retrofit turns each argument into text, and a null argument leaves that parameter out of the
     * URL.
     */
    @GET("CheckLogn?")
    Call<ResponseObject> SignIn(@Query("Cust_No") String Cust_No,
                                @Query("User_Id") String User_Id,
                                @Query("uPassword") String uPassword,
                                @Query("DevType") String DevType,
                                @Query("DevTaken") String DevTaken,
                                @Query("CompNo") String CompNo
    );


    @GET("GetBrnData?")
    Call<ResponseObject> GetBranches(@Query("Cust_No") int Cust_No,
                                     @Query("User_Id") int User_Id,
                                     @Query("Lang_Id") int lang_ID,
                                     @Query("CompNo") String CompNo
    );

    @GET("GetDashboard??")
    Call<ResponseObject> getDashBoardData(@Query("Cust_No") int Cust_No,
                                          @Query("User_Id") int User_Id,
                                          @Query("Lang_Id") int lang_ID,
                                          @Query("CompNo") String CompNo
    );

    /**
     * Unlike GetBranches and GetTasks, this call sends no User_Id, only the customer, language and
     * company.
     */
    @GET("GetNews?")
    Call<ResponseObject> getNews(@Query("Cust_No") int Cust_No,
                                 @Query("Lang_Id") int lang_ID,
                                 @Query("CompNo") String CompNo
    );


    @GET("GetLstBrnch?")
    Call<ResponseObject> GetBranchesList(@Query("withGps") int withGps,
                                         @Query("Lang_Id") int Lang_Id,
                                         @Query("CompNo") String CompNo
    );


    /**
     * This endpoint uses UserNo and CustNo without underscores, unlike Cust_No and User_Id
     * elsewhere, and the key UserAdderss is sent exactly as spelled.
     */
    @GET("UpdateProfile?")
    Call<ResponseObject> updateProfile(@Query("UserNo") int UserNo,
                                       @Query("CustNo") int CustNo,
                                       @Query("Lang_Id") int Lang_Id,
                                       @Query("CompNo") String CompNo,
                                       @Query("UserName") String UserName,
                                       @Query("UserMobile") String UserMobile,
                                       @Query("UserAdderss") String UserAdderss,
                                       @Query("UserEmail") String UserEmail,
                                       @Query("CustGps") String CustGps,
                                       @Query("CustMsgLang") int CustMsgLang
    );

    @GET("GetSysData?")
    Call<ResponseObject> GetSystemsForBranch(@Query("Cust_No") int Cust_No,
                                             @Query("User_Id") int User_Id,
                                             @Query("Brn_No") int Brn_No,
                                             @Query("Tsk_No") int Tsk_No,
                                             @Query("CompNo") String CompNo,
                                             @Query("Lang_Id") int Lang_Id
    );


    /**
     * The only call that takes no parameters.
     */
    @GET("GetServeceData")
    Call<ResponseObject> GetServicesTypes();


    @POST("SaveTask")
    @Headers("Content-Type: application/json")
    Call<ResponseObject> SendTicket(@Body JsonData jsonData);

    @GET("GetTasks?")
    Call<ResponseObject> GetTickets(@Query("Cust_No") int Cust_No,
                                    @Query("User_Id") int User_Id,
                                    @Query("Lang_Id") int lang_ID,
                                    @Query("CompNo") String CompNo
    );

    /**
     * PrTsk_No is a String here but an int in DeleteTicket; either way it becomes text in the
     * query.
     */
    @GET("GetOneTask?")
    Call<ResponseObject> GetTicketsDetails(
            @Query("Lang_Id") int lang_ID,
            @Query("CompNo") String CompNo,
            @Query("PrTsk_No") String PrTsk_No
    );

    @GET("DeleteTask?")
    Call<ResponseObject> DeleteTicket(
            @Query("PrTsk_No") int PrTsk_No,
            @Query("CompNo") String CompNo
    );

    @GET("DeleteTaken?")
    Call<ResponseObject> Signout(@Query("Cust_No") int Cust_No,
                                 @Query("User_Id") int User_Id,
                                 @Query("DevTaken") String DevTaken,
                                 @Query("CompNo") String CompNo
    );


    /**
     * Both identifiers are Strings here, unlike the int Cust_No and User_Id of Signout.
     */
    @GET("SaveUserData?")
    Call<ResponseObject> UpdateUser(
            @Query("Cust_No") String Cust_No,
            @Query("User_Id") String User_Id,
            @Query("User_Name") String User_Name,
            @Query("Address") String Address,
            @Query("CompNo") String CompNo
    );

    /**
     * CountryCode is a String here but an int in checkCstAcc.
     */
    @GET("GetAdsApp?")
    Call<ResponseObject> getAds(@Query("CountryCode") String CountryCode
    );

    /**
     * Sends a RateJson body, which nests the RateMaster header and the list of answered questions.
     */
    @POST("SaveRate")
    @Headers("Content-Type: application/json")
    Call<ResponseObject> SendRate(@Body RateJson rateJson);

    @GET("GetQuestions?")
    Call<ResponseObject> GetRatingQuestions(@Query("Lang_Id") int lang_Id,
                                            @Query("CompNo") String CompNo);

    @GET("GetRates?")
    Call<ResponseObject> getTicketRating(@Query("TicketNo") int TicketNo,
                                         @Query("Cust_No") int Cust_No,
                                         @Query("Lang_Id") int lang_Id,
                                         @Query("CompNo") String CompNo
    );

    /**
     * Every value except the language is a String, including TicketNo, which is an int in
     * getTicketRating.
     */
    @GET("SaveConfirmReturn?")
    Call<ResponseObject> SaveConfirmReturn(
            @Query("TicketNo") String TicketNo,
            @Query("ClosedType") String ClosedType,
            @Query("ReturnReason") String ReturnReason,
            @Query("Lang_Id") int lang_Id,
            @Query("CompNo") String CompNo
    );
}
