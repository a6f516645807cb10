/*
 * Sends the app's HTTP calls through a Retrofit client and turns each reply into an event on the
 * default EventBus. One instance is built per request: the constructor stores a request code and
 * sets up the client, then the caller invokes a request method, which enqueues the call with a
 * ResponseCallBacks. When the call ends, the callback picks the event type from the stored code,
 * not from which method was called, so the code given to the constructor must match the method
 * used. A failed call, a missing body or an exception during handling all produce that same event
 * with a null payload.
 */
package com.quavitec.crm.ServerConnection;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.quavitec.crm.EventBusEvents.AccountLoginEvent;
import com.quavitec.crm.EventBusEvents.BranchesEventBus;
import com.quavitec.crm.EventBusEvents.DashBoardEventBus;
import com.quavitec.crm.EventBusEvents.DeleteTicketResponseEvent;
import com.quavitec.crm.EventBusEvents.LoginEventBus;
import com.quavitec.crm.EventBusEvents.MainEventBus;
import com.quavitec.crm.EventBusEvents.NewsEvent;
import com.quavitec.crm.EventBusEvents.NewsEventBus;
import com.quavitec.crm.EventBusEvents.RatingQuestionsEvent;
import com.quavitec.crm.EventBusEvents.SaveConfirmReturnEvent;
import com.quavitec.crm.EventBusEvents.SendRateResponseEvent;
import com.quavitec.crm.EventBusEvents.SignOutEvent;
import com.quavitec.crm.EventBusEvents.TicketEventBus;
import com.quavitec.crm.EventBusEvents.TicketRatingResultEvent;
import com.quavitec.crm.EventBusEvents.UpdateProfileEventBus;
import com.quavitec.crm.EventBusEvents.UpdateUserEventBus;
import com.quavitec.crm.MainScreen.AddTickets.AddTicketsFragment;
import com.quavitec.crm.branches.BranchesActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerRequestManager {

    /**
     * Default base address, replaced when the system property read in the constructor is set.
     * Retrofit requires a base URL ending in a slash, so any override must keep one.
     */
    public static final String BASE_URL = "http://crm.example:8091/CRMysCustApp/Service1.svc/";

    /**
     * Each request code selects one case in HandleResponse, so every value must stay distinct.
     * GET_BRANCHES_LIST_REQUEST_CODE is 21 even though it sits among the lower numbers. A code
     * with no matching case would post no event at all.
     */
    public static final int LOGIN_REQUEST_CODE = 1;
    public static final int GET_SERVICE_TYPES_REQUEST_CODE = 2;
    public static final int GET_BRANCHES_REQUEST_CODE = 3;
    public static final int GET_SYSTEMS_REQUEST_CODE = 4;
    public static final int SEND_TICKET_REQUEST_CODE = 5;
    public static final int GET_TICKETS_REQUEST_CODE = 6;
    public static final int DELETE_TICKET_REQUEST_CODE = 7;
    public static final int GET_RATING_QUESTIONS_REQUEST_CODE = 8;
    public static final int GET_BRANCHES_LIST_REQUEST_CODE=21;
    public static final int SEND_RATE_REQUEST_CODE = 9;
    public static final int UPDATE_REQUEST_CODE = 10;
    public static final int SIGNOUT_REQUEST_CODE = 11;
    public static final int GET_TICKETS_DETAILS = 12;
    public static final int GET_COUNTRIES = 13;
    public static final int CHECK_CST_ACC = 14;
    public static final int GET_ADS_REQSTCODE = 15;
    public static final int GET_DASHBOARD_REQSTCODE = 16;
    public static final int SAVE_CONFIRM_RETURN_REQSTCODE = 17;
    public static final int GET_NEWS_REQSTCODE = 18;
    public static final int GET_TICKET_RATING_REQSTCODE = 19;
    public static final int UPDATE_PROFILE_REQSTCODE = 20;

    int index = 0;
    /**
     * Fixed at construction and read by every callback this instance enqueues. Reusing one
     * instance for a different kind of request would route that reply to the event of the original
     * code.
     */
    int RequestCose;
    Retrofit retrofit;
    MyApiEndpointInterface apiService;
    Context mContext;

    /**
     * Builds a fresh OkHttp client and Retrofit instance on every construction, so no connection
     * state is shared between managers.
     */
    public ServerRequestManager(int CallType, Context context) {
        RequestCose = CallType;
        mContext = context;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing. Raising the level would
        // print request and response details to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Connecting and waiting for data each allow up to 60 seconds before the call ends in
        // onFailure, which then posts a null-payload event.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // This pattern affects only java.util.Date fields. The date and time fields in the
            // shown models are Strings and are kept exactly as received.
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("crm.base_url", BASE_URL))
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .build();
            apiService = retrofit.create(MyApiEndpointInterface.class);
        } catch (Exception e) {
            // If setup throws, the exception is logged and apiService keeps its default of null.
            Log.e("EXCEPTION", e.getMessage());
        }

    }

    /**
     * The fourth argument to the endpoint is always the literal "1"; the other values pass through
     * in order. The reply becomes a LoginEventBus only when this instance was built with
     * LOGIN_REQUEST_CODE.
     */
    public void SignIn(String CustomerId, String UserId, String Password, String Mobile_Token, String CompanyNo) {
        // SignIn and UpdateUser log an exception thrown while creating or enqueueing the call;
        // most other request methods let it reach the caller.
        try {
            Call<ResponseObject> response = apiService.SignIn(CustomerId, UserId, Password, "1", Mobile_Token, CompanyNo);
            response.enqueue(new ResponseCallBacks());
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * The reply is posted as UpdateUserEventBus under UPDATE_REQUEST_CODE. updateProfile below is
     * a separate call answered under UPDATE_PROFILE_REQSTCODE.
     */
    public void UpdateUser(String Cust_No, String User_Id, String User_Name, String Address, String CompanyNo) {
        try {
            Call<ResponseObject> response = apiService.UpdateUser(Cust_No, User_Id, User_Name, Address, CompanyNo);
            response.enqueue(new ResponseCallBacks());
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * One callback object is created per enqueued call. It reads the request code from the
     * enclosing manager and keeps its own TicketNumber for the delete flow.
     */
    private class ResponseCallBacks implements Callback<ResponseObject> {

        /**
         * Stays 0 unless the one-argument constructor is used, and only the
         * DELETE_TICKET_REQUEST_CODE case reads it.
         */
        int TicketNumber = 0;
        public ResponseCallBacks(){}

        public ResponseCallBacks(int TicketNumber){
            this.TicketNumber = TicketNumber;
        }

        @Override
        public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
            ResponseObject responseObject = null;
            try {
                // Logs the HTTP status message at error level for every reply, successful or not.
                Log.e("RESPONSE", response.message());
                responseObject = response.body();
                HandleResponse(responseObject);
            } catch (Exception e) {
                // If reading the body or handling it throws, HandleResponse runs again with null
                // so listeners still receive an event.
                Log.e("EXception", e.getMessage());
                HandleResponse(null);
            }

        }

        @Override
        public void onFailure(Call<ResponseObject> call, Throwable t) {
            // Network errors, timeouts and body conversion failures arrive here. The Throwable is
            // not passed on, so listeners see only a null payload.
            ResponseObject responseObject = null;
            HandleResponse(responseObject);
        }

        private void HandleResponse(ResponseObject responseObject) {
            // Each case posts one event built either from the response or from null. For example,
            // an instance built with code 7 that gets a failed reply posts
            // DeleteTicketResponseEvent(null, TicketNumber).
            switch (ServerRequestManager.this.RequestCose) {
                case LOGIN_REQUEST_CODE:
                    if (responseObject == null) {
                        LoginEventBus loginEventBus = new LoginEventBus(null);
                        EventBus.getDefault().post(loginEventBus);
                    } else {
                        LoginEventBus loginEventBus = new LoginEventBus(responseObject);
                        EventBus.getDefault().post(loginEventBus);
                    }
                    break;
                case GET_SERVICE_TYPES_REQUEST_CODE:
                    if (responseObject == null) {
                        // On null the tag is empty instead of the AddTicketsFragment constant. The
                        // four MainEventBus cases therefore post indistinguishable failure events.
                        MainEventBus mainEventBus = new MainEventBus(null, "");
                        EventBus.getDefault().post(mainEventBus);
                    } else {
                        MainEventBus mainEventBus = new MainEventBus(responseObject, AddTicketsFragment.SERVICE_TYPE);
                        EventBus.getDefault().post(mainEventBus);
                    }
                    break;

                case GET_BRANCHES_REQUEST_CODE:
                    if (responseObject == null) {
                        MainEventBus mainEventBus = new MainEventBus(null, "");
                        EventBus.getDefault().post(mainEventBus);
                    } else {
                        MainEventBus mainEventBus = new MainEventBus(responseObject, AddTicketsFragment.BRANCH_TYPE);
                        EventBus.getDefault().post(mainEventBus);
                    }
                    break;

                case GET_SYSTEMS_REQUEST_CODE:
                    if (responseObject == null) {
                        MainEventBus mainEventBus = new MainEventBus(null, "");
                        EventBus.getDefault().post(mainEventBus);
                    } else {
                        MainEventBus mainEventBus = new MainEventBus(responseObject, AddTicketsFragment.SYSTEM_TYPE);
                        EventBus.getDefault().post(mainEventBus);
                    }
                    break;

                case SEND_TICKET_REQUEST_CODE:
                    if (responseObject == null) {
                        MainEventBus mainEventBus = new MainEventBus(null, "");
                        EventBus.getDefault().post(mainEventBus);
                    } else {
                        MainEventBus mainEventBus = new MainEventBus(responseObject, AddTicketsFragment.SEND_TICKET);
                        EventBus.getDefault().post(mainEventBus);
                    }
                    break;

                // Ticket lists and ticket details share TicketEventBus, so one subscriber receives
                // both kinds of reply.
                case GET_TICKETS_REQUEST_CODE:
                case GET_TICKETS_DETAILS:
                    if (responseObject == null) {
                        TicketEventBus ticketEventBus = new TicketEventBus(null);
                        EventBus.getDefault().post(ticketEventBus);
                    } else {
                        TicketEventBus ticketEventBus = new TicketEventBus(responseObject);
                        EventBus.getDefault().post(ticketEventBus);
                    }
                    break;

                case DELETE_TICKET_REQUEST_CODE:
                    if (responseObject == null) {
                        // The ticket number from DeleteTicket travels in the event even on
                        // failure, so the listener knows which ticket the reply concerns.
                        DeleteTicketResponseEvent deleteTicketResponseEvent = new DeleteTicketResponseEvent(null, TicketNumber);
                        EventBus.getDefault().post(deleteTicketResponseEvent);

                    } else {
                        DeleteTicketResponseEvent deleteTicketResponseEvent = new DeleteTicketResponseEvent(responseObject, TicketNumber);
                        EventBus.getDefault().post(deleteTicketResponseEvent);
                    }
                    break;

                case GET_RATING_QUESTIONS_REQUEST_CODE:
                    if (responseObject == null) {
                        RatingQuestionsEvent ratingQuestionsEvent = new RatingQuestionsEvent(null);
                        EventBus.getDefault().post(ratingQuestionsEvent);
                    } else {
                        RatingQuestionsEvent ratingQuestionsEvent = new RatingQuestionsEvent(responseObject);
                        EventBus.getDefault().post(ratingQuestionsEvent);
                    }
                    break;

                case SEND_RATE_REQUEST_CODE:
                    if (responseObject == null) {
                        SendRateResponseEvent sendRateResponseEvent = new SendRateResponseEvent(null);
                        EventBus.getDefault().post(sendRateResponseEvent);
                    } else {
                        SendRateResponseEvent sendRateResponseEvent = new SendRateResponseEvent(responseObject);
                        EventBus.getDefault().post(sendRateResponseEvent);
                    }
                    break;

                case UPDATE_REQUEST_CODE:
                    if (responseObject == null) {
                        UpdateUserEventBus updateUserEventBus = new UpdateUserEventBus(null);
                        EventBus.getDefault().post(updateUserEventBus);
                    } else {
                        UpdateUserEventBus updateUserEventBus = new UpdateUserEventBus(responseObject);
                        EventBus.getDefault().post(updateUserEventBus);
                    }
                    break;

                case SIGNOUT_REQUEST_CODE:
                    if (responseObject == null) {
                        SignOutEvent signOutEvent = new SignOutEvent(null);
                        EventBus.getDefault().post(signOutEvent);
                    } else {
                        SignOutEvent signOutEvent = new SignOutEvent(responseObject);
                        EventBus.getDefault().post(signOutEvent);
                    }
                    break;

                // Both account flows post AccountLoginEvent and pass RequestCose along. The
                // listener can then tell a GET_COUNTRIES reply from a CHECK_CST_ACC reply, on
                // success or failure.
                case GET_COUNTRIES:
                case CHECK_CST_ACC:
                    if (responseObject == null) {
                        AccountLoginEvent loginAccountEvent = new AccountLoginEvent(null, RequestCose);
                        EventBus.getDefault().post(loginAccountEvent);
                    } else {
                        AccountLoginEvent loginAccountEvent = new AccountLoginEvent(responseObject, RequestCose);
                        EventBus.getDefault().post(loginAccountEvent);
                    }
                    break;

                // Ads replies are posted as NewsEventBus, while GET_NEWS_REQSTCODE posts
                // NewsEvent, a different event class.
                case GET_ADS_REQSTCODE:
                    if (responseObject == null) {
                        NewsEventBus newsEventBus = new NewsEventBus(null);
                        EventBus.getDefault().post(newsEventBus);
                    } else {
                        NewsEventBus newsEventBus = new NewsEventBus(responseObject);
                        EventBus.getDefault().post(newsEventBus);
                    }
                    break;

                case GET_DASHBOARD_REQSTCODE:
                    if (responseObject == null) {
                        DashBoardEventBus dashBoardEventBus = new DashBoardEventBus(null);
                        EventBus.getDefault().post(dashBoardEventBus);
                    } else {
                        DashBoardEventBus dashBoardEventBus = new DashBoardEventBus(responseObject);
                        EventBus.getDefault().post(dashBoardEventBus);
                    }
                    break;
                case SAVE_CONFIRM_RETURN_REQSTCODE:
                    if (responseObject == null) {
                        SaveConfirmReturnEvent returnEvent = new SaveConfirmReturnEvent(null);
                        EventBus.getDefault().post(returnEvent);
                    } else {
                        SaveConfirmReturnEvent returnEvent = new SaveConfirmReturnEvent(responseObject);
                        EventBus.getDefault().post(returnEvent);
                    }
                    break;
                case GET_NEWS_REQSTCODE:
                    if (responseObject == null) {
                        NewsEvent newsEvent = new NewsEvent(null);
                        EventBus.getDefault().post(newsEvent);
                    } else {
                        NewsEvent newsEvent = new NewsEvent(responseObject);
                        EventBus.getDefault().post(newsEvent);
                    }
                    break;
                case GET_TICKET_RATING_REQSTCODE:
                    if (responseObject == null) {
                        TicketRatingResultEvent getTicketStatus = new TicketRatingResultEvent(null);
                        EventBus.getDefault().post(getTicketStatus);
                    } else {
                        TicketRatingResultEvent getTicketStatus = new TicketRatingResultEvent(responseObject);
                        EventBus.getDefault().post(getTicketStatus);
                    }
                    break;
                case UPDATE_PROFILE_REQSTCODE:
                    if (responseObject == null) {
                        UpdateProfileEventBus profileEvent = new UpdateProfileEventBus(null);
                        EventBus.getDefault().post(profileEvent);
                    } else {
                        UpdateProfileEventBus profileEvent = new UpdateProfileEventBus(responseObject);
                        EventBus.getDefault().post(profileEvent);
                    }
                    break;
                case GET_BRANCHES_LIST_REQUEST_CODE:
                    if (responseObject == null) {
                        // As with MainEventBus, a failure carries an empty tag instead of
                        // BranchesActivity.BRANCHES_REQ_CODE.
                        BranchesEventBus branchesEventBus = new BranchesEventBus(null,"");
                        EventBus.getDefault().post(branchesEventBus);
                    } else {
                        BranchesEventBus branchesEventBus = new BranchesEventBus(responseObject, BranchesActivity.BRANCHES_REQ_CODE);
                        EventBus.getDefault().post(branchesEventBus);
                    }
                    break;
            }
        }
    }

    /**
     * Each request method only builds and enqueues the call, then returns at once. The reply
     * arrives later through ResponseCallBacks, which Retrofit on Android runs on the main thread,
     * and its event depends on this instance's request code.
     */
    public void GetServicesTypes() {
        Call<ResponseObject> response = apiService.GetServicesTypes();
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * The reply is tagged AddTicketsFragment.BRANCH_TYPE under GET_BRANCHES_REQUEST_CODE.
     * GetBranchesList below is a different call, answered as BranchesEventBus under
     * GET_BRANCHES_LIST_REQUEST_CODE.
     */
    public void GetBranches(int CustNo, int UserId, int LangId, String CompanyNo) {
        Call<ResponseObject> response = apiService.GetBranches(CustNo, UserId, LangId, CompanyNo);
        response.enqueue(new ResponseCallBacks());

    }
    /**
     * WithGps is passed straight through as an int; no checking of its value happens here.
     */
    public void GetBranchesList(int WithGps, int LangId, String CompanyNo) {
        Call<ResponseObject> response = apiService.GetBranchesList(WithGps, LangId, CompanyNo);
        response.enqueue(new ResponseCallBacks());

    }

    public void GetSystemsForBranch(int CustNo, int UserId, int BranchNo, int ServiceNo, String CompanyNo, int LangId) {
        Call<ResponseObject> response = apiService.GetSystemsForBranch(CustNo, UserId, BranchNo, ServiceNo, CompanyNo, LangId);
        response.enqueue(new ResponseCallBacks());
    }

    public void GetTickets(int CustNo, int UserId, int LangId, String CompanyNo) {
        Call<ResponseObject> response = apiService.GetTickets(CustNo, UserId, LangId, CompanyNo);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * Answered as DashBoardEventBus when this instance was built with GET_DASHBOARD_REQSTCODE.
     */
    public void getDashBoardData(int CustNo,int UserId,int LangId,String CompanyNo) {
        Call<ResponseObject> response = apiService.getDashBoardData(CustNo,UserId,LangId,CompanyNo);
        response.enqueue(new ResponseCallBacks());
    }

    public void getAds(String CompanyNo) {
        Call<ResponseObject> response = apiService.getAds(CompanyNo);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * The only request that passes a value into its callback: TicketNo is kept so the delete event
     * can name the ticket.
     */
    public void DeleteTicket(int TicketNo, String CompanyNo) {
        Call<ResponseObject> response = apiService.DeleteTicket(TicketNo, CompanyNo);
        response.enqueue(new ResponseCallBacks(TicketNo));
    }

    public void GetRatingQuestions(int LangId, String CompanyNo) {
        Call<ResponseObject> response = apiService.GetRatingQuestions(LangId, CompanyNo);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * Packs the ticket fields into a JsonData request body. CustNo goes to Cust_No, UserNo to
     * User_Ins and LngId to LngID, and image is passed on as given.
     */
    public void SendTicket(int LngId, int CustNo, int UserNo, int BranchNo, int ServiceNo, int SysId, String PerName, String PerTel, String PerJob, String PrTsk_Desc, String PrTsk_Dtl, String CompanyNo, String image) {
        JsonData jsonData = new JsonData();
        try {
            jsonData.setCust_No(CustNo);
            jsonData.setUser_Ins(UserNo);

            jsonData.setBrn_No(BranchNo);

            jsonData.setSrvce_No(ServiceNo);

            jsonData.setSys_ID(SysId);

            jsonData.setPerName(PerName);

            jsonData.setPerTel(PerTel);

            jsonData.setPerJob(PerJob);

            jsonData.setPrTsk_Desc(PrTsk_Desc);

            jsonData.setPrTsk_Dtl(PrTsk_Dtl);
            jsonData.setLngID(LngId);
            jsonData.setCompNo(CompanyNo);
            jsonData.setImg(image);

        } catch (Exception e) {
        }

        // Any exception from the setters above is swallowed, and the request is still sent with
        // the fields set before it.
        Call<ResponseObject> response = apiService.SendTicket(jsonData);
        response.enqueue(new ResponseCallBacks());

    }

    /**
     * The caller builds the RateJson body, and it is sent unchanged.
     */
    public void SendRate(RateJson rateJson) {
        Call<ResponseObject> response = apiService.SendRate(rateJson);
        response.enqueue(new ResponseCallBacks());
    }

    public void Signout(int cust_No, int user_Id, String mobileToken, String compNo) {
        Call<ResponseObject> response = apiService.Signout(cust_No, user_Id, mobileToken, compNo);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * The ticket number is a String here, while DeleteTicket and getTicketRating take an int.
     */
    public void GetTicketsDetails(int lng_ID, String compNo, String ticketNo) {
        Call<ResponseObject> response = apiService.GetTicketsDetails(lng_ID, compNo, ticketNo);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * getCountries and checkCstAcc both produce AccountLoginEvent replies. Construct the manager
     * with GET_COUNTRIES or CHECK_CST_ACC respectively so the event carries the right code.
     */
    public void getCountries(int LangId) {
        Call<ResponseObject> response = apiService.getCountries(LangId);
        response.enqueue(new ResponseCallBacks());
    }

    public void checkCstAcc(int countryCode, String phoneNo, String emailId, int lng_ID) {
        Call<ResponseObject> response = apiService.checkCstAcc(countryCode, phoneNo, emailId, lng_ID);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * The ticket number, closing type and reason are strings passed through unchanged. The reply
     * posts SaveConfirmReturnEvent.
     */
    public void SaveConfirmReturn(String TicketNo, String ClosedType, String ReturnReason, int LangId, String CompanyNo) {
        Call<ResponseObject> response = apiService.SaveConfirmReturn(TicketNo, ClosedType, ReturnReason, LangId, CompanyNo);
        response.enqueue(new ResponseCallBacks());
    }

    public void getNews(int CustNo, int LngId, String CompanyNo) {
        Call<ResponseObject> response = apiService.getNews(CustNo, LngId, CompanyNo);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * Answered as TicketRatingResultEvent under GET_TICKET_RATING_REQSTCODE.
     */
    public void getTicketRating(int TskNo, int cust_No, int LngID, String CompNo) {
        Call<ResponseObject> response = apiService.getTicketRating(TskNo, cust_No, LngID, CompNo);
        response.enqueue(new ResponseCallBacks());
    }

    /**
     * Answered as UpdateProfileEventBus under UPDATE_PROFILE_REQSTCODE, a separate path from
     * UpdateUser's UpdateUserEventBus.
     */
    public void updateProfile(int cust_No, int user_No, int lng_ID, String CompNo, String Cust_Name, String Cust_Moble, String Address, String Cust_Email, String Cust_gps, int msgLang){
        // the endpoint takes the first two values in swapped order
        Call<ResponseObject> response = apiService.updateProfile(user_No, cust_No, lng_ID, CompNo,Cust_Name, Cust_Moble, Address,  Cust_Email, Cust_gps,  msgLang);
        response.enqueue(new ResponseCallBacks());
    }
}
