package com.quavitec.crm.EventBusEvents;

/**
 * Carries the list position of the first question left unanswered.
 */
public class RatingQuestionsValidaitonEvent {
     int Position;

    public RatingQuestionsValidaitonEvent(int position) {
        Position = position;
    }

    public int getPosition() {
        return Position;
    }

}
