/*
 * Shows a ticket's rating questions in a RecyclerView, either read-only or as an editable form
 * ending in a note and submit row. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder hands each holder to DefineQuestionLayout or
 * DefineNoteAndSuggestinLayout. Star taps write the chosen answer straight into the shared
 * ratingQuestions list, so the submit handler reads those answers without any copy. Submitting
 * first runs FieldsValidtion, then checks connectivity, and only then posts a SendRateRequestEvent
 * on the default EventBus carrying the ticket number, that same list and the note text.
 */
package com.quavitec.crm.MainScreen.Tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.quavitec.crm.EventBusEvents.RatingQuestionsValidaitonEvent;
import com.quavitec.crm.EventBusEvents.SendRateRequestEvent;
import com.quavitec.crm.R;
import com.quavitec.crm.Utilities.ConnectionDetector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionsDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller: answers are written into these objects in place, and in edit mode
     * one null entry stands for the submit row, so the list size counts it too.
     */
    private List<RatingObject> ratingQuestions;
    private Context context;
    /**
     * Passed unchanged as the ticket number in the submit event.
     */
    int TicketNumber;
    /**
     * When true, every position is bound as a question row and no star click listeners are
     * attached, so answers cannot change.
     */
    boolean onlyShow;
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they are public static but not final.
     */
    public static int QuestionLayout = 1;
    public static int NoteAndSuggestionLayout = 2;

    public QuestionsDataAdapter(Context c, List<RatingObject> questionsList, int ticketNumber,boolean onlyShow) {

        ratingQuestions = questionsList;
        context = c;
        TicketNumber = ticketNumber;
        this.onlyShow = onlyShow;
    }

    @Override
    public int getItemViewType(int position) {

        // Read-only mode answers QuestionLayout without reading the list entry.
        if (onlyShow)
            return QuestionLayout;
        else {
            // a null entry marks the note and submit row
            if (ratingQuestions.get(position) == null) {
                return NoteAndSuggestionLayout;
            } else
                return QuestionLayout;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than QuestionLayout falls through to the note layout.
        if (viewType == QuestionLayout) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_layout_new, parent, false);
            return new QuestionViewHolders(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_suggestion_layout, parent, false);
            return new NoteSuggestionViewHolders(layoutView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hold, int position) {

        // The holder's view type is the one getItemViewType gave when the holder was created,
        // which is why each cast matches the holder class that onCreateViewHolder built.
        if (hold.getItemViewType() == QuestionLayout) {
            QuestionViewHolders holder = (QuestionViewHolders) hold;
            DefineQuestionLayout(holder, position);
        } else {
            NoteSuggestionViewHolders holder = (NoteSuggestionViewHolders) hold;
            DefineNoteAndSuggestinLayout(holder);
        }

    }

    /**
     * Binds one question row; position must index a non-null entry, since its name and answer are
     * read directly.
     */
    private void DefineQuestionLayout(QuestionViewHolders holder, final int position) {
        // A null name leaves whatever text the TextView already holds.
        if (ratingQuestions.get(position).getQuestionName() != null) {
            holder.Question.setText(ratingQuestions.get(position).getQuestionName());
        }

        // Both modes reset all five stars first, because a recycled row may still show another
        // question's stars. Then answer n fills the first n stars; for example, 3 rates Poor,
        // Average and Good. An answer of 0 or outside 1 to 5 leaves all stars unrated.
        holder.PoorImage.setImageResource(R.drawable.ic_unrated);
        holder.AverageImage.setImageResource(R.drawable.ic_unrated);
        holder.GoodImage.setImageResource(R.drawable.ic_unrated);
        holder.VGoodImage.setImageResource(R.drawable.ic_unrated);
        holder.ExcellentImage.setImageResource(R.drawable.ic_unrated);
        switch (ratingQuestions.get(position).getAnswerId()){

            case 1:
                holder.PoorImage.setImageResource(R.drawable.ic_rated);
                break;
            case 2:
                holder.PoorImage.setImageResource(R.drawable.ic_rated);
                holder.AverageImage.setImageResource(R.drawable.ic_rated);
                break;
            case 3:
                holder.PoorImage.setImageResource(R.drawable.ic_rated);
                holder.AverageImage.setImageResource(R.drawable.ic_rated);
                holder.GoodImage.setImageResource(R.drawable.ic_rated);
                break;
            case 4:
                holder.PoorImage.setImageResource(R.drawable.ic_rated);
                holder.AverageImage.setImageResource(R.drawable.ic_rated);
                holder.GoodImage.setImageResource(R.drawable.ic_rated);
                holder.VGoodImage.setImageResource(R.drawable.ic_rated);
                break;
            case 5:
                holder.PoorImage.setImageResource(R.drawable.ic_rated);
                holder.AverageImage.setImageResource(R.drawable.ic_rated);
                holder.GoodImage.setImageResource(R.drawable.ic_rated);
                holder.VGoodImage.setImageResource(R.drawable.ic_rated);
                holder.ExcellentImage.setImageResource(R.drawable.ic_rated);
                break;
        }
        // Listeners are set on every bind and replace the ones from the holder's previous
        // position; each captures the position bound now.
        if (!onlyShow) {
            holder.PoorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each handler stores its answer (1 to 5) in the model and repaints the row by
                    // the same fill rule as the switch above, so the row is current without
                    // calling notifyItemChanged.
                    ratingQuestions.get(position).setAnswerId(1);
                    holder.PoorImage.setImageResource(R.drawable.ic_rated);
                    holder.AverageImage.setImageResource(R.drawable.ic_unrated);
                    holder.GoodImage.setImageResource(R.drawable.ic_unrated);
                    holder.VGoodImage.setImageResource(R.drawable.ic_unrated);
                    holder.ExcellentImage.setImageResource(R.drawable.ic_unrated);
                }
            });
            holder.AverageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ratingQuestions.get(position).setAnswerId(2);
                    holder.PoorImage.setImageResource(R.drawable.ic_rated);
                    holder.AverageImage.setImageResource(R.drawable.ic_rated);
                    holder.GoodImage.setImageResource(R.drawable.ic_unrated);
                    holder.VGoodImage.setImageResource(R.drawable.ic_unrated);
                    holder.ExcellentImage.setImageResource(R.drawable.ic_unrated);
                }
            });
            holder.GoodImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ratingQuestions.get(position).setAnswerId(3);
                    holder.PoorImage.setImageResource(R.drawable.ic_rated);
                    holder.AverageImage.setImageResource(R.drawable.ic_rated);
                    holder.GoodImage.setImageResource(R.drawable.ic_rated);
                    holder.VGoodImage.setImageResource(R.drawable.ic_unrated);
                    holder.ExcellentImage.setImageResource(R.drawable.ic_unrated);
                }
            });
            holder.VGoodImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ratingQuestions.get(position).setAnswerId(4);
                    holder.PoorImage.setImageResource(R.drawable.ic_rated);
                    holder.AverageImage.setImageResource(R.drawable.ic_rated);
                    holder.GoodImage.setImageResource(R.drawable.ic_rated);
                    holder.VGoodImage.setImageResource(R.drawable.ic_rated);
                    holder.ExcellentImage.setImageResource(R.drawable.ic_unrated);
                }
            });
            holder.ExcellentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ratingQuestions.get(position).setAnswerId(5);
                    holder.PoorImage.setImageResource(R.drawable.ic_rated);
                    holder.AverageImage.setImageResource(R.drawable.ic_rated);
                    holder.GoodImage.setImageResource(R.drawable.ic_rated);
                    holder.VGoodImage.setImageResource(R.drawable.ic_rated);
                    holder.ExcellentImage.setImageResource(R.drawable.ic_rated);
                }
            });
        }
    }

    private void DefineNoteAndSuggestinLayout(final NoteSuggestionViewHolders holder) {
        // Nothing beyond a toast happens when validation fails or no connection is found; the
        // request itself is only posted as an event from here.
        holder.BtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FieldsValidtion(holder)) {
                    if (ConnectionDetector.isConnectingToInternet(context)) {
                        // The event carries the adapter's own list, with the null submit-row
                        // marker still in it, and the note as typed, which may be empty.
                        EventBus.getDefault().post(new SendRateRequestEvent(TicketNumber, ratingQuestions, holder.mNoteAndSuggestion.getText().toString()));
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Checks entries in list order and stops at the first one still at 0. For answers [3, 0, 0]
     * followed by the null marker, it reports index 1 and returns false; an empty or fully
     * answered list returns true. Nonzero values outside 1 to 5 pass. The holder argument is not
     * read.
     */
    private Boolean FieldsValidtion(NoteSuggestionViewHolders holder) {

        for (int i = 0; i < ratingQuestions.size(); i++) {
            RatingObject object = ratingQuestions.get(i);

            // Skips the null marker that stands for the submit row.
            if (object != null) {

                if (object.getAnswerId() == 0) {
                    // Posts the list index of the unanswered question so a subscriber can react to
                    // it, then names the question in a toast built from the
                    // please_answer_validation format string.
                    EventBus.getDefault().post(new RatingQuestionsValidaitonEvent(i));
                    String valid = String.format(context.getString(R.string.please_answer_validation), object.getQuestionName());
                    Toast.makeText(context, valid, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int getItemCount() {
        // Counts the null marker as well, so the submit row gets its own position.
        return this.ratingQuestions.size();
    }

    /**
     * Caches the question text view and the five star images from question_layout_new.
     */
    public class QuestionViewHolders extends RecyclerView.ViewHolder {

        TextView Question;
        ImageView PoorImage, AverageImage, GoodImage, VGoodImage, ExcellentImage;

        public QuestionViewHolders(View itemView) {
            super(itemView);

            Question = itemView.findViewById(R.id.question_value);
            PoorImage = itemView.findViewById(R.id.poor_img);
            AverageImage = itemView.findViewById(R.id.average_img);
            GoodImage = itemView.findViewById(R.id.good_img);
            VGoodImage = itemView.findViewById(R.id.vgood_img);
            ExcellentImage = itemView.findViewById(R.id.excellent_img);

        }
    }

    /**
     * Holds the note field and submit button from note_suggestion_layout.
     */
    public class NoteSuggestionViewHolders extends RecyclerView.ViewHolder {

        TextInputEditText mNoteAndSuggestion;
        Button BtnSubmit;

        public NoteSuggestionViewHolders(View itemView) {
            super(itemView);
            BtnSubmit = itemView.findViewById(R.id.btn_submit_rate);
            mNoteAndSuggestion = itemView.findViewById(R.id.ed_notes);
        }
    }


}
