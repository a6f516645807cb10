/*
 * Binds each TicketsObject into ticket_item_new and turns row actions into EventBus posts or a
 * dialog. Binding reads the ticket's status once and uses it to choose the status label, which of
 * the cancel and rate icons show, and whether the long-press menu exists. The row's expanded state
 * is a flag stored in the TicketsObject, not in the view, so it follows the ticket when views are
 * recycled. Every handler looks its ticket up at getAdapterPosition() when the tap happens, so the
 * list must match what the adapter was last told.
 */
package com.quavitec.crm.MainScreen.Tickets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.crm.EventBusEvents.DeleteTicketEvent;
import com.quavitec.crm.EventBusEvents.ShowRatingDialogEvent;
import com.quavitec.crm.EventBusEvents.TicketRatingEvent;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.TicketsObject;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.DialogHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One row per ticket. The list is held by reference, so the caller's changes show once it calls a
 * notify method. A tap opens or closes the engineer part; in one-ticket mode it stays open.
 */
public class TicketsDataAdapterNew extends RecyclerView.Adapter<TicketsDataAdapterNew.RecyclerViewHolders> {
    /**
     * Held by reference, not copied: the click handlers and getItemCount read it live, so an
     * unnotified change makes position lookups go stale.
     */
    private List<TicketsObject> ticketsList;
    private Context context;
    /**
     * When true, every row shows its engineer part and a row tap does nothing. Rows already on
     * screen change only after they are bound again.
     */
    boolean isTicketDetail = false;

    public TicketsDataAdapterNew(Context context, List<TicketsObject> ticketsList) {
        this.ticketsList = ticketsList;
        this.context = context;
    }

    /**
     * Only sets the field. Call it before the rows are bound, or notify afterwards.
     */
    public void setTicketDetail(boolean ticketDetail) {
        isTicketDetail = ticketDetail;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item_new, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        // Status is read once and reused below for the label, both icons and the context menu, so
        // they always agree for a row.
        TicketsObject ticketsObject = ticketsList.get(position);
        int status = ticketsObject.getTicketStatus();
        holder.TicketNumber.setText(String.valueOf(ticketsObject.getTicketNumber()));
        holder.TicketTitle.setText(ticketsObject.getTicketTitle());
        holder.TicketDescription.setText(ticketsObject.getTicketDescription());
        holder.TypeName.setText(ticketsObject.getTypeName());
        holder.SystemName.setText(ticketsObject.getSystemName());
        holder.BranchName.setText(ticketsObject.getBranchName());
        holder.TicketDate.setText(ticketsObject.getTicketDate());
        holder.TicketTime.setText(ticketsObject.getTicketTime());
        holder.Status.setText(getStatusName(status));
        // A recycled row may still hold another ticket's colour, so 0 restores the layout's own.
        if (ticketsObject.getTextColorResounce() != 0)
            holder.Status.setTextColor(ContextCompat.getColor(context, ticketsObject.getTextColorResounce()));
        else
            holder.Status.setTextColor(holder.DefaultStatusColor);

        holder.EngineerName.setText(ticketsObject.getContactName());
        holder.EngineerPhone.setText(ticketsObject.getContactPhone());
        holder.EngineerEmail.setText(ticketsObject.getContactEmail());
        holder.EngineerNote.setText(ticketsObject.getRecommendation());
        holder.DataName.setText(ticketsObject.getDataName());
        // Either one-ticket mode or the ticket's own flag opens the part, so in detail mode it
        // opens regardless of the flag.
        holder.MessageLayout.setVisibility(isTicketDetail || ticketsObject.isMessageLayoutVisible() ? View.VISIBLE : View.GONE);

        // Null and empty paths both hide the photo icon, so the click handler only ever runs with
        // a non-empty path.
        holder.ImgPhoto.setVisibility(ticketsObject.getImgPath() != null && !ticketsObject.getImgPath().isEmpty() ? View.VISIBLE : View.GONE);
        // Cancel is offered only for NEW and rating only for CLOSED, so a PROCESSING or APPROVED
        // ticket shows neither icon.
        holder.ImgCancel.setVisibility(status == TicketsFragment.NEW_STATUS ? View.VISIBLE : View.GONE);
        holder.ImgRate.setVisibility(status == TicketsFragment.CLOSED_STATUS ? View.VISIBLE : View.GONE);
        // Only 0 counts as unrated; any other value shows the rated icon and, on tap, posts
        // TicketRatingEvent.
        holder.ImgRate.setImageResource(ticketsObject.getIsRate() == 0 ? R.drawable.ic_unrated : R.drawable.ic_rated);
        // Only a closed ticket can be confirmed or returned from the long-press menu.
        holder.itemView.setOnCreateContextMenuListener(status == TicketsFragment.CLOSED_STATUS ? holder : null);
    }

    /**
     * Maps the four TicketsFragment status constants to strings. Any other value gives an empty
     * label rather than an error.
     */
    private String getStatusName(int status) {
        switch (status) {
            case TicketsFragment.NEW_STATUS:
                return context.getString(R.string.ticket_status_new);
            case TicketsFragment.PROCESSING_STATUS:
                return context.getString(R.string.ticket_status_processing);
            case TicketsFragment.APPROVED_STATUS:
                return context.getString(R.string.ticket_status_approved);
            case TicketsFragment.CLOSED_STATUS:
                return context.getString(R.string.ticket_status_closed);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count follows the caller's changes once it
        // notifies.
        return ticketsList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        TextView TicketNumber, Status, TicketTitle, TicketDescription, TypeName, SystemName, BranchName, TicketDate, TicketTime;
        TextView EngineerName, EngineerPhone, EngineerEmail, EngineerNote, DataName;
        LinearLayout MessageLayout;
        ImageView ImgPhoto, ImgCancel, ImgRate;
        /**
         * The layout's own status colours, captured before any bind changes them, so a recycled
         * row can be reset when a ticket has no colour resource.
         */
        ColorStateList DefaultStatusColor;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            TicketNumber = itemView.findViewById(R.id.ticket_number);
            Status = itemView.findViewById(R.id.ticket_status);
            TicketTitle = itemView.findViewById(R.id.ticket_title);
            TicketDescription = itemView.findViewById(R.id.ticket_description);
            TypeName = itemView.findViewById(R.id.ticket_type);
            SystemName = itemView.findViewById(R.id.ticket_system);
            BranchName = itemView.findViewById(R.id.ticket_branch);
            TicketDate = itemView.findViewById(R.id.ticket_date);
            TicketTime = itemView.findViewById(R.id.ticket_time);
            MessageLayout = itemView.findViewById(R.id.message_layout);
            EngineerName = itemView.findViewById(R.id.engineer_name);
            EngineerPhone = itemView.findViewById(R.id.engineer_phone);
            EngineerEmail = itemView.findViewById(R.id.engineer_email);
            EngineerNote = itemView.findViewById(R.id.engineer_note);
            DataName = itemView.findViewById(R.id.data_name);
            ImgPhoto = itemView.findViewById(R.id.img_photo);
            ImgCancel = itemView.findViewById(R.id.img_cancel);
            ImgRate = itemView.findViewById(R.id.img_rate);
            DefaultStatusColor = Status.getTextColors();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In detail mode the part is forced open by onBindViewHolder, so flipping the
                    // flag would have no visible effect.
                    if (!isTicketDetail) {
                        TicketsObject ticketsObject = ticketsList.get(getAdapterPosition());
                        // The flag is flipped on the ticket, then notifyItemChanged rebinds the
                        // row, and onBindViewHolder applies the new visibility.
                        ticketsObject.setMessageLayoutVisible(!ticketsObject.isMessageLayoutVisible());
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
            ImgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper dialogHelper = new DialogHelper(context);
                    // The full URL is BaseActivity.getImageUrl followed directly by the stored
                    // path, with no separator added here.
                    dialogHelper.setShowImageDialog(BaseActivity.getImageUrl(context) + ticketsList.get(getAdapterPosition()).getImgPath());
                    dialogHelper.show();
                }
            });
            ImgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the ticket number is posted. The removal itself is left to whoever
                    // subscribes to DeleteTicketEvent.
                    EventBus.getDefault().post(new DeleteTicketEvent(ticketsList.get(getAdapterPosition()).getTicketNumber()));
                }
            });
            // Not rated yet: open the rating dialog for this row. Rated: show its answers.
            ImgRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TicketsObject ticketsObject = ticketsList.get(getAdapterPosition());
                    if (ticketsObject.getIsRate() == 0)
                        EventBus.getDefault().post(new ShowRatingDialogEvent(ticketsObject.getTicketNumber(), getAdapterPosition()));
                    else
                        EventBus.getDefault().post(new TicketRatingEvent(ticketsObject.getTicketNumber()));
                }
            });
        }

        /**
         * Item 1 confirms and item 2 returns. Each action view's tag is this row's position, which
         * TicketsFragment.onContextItemSelected reads.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            addContextItem(menu, 1, R.string.confirm);
            addContextItem(menu, 2, R.string.return_);
        }

        /**
         * The action view is never shown. It only carries the row position as its tag. Item order
         * equals its id, so confirm (1) sorts above return (2).
         */
        private void addContextItem(ContextMenu menu, int itemId, int titleRes) {
            View actionView = new View(context);
            // The position is taken when the menu is built, not when an item is chosen.
            actionView.setTag(getAdapterPosition());
            menu.add(Menu.NONE, itemId, itemId, titleRes).setActionView(actionView);
        }
    }
}
