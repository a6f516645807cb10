/*
 * Feeds branch names to a searchable spinner, with a placeholder row at position 0 and each branch
 * shifted down by one. getCount, getItem, getItemId, getView and getSelectedView all apply this
 * offset, reading mBranches at position - 1. The filter matches against the full backup list and
 * hands its result to publishResults. publishResults swaps mBranches and notifies, so counts and
 * positions then follow the filtered list.
 */
package com.quavitec.crm.branches;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitec.crm.R;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView;

import java.util.ArrayList;
import java.util.List;

public class AdapterBranches extends ArrayAdapter<Branches>  implements Filterable, ISpinnerSelectedView {

    /**
     * mBranches is the list currently shown, which may be filtered. mBackupBranches is the full list
     * that every filter pass starts from. Both begin as the caller's list object, so items the
     * caller adds later show up until a filter replaces mBranches.
     */
    private List<Branches> mBranches;
    private List<Branches> mBackupBranches;
    private Context mContext;
    /**
     * The single filter instance that getFilter returns to the spinner.
     */
    private StringFilter mStringFilter = new StringFilter();


    public static enum ItemViewType {
        ITEM, NO_SELECTION_ITEM
    }

    public AdapterBranches(Context context, List<Branches> branches) {
        // The ArrayAdapter's own list stays empty; every overridden method reads mBranches
        // instead.
        super(context, R.layout.view_srch_item);
        mContext = context;
        mBranches = branches;
        mBackupBranches = branches;
    }


    /**
     * Counts the placeholder row: 3 branches give 4 rows. A null list gives 0 rows, with no
     * placeholder.
     */
    public int getCount() {
        return mBranches == null ? 0 : mBranches.size() + 1;
    }

    /**
     * Position 0 is the placeholder and returns null. Position 2 returns the second branch, index
     * 1.
     */
    public Branches getItem(int position) {
        return mBranches != null && position > 0 ? mBranches.get(position - 1) : null;
    }

    public long getItemId(int position) {
        // A branch's id is its hashCode; the placeholder gets -1.
        return mBranches != null && position > 0 ? mBranches.get(position - 1).hashCode() : -1L;
    }

    /**
     * Inflates a fresh row on every call; convertView is not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        if (position == 0)  {
            row = getNoSelectionView();
        }else {
            row = View.inflate(mContext, R.layout.view_srch_item, null);
            TextView DisplayName = row.findViewById(R.id.TxtVw_DisplayName);
            DisplayName.setText(mBranches.get(position -1).get_Br_name());
        }

        return row;
    }

    /**
     * Builds the view the spinner shows for its current choice, with the same placeholder rule as
     * getView.
     */
    public View getSelectedView(int position) {
        View row;

        if (position == 0)  {
            row = getNoSelectionView();
        }else {
            row = View.inflate(mContext, R.layout.view_srch_item, null);
            TextView DisplayName = row.findViewById(R.id.TxtVw_DisplayName);
            DisplayName.setText(mBranches.get(position -1).get_Br_name());
        }

        return row;
    }

    /**
     * The placeholder row shows the R.string.search text.
     */
    public View getNoSelectionView() {
        View row = View.inflate(mContext, R.layout.view_no_list_selection_item, null);
        TextView textView = row.findViewById(R.id.TxtVw_NoSelection);
        textView.setText(mContext.getString(R.string.search));
        return row;
    }



    private class ItemView {
        public TextView mTextView;
        public ImageView mImageView;
    }

    @Override
    public Filter getFilter() {
        return mStringFilter;
    }

    public class StringFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults filterResults = new FilterResults();
            // A null or empty prefix restores the full backup list.
            if (TextUtils.isEmpty(prefix)) {
                filterResults.count = mBackupBranches.size();
                filterResults.values = mBackupBranches;

            } else {


                // We perform filtering operation
                List<Branches> nBranchesList = new ArrayList<>();
                for (Branches p : mBackupBranches) {
                    // Case-insensitive substring match: prefix "cen" keeps both "Central" and
                    // "Downtown Center". A branch with a null name throws here.
                    if (p.get_Br_name().toLowerCase().contains(prefix.toString().toLowerCase()))
                        nBranchesList.add(p);
                }

                filterResults.count = nBranchesList.size();
                filterResults.values = nBranchesList;
            }


            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // When the prefix is empty, values is the caller's backup list, so this cast needs
            // that list to be an ArrayList.
            mBranches = (ArrayList<Branches>) results.values;
            notifyDataSetChanged();
        }

    }

}
