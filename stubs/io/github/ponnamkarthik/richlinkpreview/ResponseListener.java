/*
 * Stand-in for io.github.ponnamkarthik.richlinkpreview.ResponseListener (the library is served in
 * no version): receives RichPreview's answer on the main looper.
 */
package io.github.ponnamkarthik.richlinkpreview;

public interface ResponseListener {
    void onData(MetaData metaData);

    void onError(Exception e);
}
