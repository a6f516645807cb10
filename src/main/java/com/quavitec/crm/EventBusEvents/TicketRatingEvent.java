/*
 * Event payload holding a single int ticket number, with a getter and setter.
 */
package com.quavitec.crm.EventBusEvents;

public class TicketRatingEvent {
     int TicketNumber;

    public TicketRatingEvent(int ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public int getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        TicketNumber = ticketNumber;
    }

}
