/*
 * Supplies rows for a RecyclerView from a list of News items, inflating child_item for each row,
 * with a holder that keeps only the row view. The list reference given to the constructor is read
 * directly, so its current size is the item count, and changes to it appear once the owner
 * notifies the adapter.
 */
package com.quavitec.crm.MainScreen.DashBoard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.News;

import java.util.List;

public class AdapterNews extends RecyclerView.Adapter<AdapterNews.NewsViewHolder> {


    private List<News> newsList;
    private Context context;

    public AdapterNews(Context context, List<News> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {

        newsList.get(position).getNewsDesc().startsWith("http");

    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        public NewsViewHolder(View itemView) {
            super(itemView);

        }
    }
}
