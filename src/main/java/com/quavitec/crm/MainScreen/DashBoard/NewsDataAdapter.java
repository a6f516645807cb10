/*
 * Shows each News item as a card with an image, a date and a collapsible description, and opens
 * the first link in the description when the card is tapped. Binding searches the description for
 * a URL with URL_REGEX. Without a URL the row is filled at once from the news fields. With a URL a
 * RichPreview request runs, and its callback fills the row from the page metadata or falls back to
 * the news fields. All filling goes through setData, which loads the image with Picasso and sets
 * up the show more/less text.
 */
package com.quavitec.crm.MainScreen.DashBoard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devs.readmoreoption.ReadMoreOption;
import com.squareup.picasso.Picasso;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.News;
import com.quavitec.crm.Utilities.BaseActivity;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDataAdapter extends RecyclerView.Adapter<NewsDataAdapter.RecyclerViewHolders> {

    private List<News> newsList;
    private Context context;
    public String URL_REGEX = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";

    public NewsDataAdapter(Context context, List<News> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new RecyclerViewHolders(v);
    }

    /**
     * Returns the first URL found in text, or null when there is none or no text. The pattern is
     * compiled again on every call.
     */
    private String getWebsiteUrl(String text) {
        if (text == null)
            return null;
        Pattern pattern = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return text.substring(matcher.start(0), matcher.end(0));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, int position) {
        // The callback runs after the preview request finishes. It is dropped when the holder has
        // been rebound to another position or removed in the meantime.
        RichPreview richPreview = new RichPreview(new ResponseListener() {
            @Override
            public void onData(MetaData metaData) {
                if (holder.getAdapterPosition() != position)
                    return;
                // The preview is used only when it has a non-empty image URL, and then its image
                // and description are shown. Otherwise the news image and the news title are
                // shown, while onError below falls back to the news description instead.
                if (metaData != null && metaData.getImageurl() != null && !metaData.getImageurl().isEmpty())
                    setData(holder, metaData.getImageurl(),
                            newsList.get(holder.getAdapterPosition()).getNewsDate(),
                            metaData.getDescription());
                else
                    setData(holder, BaseActivity.getAdsImageUrl("", newsList.get(holder.getAdapterPosition()).getNewsImage()),
                            newsList.get(holder.getAdapterPosition()).getNewsDate(),
                            newsList.get(holder.getAdapterPosition()).getNewsTitle());
            }

            @Override
            public void onError(Exception e) {
                if (holder.getAdapterPosition() != position)
                    return;
                setData(holder, BaseActivity.getAdsImageUrl("", newsList.get(holder.getAdapterPosition()).getNewsImage()),
                        newsList.get(holder.getAdapterPosition()).getNewsDate(),
                        newsList.get(holder.getAdapterPosition()).getNewsDesc());
            }
        });

        // Rows whose description holds a link are filled only when the preview callback runs; rows
        // without a link are filled here directly from the news fields.
        String url = getWebsiteUrl(newsList.get(position).getNewsDesc());
        if (url == null) {
            setData(holder, BaseActivity.getAdsImageUrl("", newsList.get(position).getNewsImage()),
                    newsList.get(position).getNewsDate(),
                    newsList.get(position).getNewsDesc());
        } else richPreview.getPreview(url);
    }

    /**
     * The image is loaded only for a non-empty URL, so otherwise the ImageView keeps whatever it
     * showed before. An empty or null description is replaced by the no_title string before it
     * goes into the collapsible text.
     */
    private void setData(RecyclerViewHolders holder, String url, String NewsDate, String description) {
        if (url != null && !url.isEmpty())
            Picasso.get().load(url).into(holder.imgNews);

        holder.txtDate.setText(NewsDate);
        // A new ReadMoreOption is built on every call, with the show more and show less labels in
        // the same fixed green and without underline.
        ReadMoreOption readMoreOption = new ReadMoreOption.Builder(context)
                .textLength(2, 1)
                .moreLabel(context.getString(R.string.show_more))
                .lessLabel(context.getString(R.string.show_less))
                .moreLabelColor(Color.parseColor("#00af37"))
                .lessLabelColor(Color.parseColor("#00af37"))
                .labelUnderLine(false)
                .build();

        if (description == null || description.isEmpty())
            description = context.getString(R.string.no_title);

        readMoreOption.addReadMoreTo(holder.txtDescription, description);

    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }


    /**
     * Holds the three views of a news_item row. The click listener is set once per holder and
     * looks up the current item at tap time, so it still matches the right item after the holder
     * is rebound.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder {

        TextView txtDate, txtDescription;
        ImageView imgNews;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtDescription = itemView.findViewById(R.id.txt_description);
            imgNews = itemView.findViewById(R.id.img_news);

            // A tap opens the first URL in the description with ACTION_VIEW. Nothing happens when
            // there is no URL or no app can open it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is being removed has no adapter position; in that case the tap
                    // is ignored rather than indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    String url = getWebsiteUrl(newsList.get(getAdapterPosition()).getNewsDesc());
                    if (url != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            context.startActivity(browserIntent);
                        } catch (ActivityNotFoundException | FileUriExposedException ignored) {
                        }
                    }
                }
            });
        }
    }
}
