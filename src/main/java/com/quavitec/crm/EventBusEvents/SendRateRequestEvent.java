/*
 * Event payload bundling a ticket number, a list of RatingObject answers and a free-text note,
 * gathered together for rating that ticket. The constructor stores the list reference as passed
 * rather than a copy, so later changes to the caller's list show up in the event.
 */
package com.quavitec.crm.EventBusEvents;

import com.quavitec.crm.MainScreen.Tickets.RatingObject;

import java.util.List;

public class SendRateRequestEvent {
    int TicketNumber;
    private List<RatingObject> ratingQuestions;
     String RateNotes;

    public SendRateRequestEvent( int ticketNumber,List<RatingObject> ratingQuestions,String rateNotes) {
        TicketNumber = ticketNumber;
        this.ratingQuestions = ratingQuestions;
        RateNotes=rateNotes;
    }

    public int getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public List<RatingObject> getRatingQuestions() {
        return ratingQuestions;
    }

    public void setRatingQuestions(List<RatingObject> ratingQuestions) {
        this.ratingQuestions = ratingQuestions;
    }

    public String getRateNotes() {
        return RateNotes;
    }

    public void setRateNotes(String rateNotes) {
        RateNotes = rateNotes;
    }
}
