/*
 * Turns the error number in a server Result into text for the user, with one static method per
 * kind of request. Each method switches on getErrorNumber and mostly returns a localized string
 * resource. Numbers 10 and 100 pass the server's own message through unchanged. Any unlisted
 * number gives the generic error text, except in getCheckCstAcc. The same number means different
 * things per request, so the caller must use the method that matches its call.
 */
package com.quavitec.crm.Utilities;

import android.content.Context;

import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.Result;

public class ErrorMessages {
    /**
     * Login: 1 wrong customer number, 2 no such user, 3 disabled user, 4 wrong password, 6 device
     * tied to another account. Number 5 has no case and gives the generic error.
     */
    public static String getLoginMessage(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.customer_num_incorrect);
                break;
            case 2:
                message = con.getString(R.string.no_user_exist);
                break;
            case 3:
                message = con.getString(R.string.user_disabled);
                break;
            case 4:
                message = con.getString(R.string.wrong_password);
                break;
            case 6:
                message = con.getString(R.string.device_found_another_account);
                break;
            case 10:
                // Both 10 and 100 return the server's message, so its wording and language come
                // from the server.
                message = result.getErrorMessage();
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        // Every branch of the switch assigns message, so the empty start value is never returned.
        return message;
    }

    /**
     * Branches: 1 no data, 2 no privilege for the branch; 3, for example, gives the generic error.
     */
    public static String getBranchMessages(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.no_data_found);
                break;
            case 2:
                message = con.getString(R.string.no_priv_branch);
                break;

            case 10:
                message = result.getErrorMessage();
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        return message;
    }

    /**
     * Systems: 1 to 4 each have their own text; 5 to 9 fall to the generic error.
     */
    public static String getSystemMessages(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.no_priv_for_branc_system);
                break;
            case 2:
                message = con.getString(R.string.no_sys_foound_branch);
                break;

            case 3:
                message = con.getString(R.string.system_is_on_mainta_contract);
                break;
            case 4:
                message = con.getString(R.string.no_system_found);
                break;
            case 10:
                message = result.getErrorMessage();
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        return message;
    }

    /**
     * Sending a ticket: 1 to 3 reuse the login texts for customer number, missing user and
     * disabled user, and 13 and 18 share the ticket-events text. Numbers 7 to 9 and 14 to 16 have
     * no case and give the generic error.
     */
    public static String getSendTicketMessages(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.customer_num_incorrect);
                break;
            case 2:
                message = con.getString(R.string.no_user_exist);
                break;
            case 3:
                message = con.getString(R.string.user_disabled);
                break;
            case 4:
                message = con.getString(R.string.no_privileg_for_branch);
                break;
            case 5:
                message = con.getString(R.string.no_privileg_for_branch_system);
                break;
            case 6:
                message = con.getString(R.string.ticket_already_exist);
                break;
            case 10:
                message = result.getErrorMessage();
                break;
            case 11:
                message = con.getString(R.string.error_saveing_contact);
                break;
            case 12:
                message = con.getString(R.string.error_saveing_ticket_info);
                break;
            case 13:
                message = con.getString(R.string.error_saveing_ticket_events);
                break;
            case 17:
                message = con.getString(R.string.error_saveing_ticket_rqst);
                break;
            case 18:
                message = con.getString(R.string.error_saveing_ticket_events);
                break;


            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        return message;
    }

    /**
     * Fetching tickets: only 1, no tickets found, has its own text.
     */
    public static String getGetTicketsMessage(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.no_tickets_found);
                break;
            case 10:
                message = result.getErrorMessage();
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        return message;
    }

    /**
     * Deleting: 2 and 3 give the same delete-error text, while 1 and 4 have separate texts.
     */
    public static String getDeleteTicketsMessage(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.cannot_delete_ticket);
                break;
            case 2:
                message = con.getString(R.string.error_delete_ticket);
                break;
            case 3:
                message = con.getString(R.string.error_delete_ticket);
                break;
            case 4:
                message = con.getString(R.string.cannot_delete_);
                break;
            case 10:
                message = result.getErrorMessage();
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        return message;
    }

    /**
     * Rating: 1 and 3 both give the submit-error text; 2 means a rating already exists.
     */
    public static String getSendRateMessage(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.rate_submit_error);
                break;
            case 2:
                message = con.getString(R.string.rate_already_exist);
                break;
            case 3:
                message = con.getString(R.string.rate_submit_error);
                break;

            case 10:
                message = result.getErrorMessage();
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        return message;
    }

    /**
     * Signing out: 1 means the device entry could not be deleted.
     */
    public static String getSignOutMessage(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.error_delete_device);
                break;
            case 10:
                message = result.getErrorMessage();
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                message = con.getString(R.string.error_occured);
                break;


        }

        return message;
    }
    /**
     * Checking a customer account: 1 to 4 report an existing or newly created account and whether
     * details went by mobile or email. Numbers 5 to 9 and 11 to 13 report invalid input,
     * mismatches or sending and saving problems.
     */
    public static String getCheckCstAcc(Context con, Result result) {
        String message = "";
        switch (result.getErrorNumber()) {
            case 1:
                message = con.getString(R.string.have_prev_acc_data_sent_to_mobile);
                break;
            case 2:
                message = con.getString(R.string.have_prev_acc_data_sent_to_email);
                break;
            case 3:
                message = con.getString(R.string.account_is_Created_sent_mobile);
                break;
            case 4:
                message = con.getString(R.string.account_is_Created_sent_email);
                break;
            case 5:
                message = con.getString(R.string.invalid_mobile_no);
                break;
            case 6:
                message = con.getString(R.string.invalid_email);
                break;
            case 7:
                message = con.getString(R.string.mobile_no_mismatch_contact_cstm_service);
                break;
            case 8:
                message = con.getString(R.string.email_mismatch_contact_cstm_service);
                break;
            case 9:
                message = con.getString(R.string.enter_email);
                break;
            case 10:
                message = result.getErrorMessage();
                break;
            case 11:
                message = con.getString(R.string.error_in_sending_data_contact_cstm_serve);
                break;
            case 12:
                message = con.getString(R.string.account_is_with_other_mobile);
                break;
            case 13:
                message = con.getString(R.string.error_in_saveing_data);
                break;
            case 100:
                message = result.getErrorMessage();
                break;
            default:
                // Unlike the other methods, an unlisted number returns the server's message, so 14
                // yields whatever text the Result carries.
                message = result.getErrorMessage();
                break;


        }

        return message;
    }
}
