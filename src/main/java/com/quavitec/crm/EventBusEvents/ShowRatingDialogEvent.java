/*
 * Event payload carrying a ticket number and that ticket's position in a list, so a subscriber can
 * find the row as well as identify the ticket.
 */
package com.quavitec.crm.EventBusEvents;

public class ShowRatingDialogEvent {
    int TicketNumber;
    /**
     * The constructor parameter of the same name shadows this field, hence the this. prefix there.
     */
    int TicketPostionInList;
    public ShowRatingDialogEvent(int ticketNumber,int TicketPostionInList) {
        TicketNumber = ticketNumber;
        this.TicketPostionInList=TicketPostionInList;
    }

    public int getTicketPostionInList() {
        return TicketPostionInList;
    }

    public void setTicketPostionInList(int ticketPostionInList) {
        TicketPostionInList = ticketPostionInList;
    }

    public int getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        TicketNumber = ticketNumber;
    }

}
