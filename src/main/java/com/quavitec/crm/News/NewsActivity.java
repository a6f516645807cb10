/*
 * Shows a scrolling list of news items fetched from the server. onCreate registers the activity on
 * the default EventBus, creates the shared newsList, wires it into the RecyclerView adapter and
 * then starts the request. The reply later arrives as a NewsEvent handled by GetNews, which hides
 * the spinner, picks the empty-state layout or a toast on failure, and appends items to that same
 * list. GetNews only appends to newsList before notifying the adapter, so the list instance must
 * exist before DefineNewsList runs and must not be replaced. onDestroy undoes the registration.
 */
package com.quavitec.crm.News;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.crm.EventBusEvents.NewsEvent;
import com.quavitec.crm.MainScreen.DashBoard.NewsDataAdapter;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.News;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsActivity extends BaseActivity {

    RecyclerView recyclerViewNews;
    List<News> newsList;
    NewsDataAdapter newsDataAdapter;
    ProgressBar progressBar;
    LinearLayout noNewsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.news_layout);

        // Registration comes before getNewsData so the activity is already a subscriber when any
        // NewsEvent is posted.
        EventBus.getDefault().register(this);

        newsList = new ArrayList<>();

        DefineToolbar(getString(R.string.news));

        DefineNewsList();

        getNewsData();
    }

    private void DefineNewsList() {
        noNewsLayout = findViewById(R.id.no_news_layout);
        progressBar = findViewById(R.id.progressbar);

        recyclerViewNews = findViewById(R.id.rv_news);
        recyclerViewNews.setLayoutManager(new LinearLayoutManager(context));
        newsDataAdapter = new NewsDataAdapter(context, newsList);

        recyclerViewNews.setAdapter(newsDataAdapter);
    }

    private void getNewsData() {
        // Without a connection no request is made and no NewsEvent will come, so apart from the
        // toast the screen keeps its layout defaults.
        if (ConnectionDetector.isConnectingToInternet(context)) {

            progressBar.setVisibility(View.VISIBLE);
            noNewsLayout.setVisibility(View.GONE);

            // Nothing is returned here; the reply is handled by GetNews when the matching
            // NewsEvent is posted.
            new ServerRequestManager(ServerRequestManager.GET_NEWS_REQSTCODE, context).getNews(user.getCustomerId(), getLanguageId(),
                    user.getCountryCode());
        } else {
            Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void GetNews(final NewsEvent event) {
        // Hiding the spinner first means every exit path below leaves it hidden.
        progressBar.setVisibility(View.GONE);
        noNewsLayout.setVisibility(View.GONE);

        ResponseObject responseObject = event.getResponseObject();
        // With no response object the empty-state layout stays hidden, unlike the later failure
        // branches, which show it.
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }

        Result result = responseObject.getResult();
        if (result == null) {
            progressBar.setVisibility(View.GONE);
            noNewsLayout.setVisibility(View.VISIBLE);
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            return;
        }

        // Any non-zero error number counts as a failure, and the server's own message is shown as
        // the toast.
        if (!(result.getErrorNumber() == 0)) {
            progressBar.setVisibility(View.GONE);
            noNewsLayout.setVisibility(View.VISIBLE);
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // A null or empty list is not an error: the empty-state layout is shown with no toast.
        if (responseObject.getNewsList() == null || responseObject.getNewsList().size() == 0) {
            noNewsLayout.setVisibility(View.VISIBLE);
            return;
        }

        noNewsLayout.setVisibility(View.GONE);

        // Items are appended rather than replacing the list, so each successful reply adds to what
        // is already shown; notifyDataSetChanged then redraws every row.
        newsList.addAll(responseObject.getNewsList());
        newsDataAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further NewsEvents from reaching the activity
        // once it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
