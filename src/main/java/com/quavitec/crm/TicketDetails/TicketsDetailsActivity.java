/*
 * Shows one ticket's details. The base activity first opens the Realm and loads the user. onCreate
 * then inflates the layout and sets a toolbar whose back arrow finishes the activity. Finally it
 * puts a new TicketsFragment into the R.id.fragment container, passing the launching intent's
 * "TicketNo" extra into the fragment's arguments under the same key.
 */
package com.quavitec.crm.TicketDetails;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavitec.crm.MainScreen.Tickets.TicketsFragment;
import com.quavitec.crm.R;
import com.quavitec.crm.Utilities.BaseActivity;

public class TicketsDetailsActivity extends BaseActivity {
    // Defined Variables
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tickets_details_layout);
        context = this;
        DefineToolbar(getString(R.string.ticket_details));
        setTicketFragment();

    }

    private void DefineViews() {

    }
private void setTicketFragment(){
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    TicketsFragment ticketsFragment = new TicketsFragment();
    Bundle bundle = new Bundle();
    // A missing extra is stored in the bundle as null.
    bundle.putString("TicketNo",getIntent().getStringExtra("TicketNo"));
    ticketsFragment.setArguments(bundle);
    fragmentTransaction.replace(R.id.fragment, ticketsFragment);
    fragmentTransaction.commit();
}
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
