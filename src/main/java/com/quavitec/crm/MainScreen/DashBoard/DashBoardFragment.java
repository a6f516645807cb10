/*
 * Shows the dashboard: ticket counts per status, the latest tickets and news, all loaded by one
 * server request whose answer arrives on the EventBus. onCreateView registers the fragment with
 * the bus, binds the views and sends the request. GetDashboard then fills the counters and appends
 * to the two lists that the fragment shares with its adapters. Ticket deletion also runs through
 * the bus: DeleteTicket sends the request and DeleteTicketResponse removes the matching row. The
 * subscription lasts until onDestroy.
 */
package com.quavitec.crm.MainScreen.DashBoard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.crm.EventBusEvents.DashBoardEventBus;
import com.quavitec.crm.EventBusEvents.DeleteTicketEvent;
import com.quavitec.crm.EventBusEvents.DeleteTicketResponseEvent;
import com.quavitec.crm.MainScreen.Tickets.TicketsDataAdapterNew;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.Dashboard;
import com.quavitec.crm.ServerConnection.News;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.ServerConnection.TicketsObject;
import com.quavitec.crm.Utilities.BaseFragment;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DashBoardFragment extends BaseFragment {

    RecyclerView recyclerViewNews;
    RecyclerView recyclerViewTickets;
    /**
     * The same list object is handed to TicketsDataAdapterNew in DefineTicketList, so rows change
     * by editing this list and then calling a notify method; assigning a new list to the field
     * would leave the adapter on the old one.
     */
    List<TicketsObject> allTicketsList = new ArrayList<TicketsObject>();
    /**
     * Shared with NewsDataAdapter in the same way that allTicketsList is shared with the tickets
     * adapter.
     */
    List<News> newsList = new ArrayList<News>();
    TicketsDataAdapterNew ticketsDataAdapter;
    NewsDataAdapter newsDataAdapter;
    LinearLayout noNewsLayout, noTicketsLayout, dataLayout;
    ProgressBar progressBar;
    View rootView;

    TextView txtCountNew, txtCountProcessing, txtApproved, txtClosed;

    public DashBoardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again on the same fragment instance after its view is destroyed,
        // while onDestroy has not run; EventBus throws when an object registers twice, hence the
        // isRegistered guard below.
        rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
        // Register before the request is sent so the dashboard response reaches GetDashboard.
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Views must be bound before the request is sent, because the response handler uses
        // progressBar, the counters and the layouts.
        defineViews();
        getDashBoardData();

        return rootView;
    }

    private void getDashBoardData() {
        // When offline only a toast is shown: no request is sent, and the spinner and the
        // empty-state layouts keep the visibility the layout file gives them.
        if (!ConnectionDetector.isConnectingToInternet(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Empty-state views are hidden while loading so that they reappear only if the
            // response carries no items.
            noTicketsLayout.setVisibility(View.GONE);
            noNewsLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The result is not returned here; it comes back as a DashBoardEventBus event, which
            // GetDashboard handles.
            ServerRequestManager serverRequestManager = new ServerRequestManager(ServerRequestManager.GET_DASHBOARD_REQSTCODE, getContext());
            serverRequestManager.getDashBoardData(user.getCustomerId(), user.getUserId(), getLanguageId(), user.getCountryCode());
        }
    }

    private void defineViews() {

        txtCountNew = rootView.findViewById(R.id.txt_count_new);
        txtCountProcessing = rootView.findViewById(R.id.txt_count_processing);
        txtApproved = rootView.findViewById(R.id.txt_count_approved);
        txtClosed = rootView.findViewById(R.id.txt_count_closed);

        noNewsLayout = rootView.findViewById(R.id.no_news_layout);
        noTicketsLayout = rootView.findViewById(R.id.no_tickets_layout);

        dataLayout = rootView.findViewById(R.id.data_layout);
        progressBar = rootView.findViewById(R.id.progressbar);

        DefineTicketList();

        DefineNewsList();
    }

    private void DefineNewsList() {
        recyclerViewNews = rootView.findViewById(R.id.rv_news);
        recyclerViewNews.setLayoutManager(new LinearLayoutManager(getContext()));
        newsDataAdapter = new NewsDataAdapter(getContext(), newsList);
        recyclerViewNews.setAdapter(newsDataAdapter);
    }

    private void DefineTicketList() {
        recyclerViewTickets = rootView.findViewById(R.id.rv_latest_tickets);
        recyclerViewTickets.setLayoutManager(new LinearLayoutManager(getContext()));
        ticketsDataAdapter = new TicketsDataAdapterNew(getContext(), allTicketsList);
        recyclerViewTickets.setAdapter(ticketsDataAdapter);

    }

    /**
     * The spinner is hidden first so that it goes away on every outcome. Content is shown only
     * when a result exists and its error number is 0; otherwise a toast explains the failure and
     * dataLayout keeps its current visibility.
     */
    @Subscribe
    public void GetDashboard(DashBoardEventBus event) {
        progressBar.setVisibility(View.GONE);

        ResponseObject responseObject = event.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        } else {
            Result result = responseObject.getResult();
            if (result != null) {

                int errorNumber = result.getErrorNumber();
                if (errorNumber == 0) {

                    // Counters, tickets and news are filled before dataLayout is made visible, so
                    // the section appears already populated.
                    addCounts(responseObject.getDashboard());
                    addLatesttickets(responseObject.getLatestticketslist());
                    addNews(responseObject.getNewsList());
                    dataLayout.setVisibility(View.VISIBLE);

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, ErrorMessages.getGetTicketsMessage(getContext(), result), Toast.LENGTH_SHORT).show();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void addCounts(Dashboard dashboard) {
        txtCountNew.setText(dashboard.getNew());
        txtApproved.setText(dashboard.getApproved());
        txtClosed.setText(dashboard.getClosed());
        txtCountProcessing.setText(dashboard.getProcessing());
    }

    /**
     * Appends to the shared list without clearing it first; a null or empty list only shows the
     * no-news layout and leaves any existing rows in place.
     */
    private void addNews(List<News> newsList) {
        if (newsList == null || newsList.size() == 0)
            noNewsLayout.setVisibility(View.VISIBLE);
        else {
            noNewsLayout.setVisibility(View.GONE);
            this.newsList.addAll(newsList);
            newsDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows the same rule as addNews, for the latest tickets and their empty-state layout.
     */
    private void addLatesttickets(List<TicketsObject> ticketsObjectList) {
        if (ticketsObjectList == null || ticketsObjectList.size() == 0)
            noTicketsLayout.setVisibility(View.VISIBLE);
        else {
            noTicketsLayout.setVisibility(View.GONE);
            allTicketsList.addAll(ticketsObjectList);
            ticketsDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when a DeleteTicketEvent is posted; it opens a progress dialog and sends the delete
     * request, whose answer arrives as a DeleteTicketResponseEvent.
     */
    @Subscribe
    public void DeleteTicket(DeleteTicketEvent event) {
        ShowProgress(getString(R.string.cancel_ticket_dialog), getString(R.string.loading_message));
        ServerRequestManager serverRequestManager = new ServerRequestManager(ServerRequestManager.DELETE_TICKET_REQUEST_CODE, getContext());
        serverRequestManager.DeleteTicket(event.getTicketNumber(), user.getCountryCode());
    }

    @Subscribe
    public void DeleteTicketResponse(DeleteTicketResponseEvent event) {
        // The progress dialog opened in DeleteTicket is closed before any outcome is handled.
        HideProgress();
        ResponseObject responseObject = event.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        } else {
            Result result = responseObject.getResult();
            if (result != null) {

                int errorNumber = result.getErrorNumber();
                if (errorNumber == 0) {
                    // Only the first ticket with a matching number is removed. Later rows shift
                    // down, so after notifyItemRemoved the range from i is refreshed. For example,
                    // five tickets with a match at index 1 give notifyItemRemoved(1) and then
                    // notifyItemRangeChanged(1, 4).
                    for (int i = 0; i < allTicketsList.size(); i++) {
                        if (allTicketsList.get(i).getTicketNumber() == event.getTicketnumber()) {
                            allTicketsList.remove(i);
                            ticketsDataAdapter.notifyItemRemoved(i);
                            ticketsDataAdapter.notifyItemRangeChanged(i, allTicketsList.size());
                            break;
                        }
                    }
                    // The success toast follows the server's confirmation even when no row on this
                    // screen matched the number.
                    Toast.makeText(context, getString(R.string.ticket_deleted_successfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, ErrorMessages.getDeleteTicketsMessage(getContext(), result), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the subscription made in onCreateView; after this, no dashboard or delete events
        // reach the fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
