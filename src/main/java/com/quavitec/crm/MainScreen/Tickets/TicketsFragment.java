/*
 * Shows the signed-in customer's tickets, either the full list split into four status tabs or a
 * single ticket when the fragment arguments carry a "TicketNo" string. Every server call goes
 * through ServerRequestManager, and each reply comes back as an EventBus event to one of the
 * @Subscribe methods, so the fragment must stay registered on the default bus between onCreateView
 * and onDestroy. allTicketsList keeps every fetched ticket, and selectedTicketsList is the
 * filtered subset that the list adapter shows. Confirm, return, delete and rating actions each
 * send a request, then refresh or patch both lists when the matching response event arrives.
 */
package com.quavitec.crm.MainScreen.Tickets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.quavitec.crm.EventBusEvents.DeleteTicketEvent;
import com.quavitec.crm.EventBusEvents.DeleteTicketResponseEvent;
import com.quavitec.crm.EventBusEvents.RatingQuestionsEvent;
import com.quavitec.crm.EventBusEvents.RatingQuestionsValidaitonEvent;
import com.quavitec.crm.EventBusEvents.SaveConfirmReturnEvent;
import com.quavitec.crm.EventBusEvents.SendRateRequestEvent;
import com.quavitec.crm.EventBusEvents.SendRateResponseEvent;
import com.quavitec.crm.EventBusEvents.ShowRatingDialogEvent;
import com.quavitec.crm.EventBusEvents.TicketEventBus;
import com.quavitec.crm.EventBusEvents.TicketRatingEvent;
import com.quavitec.crm.EventBusEvents.TicketRatingResultEvent;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.JsonQuestions;
import com.quavitec.crm.ServerConnection.RateJson;
import com.quavitec.crm.ServerConnection.RateMaster;
import com.quavitec.crm.ServerConnection.RatingQuestions;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.ServerConnection.TicketsObject;
import com.quavitec.crm.Utilities.BaseFragment;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.DividerDecoration;
import com.quavitec.crm.Utilities.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TicketsFragment extends BaseFragment {

    /**
     * Status codes compared with TicketsObject.getTicketStatus() by filterTicketsList and
     * setTextsColor; each of the four tabs filters on one of them.
     */
    public static final int NEW_STATUS = 1;
    public static final int PROCESSING_STATUS = 2;
    public static final int APPROVED_STATUS = 3;
    public static final int CLOSED_STATUS = 4;
    /**
     * Every ticket from the last list fetch; the tabs filter from this list, so it must be cleared
     * before a refetch appends again.
     */
    List<TicketsObject> allTicketsList = new ArrayList<>();
    /**
     * Rows the adapter displays. The adapter holds this same list instance, so it is only cleared
     * and refilled, never replaced.
     */
    List<TicketsObject> selectedTicketsList = new ArrayList<>();
    RecyclerView mRecyclerTicket;
    TicketsDataAdapterNew ticketsDataAdapter;
    TextView tabNew, tabProcessing, tabApproved, tabClosed;
    LinearLayout noTicketsLayout;
    ProgressBar progressBar;
    HorizontalScrollView tabLayout;
    View rootView;
    /**
     * Adapter position of the ticket being rated, saved by ShowRatingDialog and read by
     * SendRateResponse to mark that row as rated.
     */
    int TicketPostionInList = 0;
    /**
     * Question rows of the currently open rating dialog. Each dialog opening replaces it with a
     * new list, so results are appended to the newest dialog's list.
     */
    List<RatingObject> questionsList;
    Dialog Ratingdialog;
    RecyclerView mRecyclerQuestions;
    QuestionsDataAdapter questionsDataAdapter;
    ProgressBar dialogProgress;
    /**
     * Set once from the arguments in getIntentData; it decides whether loads fetch one ticket's
     * detail or the full list.
     */
    boolean isTicketDetail = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tickets_fragment, container, false);
        // greenrobot EventBus throws if the same subscriber registers twice, and onCreateView can
        // run again for the same fragment instance, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Views and the adapter must exist before the listeners are attached and before the first
        // load, because getTicketDetail and GetticketsFromServer touch the progress bar and the
        // adapter.
        DefineViews();
        setonClickListner();
        getIntentData();
        checkIfTicketsOrTicketDetail();
        // Long presses on ticket rows open a context menu whose choices are handled in
        // onContextItemSelected.
        registerForContextMenu(mRecyclerTicket);
        return rootView;
    }

    private void getIntentData() {
        // Detail mode starts only when the "TicketNo" argument is present; a Bundle without it, or
        // no Bundle at all, gives the list mode.
        if (getArguments() != null && getArguments().getString("TicketNo") != null) {
            isTicketDetail = true;
        }
    }

    /**
     * Single entry point for the first load, swipe refresh and the reload after confirm or return,
     * so all three respect detail mode.
     */
    private void checkIfTicketsOrTicketDetail() {
        if (isTicketDetail) {
            getTicketDetail();
        } else {
            GetticketsFromServer();
        }
    }

    /**
     * Clears both lists and redraws before the request, so a refresh in detail mode does not stack
     * a second copy of the ticket when GetTickets adds the first result.
     */
    private void getTicketDetail() {
        noTicketsLayout.setVisibility(View.GONE);
        selectedTicketsList.clear();
        allTicketsList.clear();
        ticketsDataAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        new ServerRequestManager(ServerRequestManager.GET_TICKETS_DETAILS, context).GetTicketsDetails(
                getLanguageId(), user.getCountryCode(), getArguments().getString("TicketNo"));
    }

    private void DefineViews() {
        DefineTicketList();
        noTicketsLayout = rootView.findViewById(R.id.no_tickets_layout);
        tabNew = rootView.findViewById(R.id.tab_new);
        tabProcessing = rootView.findViewById(R.id.tab_processing);
        tabApproved = rootView.findViewById(R.id.tab_approved);
        tabClosed = rootView.findViewById(R.id.tab_closed);
        progressBar = rootView.findViewById(R.id.progressbar);
        tabLayout = rootView.findViewById(R.id.tabs_layout);
        // Only the new request is started here; the results arrive later through GetTickets, so
        // the swipe spinner is stopped at once and progressBar shows the wait instead.
        final SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        checkIfTicketsOrTicketDetail();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The row index is read as an int from the tag on the menu item's action view and indexes
        // selectedTicketsList.
        final int position = (int) item.getActionView().getTag();
        switch (item.getItemId()) {
            // Item 1 confirms the ticket at once with action "1" and no reason.
            case 1: {
                TicketsObject ticketsObject = selectedTicketsList.get(position);
                SaveConfirmReturn(ticketsObject.getTicketNumber(), "1", "");
                break;
            }
            // Item 2 asks for a reason first and sends action "2" only after the reason field is
            // non-empty.
            case 2: {
                final Dialog returndialog = new Dialog(context);
                returndialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                returndialog.setCancelable(false);
                returndialog.setContentView(R.layout.confirm_return_layout);
                returndialog.setCanceledOnTouchOutside(true);
                returndialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                final TextInputEditText edReason = returndialog.findViewById(R.id.ed_reason);

                returndialog.findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty reason shows an inline error and keeps the dialog open, so no
                        // request is sent without text.
                        if (edReason.getText().toString().isEmpty()) {
                            edReason.setError(getString(R.string.enter_reason));
                            edReason.requestFocus();
                            return;
                        }
                        TicketsObject ticketsObject = selectedTicketsList.get(position);
                        returndialog.dismiss();
                        SaveConfirmReturn(ticketsObject.getTicketNumber(), "2", edReason.getText().toString());
                    }
                });

                returndialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        returndialog.dismiss();
                    }
                });

                returndialog.show();
                break;
            }
        }
        // Whatever the choice, the superclass result is returned, so handling here does not change
        // the framework's return value.
        return super.onContextItemSelected(item);
    }

    /**
     * Shared by confirm ("1") and return ("2"). The action picks the progress title, and the
     * ticket number is sent as a string. The reply arrives in saveConfirmReturnEvent, which closes
     * the progress.
     */
    private void SaveConfirmReturn(int Ticketnumber, String action, String reason) {
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            if (action.equalsIgnoreCase("1")) {
                ShowProgress(context.getString(R.string.confirm), context.getString(R.string.loading_message));
            } else {
                ShowProgress(context.getString(R.string.return_), context.getString(R.string.loading_message));
            }
            new ServerRequestManager(ServerRequestManager.SAVE_CONFIRM_RETURN_REQSTCODE, getContext()).SaveConfirmReturn(String.valueOf(Ticketnumber), action, reason, getLanguageId(), user.getCountryCode());
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each tab runs the same three steps: resetTabs clears the shown rows and greys every tab,
     * then the tab is highlighted, then filterTicketsList appends the matches. Without the reset,
     * filterTicketsList would add to the rows already shown.
     */
    private void setonClickListner() {
        tabNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                selectTab(tabNew);
                filterTicketsList(NEW_STATUS);
            }
        });
        tabProcessing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                selectTab(tabProcessing);
                filterTicketsList(PROCESSING_STATUS);
            }
        });
        tabApproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                selectTab(tabApproved);
                filterTicketsList(APPROVED_STATUS);
            }
        });
        tabClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabs();
                selectTab(tabClosed);
                filterTicketsList(CLOSED_STATUS);
            }
        });
    }

    /**
     * Highlights one tab. It assumes the view is a TextView, which holds for the four tab fields
     * it is passed.
     */
    private void selectTab(View viewTab) {
        viewTab.setBackgroundResource(R.drawable.status_background);
        ((TextView) viewTab).setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * The adapter is bound to selectedTicketsList itself, so later changes to that list only need
     * notify calls, not a new adapter.
     */
    private void DefineTicketList() {
        mRecyclerTicket = rootView.findViewById(R.id.tickets_list);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerTicket.setLayoutManager(mLayoutManager);
        ticketsDataAdapter = new TicketsDataAdapterNew(getContext(), selectedTicketsList);
        mRecyclerTicket.setAdapter(ticketsDataAdapter);
    }

    private void GetticketsFromServer() {
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            // On a refetch, the old data is removed and the tabs are hidden so that GetTickets,
            // which appends, does not duplicate tickets. On the first fetch the list is empty and
            // this block is skipped.
            if (allTicketsList != null && allTicketsList.size() > 0) {
                resetTabs();
                noTicketsLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                allTicketsList.clear();
                ticketsDataAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
            }
            // Fetches by customer, user, language and country. The reply is handled by GetTickets.
            new ServerRequestManager(ServerRequestManager.GET_TICKETS_REQUEST_CODE, getContext()).GetTickets(user.getCustomerId(), user.getUserId(), getLanguageId(), user.getCountryCode());
        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears selectedTicketsList as well as restyling, so each caller must refill it
     * (filterTicketsList) or redraw the adapter afterwards.
     */
    private void resetTabs() {
        selectedTicketsList.clear();
        tabNew.setBackgroundResource(R.drawable.status_unselected_background);
        tabNew.setTextColor(ContextCompat.getColor(context, R.color.gray_status));
        tabProcessing.setBackgroundResource(R.drawable.status_unselected_background);
        tabProcessing.setTextColor(ContextCompat.getColor(context, R.color.gray_status));
        tabApproved.setBackgroundResource(R.drawable.status_unselected_background);
        tabApproved.setTextColor(ContextCompat.getColor(context, R.color.gray_status));
        tabClosed.setBackgroundResource(R.drawable.status_unselected_background);
        tabClosed.setTextColor(ContextCompat.getColor(context, R.color.gray_status));
    }

    @Subscribe
    public void GetTickets(TicketEventBus ticketEventBus) {
        // The progress bar is hidden before any check, so it disappears on every path, including
        // errors.
        progressBar.setVisibility(View.GONE);
        ResponseObject responseObject = ticketEventBus.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        Result result = responseObject.getResult();
        if (result == null) {
            HideProgress();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        // Error number 0 means success. Any other number is turned into a message by
        // ErrorMessages.
        if (result.getErrorNumber() == 0) {
            List<TicketsObject> ticketsObjects = responseObject.getTicketsObjects();
            // In detail mode only the first returned ticket is shown, coloured by its own status,
            // and the adapter is switched to detail display.
            if (isTicketDetail) {
                setTextsColor(ticketsObjects.get(0).getTicketStatus(), ticketsObjects.get(0));
                selectedTicketsList.add(ticketsObjects.get(0));
                ticketsDataAdapter.setTicketDetail(true);
                ticketsDataAdapter.notifyDataSetChanged();
            } else {
                // In list mode every returned ticket is appended, and the New tab is opened by
                // default, so the first screen shows status 1 tickets.
                tabLayout.setVisibility(View.VISIBLE);
                for (TicketsObject ticketsObject : ticketsObjects) {
                    allTicketsList.add(ticketsObject);
                }
                selectTab(tabNew);
                filterTicketsList(NEW_STATUS);
            }

        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, ErrorMessages.getGetTicketsMessage(getContext(), result), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void saveConfirmReturnEvent(SaveConfirmReturnEvent event) {
        HideProgress();
        ResponseObject responseObject = event.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        Result result = responseObject.getResult();
        if (result == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.getErrorNumber() == 0) {
            // Success
            checkIfTicketsOrTicketDetail();
        } else {
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends every ticket whose status equals the given one, keeping server order. For example,
     * with statuses [1, 3, 1, 4], filtering on 1 adds the tickets at indexes 0 and 2. The caller
     * must clear selectedTicketsList first.
     */
    private void filterTicketsList(int status) {
        for (int i = 0; i < allTicketsList.size(); i++) {
            if (allTicketsList.get(i).getTicketStatus() == status) {
                setTextsColor(status, allTicketsList.get(i));
                selectedTicketsList.add(allTicketsList.get(i));
            }
        }
        ticketsDataAdapter.notifyDataSetChanged();
        // An empty result swaps the list for the no-tickets placeholder; otherwise the placeholder
        // is hidden.
        if (selectedTicketsList.size() == 0) {
            noTicketsLayout.setVisibility(View.VISIBLE);
        } else {
            noTicketsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores a colour resource on the ticket object itself according to its status. A status
     * outside 1 to 4 stores 0.
     */
    private void setTextsColor(int status, TicketsObject ticketsObjects) {
        switch (status) {
            case NEW_STATUS: {
                ticketsObjects.setTextColorResounce(R.color.pending_text_color_bold);
                break;
            }
            case PROCESSING_STATUS: {
                ticketsObjects.setTextColorResounce(R.color.processing_text_color);
                break;
            }
            case APPROVED_STATUS: {
                ticketsObjects.setTextColorResounce(R.color.approved_text_color_bold);
                break;
            }
            case CLOSED_STATUS: {
                ticketsObjects.setTextColorResounce(R.color.closed_text_color);
                break;
            }
            default: {
                ticketsObjects.setTextColorResounce(0);
                break;
            }
        }
    }

    @Subscribe
    public void DeleteTicket(DeleteTicketEvent event) {
        ShowProgress(getString(R.string.cancel_ticket_dialog), getString(R.string.loading_message));
        new ServerRequestManager(ServerRequestManager.DELETE_TICKET_REQUEST_CODE, getContext()).DeleteTicket(event.getTicketNumber(), user.getCountryCode());
    }

    @Subscribe
    public void DeleteTicketResponse(DeleteTicketResponseEvent event) {
        HideProgress();
        ResponseObject responseObject = event.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        Result result = responseObject.getResult();
        if (result == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.getErrorNumber() == 0) {
            // Removes the first row with a matching number from the visible list and from
            // allTicketsList, so the ticket stays gone when the tabs filter again.
            for (int i = 0; i < selectedTicketsList.size(); i++) {
                if (selectedTicketsList.get(i).getTicketNumber() == event.getTicketnumber()) {
                    allTicketsList.remove(selectedTicketsList.get(i));
                    selectedTicketsList.remove(i);
                    // Row removal is animated, then the rows from i to the end are rebound so
                    // their positions shift. For example, deleting index 1 of 5 rows notifies the
                    // range (1, 4).
                    ticketsDataAdapter.notifyItemRemoved(i);
                    ticketsDataAdapter.notifyItemRangeChanged(i, selectedTicketsList.size());
                    break;
                }
            }
            // After removing a ticket, the placeholder shows again if the current tab is now
            // empty.
            if (selectedTicketsList.size() == 0) {
                noTicketsLayout.setVisibility(View.VISIBLE);
            } else {
                noTicketsLayout.setVisibility(View.GONE);
            }
            Toast.makeText(context, getString(R.string.ticket_deleted_successfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, ErrorMessages.getDeleteTicketsMessage(getContext(), result), Toast.LENGTH_SHORT).show();
        }

    }


    @Subscribe
    public void getTicketRating(TicketRatingEvent event) {
        Ratingdialog = new Dialog(getContext());
        Ratingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Ratingdialog.setCancelable(false);
        Ratingdialog.setContentView(R.layout.rate_layout);
        Ratingdialog.setCanceledOnTouchOutside(true);
        Ratingdialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        Ratingdialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ratingdialog.dismiss();
            }
        });
        dialogProgress = Ratingdialog.findViewById(R.id.progressbar);

        mRecyclerQuestions = Ratingdialog.findViewById(R.id.rating_questions);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerQuestions.setLayoutManager(manager);
        mRecyclerQuestions.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerQuestions.setHasFixedSize(true);
        questionsList = new ArrayList<>();
        questionsDataAdapter = new QuestionsDataAdapter(getContext(), questionsList, event.getTicketNumber(), true);
        mRecyclerQuestions.setAdapter(questionsDataAdapter);

        // The dialog is shown before the request is sent, and its own progress bar stays visible
        // until TicketRatingResult hides it.
        Ratingdialog.show();

        new ServerRequestManager(ServerRequestManager.GET_TICKET_RATING_REQSTCODE, getContext()).getTicketRating(
                event.getTicketNumber(),
                user.getCustomerId(),
                getLanguageId(),
                user.getCountryCode());
    }

    @Subscribe
    public void TicketRatingResult(TicketRatingResultEvent event) {
        // The dialog's progress bar is hidden first. This assumes getTicketRating or
        // ShowRatingDialog has already created the dialog and set dialogProgress.
        dialogProgress.setVisibility(View.GONE);
        ResponseObject responseObject = event.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(getContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        Result result = responseObject.getResult();
        if (result == null) {
            Ratingdialog.dismiss();
            Toast.makeText(getContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.getErrorNumber() == 0) {
            // Each question is copied with its stored answer id, so the dialog can show the
            // answers already given.
            for (RatingQuestions ratingQuestions : responseObject.getRatingQuestions()) {
                RatingObject ratingObject = new RatingObject();
                ratingObject.setQuestionId(ratingQuestions.getQuestionId());
                ratingObject.setQuestionName(ratingQuestions.getQuestion());
                ratingObject.setAnswerId(ratingQuestions.getAnswer());
                questionsList.add(ratingObject);
            }
            questionsDataAdapter.notifyDataSetChanged();
        } else {
            // On a server error the dialog is closed, because it has no content to show.
            Ratingdialog.dismiss();
            Toast.makeText(getContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void ShowRatingDialog(ShowRatingDialogEvent event) {
        TicketPostionInList = event.getTicketPostionInList();
        Ratingdialog = new Dialog(getContext());
        Ratingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Ratingdialog.setCancelable(false);
        Ratingdialog.setContentView(R.layout.rate_layout);
        Ratingdialog.setCanceledOnTouchOutside(true);
        Ratingdialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Ratingdialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ratingdialog.dismiss();
            }
        });

        dialogProgress = Ratingdialog.findViewById(R.id.progressbar);
        mRecyclerQuestions = Ratingdialog.findViewById(R.id.rating_questions);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerQuestions.setLayoutManager(manager);
        mRecyclerQuestions.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerQuestions.setHasFixedSize(true);
        questionsList = new ArrayList<>();
        questionsDataAdapter = new QuestionsDataAdapter(getContext(), questionsList, event.getTicketNumber(), false);
        mRecyclerQuestions.setAdapter(questionsDataAdapter);

        Ratingdialog.show();
        new ServerRequestManager(ServerRequestManager.GET_RATING_QUESTIONS_REQUEST_CODE, getContext()).GetRatingQuestions(
                getLanguageId(), user.getCountryCode()

        );
    }

    @Subscribe
    public void GetRatingQuestions(RatingQuestionsEvent event) {
        // Fills the dialog from ShowRatingDialog. Unlike TicketRatingResult, it copies no answer
        // ids, because nothing has been answered yet.
        dialogProgress.setVisibility(View.GONE);
        ResponseObject responseObject = event.getResponseObject();

        if (responseObject == null) {
            Toast.makeText(getContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        Result result = responseObject.getResult();
        if (result == null) {
            Ratingdialog.dismiss();
            Toast.makeText(getContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.getErrorNumber() == 0) {

            for (RatingQuestions ratingQuestions : responseObject.getRatingQuestions()) {
                RatingObject ratingObject = new RatingObject();
                ratingObject.setQuestionId(ratingQuestions.getQuestionId());
                ratingObject.setQuestionName(ratingQuestions.getQuestion());
                questionsList.add(ratingObject);
            }
            // A trailing null entry follows the questions. It is the last adapter row, and
            // SendRate skips null entries when it builds the request.
            questionsList.add(null);
            questionsDataAdapter.notifyDataSetChanged();
        } else {
            Ratingdialog.dismiss();
            Toast.makeText(getContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void RatingQuestionsValidaiton(RatingQuestionsValidaitonEvent event) {
        // Scrolls the question list to the position carried by the event.
        mRecyclerQuestions.smoothScrollToPosition(event.getPosition());
    }

    @Subscribe
    public void SendRate(SendRateRequestEvent event) {
        // Builds the rating payload. The master part holds the ticket number, notes, user id and
        // country code (sent as CompNo), and there is one detail per question with its answer id.
        RateJson rateJson = new RateJson();
        RateMaster rateMaster = new RateMaster();
        rateMaster.setPrTsk_No(event.getTicketNumber());
        rateMaster.setRateNote(event.getRateNotes());
        rateMaster.setUserNo(user.getUserId());
        rateMaster.setCompNo(user.getCountryCode());
        rateJson.setRate_Mst(rateMaster);
        // This local list shadows the questionsList field and holds only the request rows.
        List<JsonQuestions> questionsList = new ArrayList<>();
        for (RatingObject object : event.getRatingQuestions()) {
            // Null entries, such as the trailing one added by GetRatingQuestions, are skipped, so
            // the detail list holds only real questions.
            if (object != null) {
                JsonQuestions questions = new JsonQuestions();
                questions.setQ_Id(object.getQuestionId());
                questions.setAnsr_Id(object.getAnswerId());
                questionsList.add(questions);
            }
        }
        rateJson.setListRateDtl(questionsList);
        // The rating dialog is closed before the progress dialog opens. The reply is handled by
        // SendRateResponse.
        Ratingdialog.dismiss();
        ShowProgress(getString(R.string.submit_rate), getString(R.string.loading_message));
        new ServerRequestManager(ServerRequestManager.SEND_RATE_REQUEST_CODE, getContext()).SendRate(rateJson);

    }

    @Subscribe
    public void SendRateResponse(SendRateResponseEvent event) {
        HideProgress();
        ResponseObject responseObject = event.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        Result result = responseObject.getResult();
        if (result == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }
        // On success the row saved in TicketPostionInList is marked as rated (1), and only that
        // row is redrawn.
        if (result.getErrorNumber() == 0) {
            selectedTicketsList.get(TicketPostionInList).setIsRate(1);
            ticketsDataAdapter.notifyItemChanged(TicketPostionInList);
            Toast.makeText(context, getString(R.string.submit_rate_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, ErrorMessages.getSendRateMessage(getContext(), result), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops later replies from reaching a destroyed fragment, and it lets a new
        // instance register cleanly.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
