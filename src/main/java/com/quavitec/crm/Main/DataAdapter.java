/*
 * RecyclerView adapter showing DataObject items as radio buttons, with each item's chosen flag as
 * the state. onBindViewHolder copies the flag onto the button; a click leaves only the clicked
 * item chosen, posts a DataChosedEvent on the default EventBus if it was newly chosen, and redraws
 * all rows. The list is held by reference, so caller and adapter share the same objects.
 */
package com.quavitec.crm.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.crm.EventBusEvents.DataChosedEvent;
import com.quavitec.crm.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.RecyclerViewHolders> {
    private List<DataObject> mListofObjects;
    private Context context;
    /**
     * Passed unchanged into every DataChosedEvent, so subscribers can tell apart choices from
     * adapters built with different values.
     */
    String Type;
    public DataAdapter(Context context, List<DataObject> mListofObjects ,String Type) {
        this.mListofObjects = mListofObjects;
        this.context = context;
        this.Type=Type;
    }
    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
        return new RecyclerViewHolders(layoutView);
    }
    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        // With a null name, a recycled button keeps the text from its earlier row.
        if(mListofObjects.get(position).getDataName() != null){
            holder.radioButton.setText(mListofObjects.get(position).getDataName());
        }
        // Both branches are needed because holders are reused, so every row's check state must be
        // set explicitly.
        if (mListofObjects.get(position).getChoosen()) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Single selection: check the clicked item, clear the rest, and post the newly chosen one
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with items 0 to 2 and item 1 clicked, items 0 and 2 are cleared and
                // item 1 is set; clicking item 1 again posts nothing.
                for (int i =0 ; i< mListofObjects.size();i++){
                   if (i != position){
                       mListofObjects.get(i).setChoosen(false);
                   }else{
                       // The event fires only on a false-to-true change, so repeat clicks on the
                       // chosen item send no duplicate.
                       if(!mListofObjects.get(i).getChoosen()){
                           mListofObjects.get(i).setChoosen(true);
                           EventBus.getDefault().post(new DataChosedEvent(mListofObjects.get(i),Type));
                       }
                   }
                }
                // A full refresh is needed because any row's check state may have changed, not
                // just the clicked one.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears every chosen flag and redraws without posting any event, so subscribers are not told
     * the selection went away.
     */
    public void RemoveSelectedRadioButton(){
        for (int i=0;i<mListofObjects.size();i++){
            mListofObjects.get(i).setChoosen(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.mListofObjects.size();
    }
    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radiobutton);
        }
    }
}
