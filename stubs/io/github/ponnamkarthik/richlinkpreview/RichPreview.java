/*
 * Stand-in for io.github.ponnamkarthik.richlinkpreview.RichPreview (the library is served in no
 * version). getPreview(url) fetches the page off the main thread with the served jsoup, reads
 * og:image (made absolute) and og:description (the description meta as fallback), and answers
 * onData(MetaData) or, when the page can't be had, onError(Exception), on the main looper.
 */
package io.github.ponnamkarthik.richlinkpreview;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class RichPreview {
    private final ResponseListener listener;

    public RichPreview(ResponseListener listener) {
        this.listener = listener;
    }

    public void getPreview(final String url) {
        new Thread(() -> {
            final Handler main = new Handler(Looper.getMainLooper());
            try {
                Document page = Jsoup.connect(url).timeout(15000).get();
                final MetaData data = new MetaData();
                data.setImageurl(meta(page, "meta[property=og:image]", true));
                String description = meta(page, "meta[property=og:description]", false);
                data.setDescription(description.isEmpty() ? meta(page, "meta[name=description]", false) : description);
                main.post(() -> listener.onData(data));
            } catch (final Exception e) {
                main.post(() -> listener.onError(e));
            }
        }, "RichPreview").start();
    }

    private static String meta(Document page, String query, boolean absolute) {
        Element element = page.selectFirst(query);
        if (element == null) return "";
        String value = absolute ? element.absUrl("content") : "";
        return value.isEmpty() ? element.attr("content").trim() : value;
    }
}
