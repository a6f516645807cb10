/*
 * Stand-in for gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner (the library is served
 * in no version), built in code. The closed spinner shows the adapter's getSelectedView(position),
 * or getNoSelectionView() before a choice. A tap opens a dialog (android.app.Dialog) with a search
 * field (id android.R.id.edit) over a ListView of the adapter's rows (id android.R.id.list). Typed
 * text goes to the adapter's Filter. A tap on a row sets the selection, closes the dialog and
 * calls onItemSelected(view, position, id); getSelectedItem() is then the adapter's item there.
 */
package gr.escsoft.michaelprimez.searchablespinner;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

public class SearchableSpinner extends FrameLayout {
    private ListAdapter adapter;
    private OnItemSelectedListener listener;
    private int selected = -1;
    private Dialog dialog;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> open());
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selected = -1;
        showSelection();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The adapter's item at the chosen position, or null before a choice. */
    public Object getSelectedItem() {
        return adapter == null || selected < 0 || selected >= adapter.getCount() ? null : adapter.getItem(selected);
    }

    private void open() {
        if (adapter == null) return;
        Context c = getContext();
        LinearLayout content = new LinearLayout(c);
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(c);
        search.setId(android.R.id.edit);
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                if (adapter instanceof Filterable) ((Filterable) adapter).getFilter().filter(s.toString());
            }
        });
        content.addView(search, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(c);
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(view, position, id));
        content.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(c);
        dialog.setContentView(content);
        dialog.show();
    }

    private void choose(View view, int position, long id) {
        selected = position;
        if (dialog != null) dialog.dismiss();
        dialog = null;
        showSelection();
        if (listener != null) listener.onItemSelected(view, position, id);
    }

    private void showSelection() {
        removeAllViews();
        if (!(adapter instanceof ISpinnerSelectedView)) return;
        ISpinnerSelectedView views = (ISpinnerSelectedView) adapter;
        addView(selected < 0 ? views.getNoSelectionView() : views.getSelectedView(selected));
    }
}
