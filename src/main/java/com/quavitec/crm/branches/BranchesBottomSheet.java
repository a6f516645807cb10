/*
 * Shows a bottom sheet for one branch with two actions: a call row that opens the dialer with the
 * branch's first phone number, and a directions row that starts Google Maps navigation to the
 * branch's GPS position. The branch travels in the fragment arguments under TAG, stored by the
 * two-argument constructor and read back in onViewCreated. When the number or GPS value is null or
 * empty, a short toast appears instead.
 */
package com.quavitec.crm.branches;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavitec.crm.R;

public class   BranchesBottomSheet extends BottomSheetDialogFragment {
    View rootView;
    public static final String TAG = "SheetTag";
    Branches branches;
    Context context;

    /** Used by the framework when it restores the sheet; the branch comes back from the arguments. */
    public BranchesBottomSheet() {
    }

    /**
     * Storing the branch in the arguments bundle lets it survive recreation through the
     * no-argument constructor.
     */
    public BranchesBottomSheet(Context context, Branches branches) {
        this.branches = branches;
        this.context = context;
        Bundle args = new Bundle();
        args.putSerializable(TAG, branches);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_branches , container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloads both fields here because after recreation the constructor fields are null and
        // only the arguments remain.
        branches = (Branches) requireArguments().getSerializable(TAG);
        context = requireContext();
        rootView.findViewById(R.id.ll_call_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                if (branches.get_Brn_Tel1() != null && !branches.get_Brn_Tel1().isEmpty()) {
                    Uri callUri = Uri.parse("tel:" + branches.get_Brn_Tel1());
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, callUri);
                    context.startActivity(callIntent);
                }else {
                    Toast.makeText(context, getString(R.string.no_mobile_number_found), Toast.LENGTH_SHORT).show();

                }

            }
        });
        rootView.findViewById(R.id.ll_directions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branches.get_Br_Gps() != null && !branches.get_Br_Gps().isEmpty()) {

                    // Expects two comma-separated numbers and swaps their order: "35.2,31.9"
                    // becomes q=31.9,35.2.
                    Uri navigation = Uri.parse("google.navigation:q=" + Double.parseDouble(branches.get_Br_Gps().split(",")[1]) + "," + Double.parseDouble(branches.get_Br_Gps().split(",")[0]));
                    Intent navigationIntent = new Intent(Intent.ACTION_VIEW, navigation);
                    // Restricts the intent to the Google Maps app.
                    navigationIntent.setPackage("com.google.android.apps.maps");
                    context.startActivity(navigationIntent);
                }else {
                    Toast.makeText(context, getString(R.string.gps_not_found), Toast.LENGTH_SHORT).show();

                }

            }
        });

    }
}
