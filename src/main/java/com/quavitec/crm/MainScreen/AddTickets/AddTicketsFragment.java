/*
 * Builds a support-ticket form that collects a service type, a branch, a branch system, contact
 * text fields and an optional photo, then sends them to the server. onCreateView wires the views,
 * restores any saved state, fills the fixed service list and asks the server for branches. Server
 * replies arrive as MainEventBus events in GetDataResponse, which fills the branch spinner, then
 * the system spinner, or confirms a sent ticket. Picking a branch, or a service once a branch
 * exists, empties the system list and requests systems for that branch and service pair. The
 * chosen photo lives as a Base64 string in ImageBase64, which both the submit request and the
 * saved instance state read.
 */
package com.quavitec.crm.MainScreen.AddTickets;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.quavitec.crm.EventBusEvents.MainEventBus;
import com.quavitec.crm.EventBusEvents.OpenTicketsFragmentEvent;
import com.quavitec.crm.Main.DataObject;
import com.quavitec.crm.R;
import com.quavitec.crm.ServerConnection.Branch;
import com.quavitec.crm.ServerConnection.BranchSystem;
import com.quavitec.crm.ServerConnection.ResponseObject;
import com.quavitec.crm.ServerConnection.Result;
import com.quavitec.crm.ServerConnection.ServerRequestManager;
import com.quavitec.crm.Utilities.BaseActivity;
import com.quavitec.crm.Utilities.BaseFragment;
import com.quavitec.crm.Utilities.ConnectionDetector;
import com.quavitec.crm.Utilities.ErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that owns the ticket form; it subscribes to the default EventBus from onCreateView
 * until onDestroy so it can receive server replies.
 */
public class AddTicketsFragment extends BaseFragment {
    View rootView;
    Spinner spService, spBranch, spSystem;
    TextInputEditText edName, edPhoneNumber, edJob, edSubject, edDescription;
    RelativeLayout serviceHeaderLayout, ticketDetailHeaderLayout;
    LinearLayout serviceDetailLayout, ticketsDetailLayout;
    ImageView imgServiceArrow, imgTicketsArrow, imgPicture, imgRemove;
    /**
     * Bundle keys shared by onSaveInstanceState and checkSavedFragementState; a key changed in one
     * place must change in the other or that value is silently lost on restore.
     */
    String NAME_TAG = "Name";
    String MOBILE_TAG = "Mobile";
    String JOB_TAG = "JOB";
    String SUBJECT_TAG = "SUBJECT";
    String DESCRIPTION_TAG = "DESCRIPTION";
    String IMAGE_TAG = "IMAGE";
    String SERVICE_TAG = "SERVICE";
    String BRANCH_TAG = "BRANCH";
    String SYSTEM_TAG = "SYSTEM";
    /**
     * Ids restored from saved state, with 0 meaning nothing to restore; the spinner setup methods
     * read them to reselect the earlier choice once each list is filled.
     */
    int serviceid, branchid, systemid;

    /**
     * Request type strings matched case-insensitively against MainEventBus.getRequestType in
     * GetDataResponse to decide which reply has arrived.
     */
    public static String BRANCH_TYPE = "branch";
    public static String SYSTEM_TYPE = "system";
    public static String SEND_TICKET = "sendTicket";
    public static String GET_ADS = "getAds";
    public static String SERVICE_TYPE = "service";
    //image request codes
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    public static final int GET_IMAGE_FROM_GALLERY = 3;
    /**
     * Base64 text of the current photo, or null when there is none; sent as is with the ticket.
     */
    String ImageBase64;
    //ticket fields
    String Name = "", PhoneNumber = "", Job = "", Title = "", Description = "";


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_ticket_fragment, container, false);
        // A retained instance is kept across configuration changes, so fields such as ImageBase64
        // and the ids survive alongside the Bundle, and onDestroy is not called on rotation.
        setRetainInstance(true);
        // The guard matters because a retained instance re-runs onCreateView while still
        // registered, and registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Order matters: every later step needs the view fields, restore must set serviceid before
        // defineSpinner reselects it, and setTicketDetailsData runs last, so a non-null user name
        // or mobile number replaces the restored text.
        defineViews();
        checkSavedFragementState(savedInstanceState);
        defineSpinner();
        setonClickListner();
        getBranches();
        setTicketDetailsData();
        return rootView;
    }

    /**
     * Restores the form from a non-null Bundle; getInt defaults to 0, which matches the "nothing
     * to restore" value the spinner methods check.
     */
    private void checkSavedFragementState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            edName.setText(savedInstanceState.getString(NAME_TAG));
            edPhoneNumber.setText(savedInstanceState.getString(MOBILE_TAG));
            edJob.setText(savedInstanceState.getString(JOB_TAG));
            edSubject.setText(savedInstanceState.getString(SUBJECT_TAG));
            edDescription.setText(savedInstanceState.getString(DESCRIPTION_TAG));
            edName.setText(savedInstanceState.getString(NAME_TAG));
            serviceid = savedInstanceState.getInt(SERVICE_TAG, 0);
            branchid = savedInstanceState.getInt(BRANCH_TAG, 0);
            systemid = savedInstanceState.getInt(SYSTEM_TAG, 0);
            // The image string is decoded only when present and non-empty, because Base64 text of
            // an empty or absent image cannot yield a bitmap.
            if ((savedInstanceState.getString(IMAGE_TAG) != null) && (!savedInstanceState.getString(IMAGE_TAG).isEmpty())) {
                byte[] decodedString = Base64.decode(savedInstanceState.getString(IMAGE_TAG), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                setImage(decodedByte);
            }
            // Both sections are expanded so that restored content is visible straight away.
            ticketsDetailLayout.setVisibility(View.VISIBLE);
            serviceDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The branch and system fields are written first and then overwritten by the live spinner
        // choice when one exists, so if the server lists have not arrived yet, the previously
        // restored ids still survive another rotation.
        outState.putString(NAME_TAG, edName.getText().toString());
        outState.putString(MOBILE_TAG, edPhoneNumber.getText().toString());
        outState.putString(JOB_TAG, edJob.getText().toString());
        outState.putString(SUBJECT_TAG, edSubject.getText().toString());
        outState.putString(DESCRIPTION_TAG, edDescription.getText().toString());
        outState.putString(IMAGE_TAG, ImageBase64);
        outState.putInt(BRANCH_TAG, branchid);
        outState.putInt(SYSTEM_TAG, systemid);
        if (spService.getSelectedItem() != null) {
            // The cast holds because every adapter built in this class is filled only with
            // DataObject items.
            int serviceId = ((DataObject) spService.getSelectedItem()).getDataId();
            outState.putInt(SERVICE_TAG, serviceId);
        }
        if (spBranch.getSelectedItem() != null) {
            int branchId = ((DataObject) spBranch.getSelectedItem()).getDataId();
            outState.putInt(BRANCH_TAG, branchId);
        }
        if (spSystem.getSelectedItem() != null) {
            int systemId = ((DataObject) spSystem.getSelectedItem()).getDataId();
            outState.putInt(SYSTEM_TAG, systemId);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Prefills contact fields from the fragment's user, skipping null values so restored or typed
     * text is kept in that case.
     */
    private void setTicketDetailsData() {
        if (user.getUserName() != null)
            edName.setText(user.getUserName());
        if (user.getMobileNumber() != null)
            edPhoneNumber.setText(user.getMobileNumber());
    }

    private void defineViews() {
        edName = rootView.findViewById(R.id.ed_name);
        edJob = rootView.findViewById(R.id.ed_job);
        edPhoneNumber = rootView.findViewById(R.id.ed_number);
        edSubject = rootView.findViewById(R.id.ed_subject);
        edDescription = rootView.findViewById(R.id.ed_description);
        spService = rootView.findViewById(R.id.sp_service);
        spBranch = rootView.findViewById(R.id.sp_branch);
        spSystem = rootView.findViewById(R.id.sp_system);
        serviceHeaderLayout = rootView.findViewById(R.id.service_header_layout);
        serviceDetailLayout = rootView.findViewById(R.id.service_detail_layout);
        imgServiceArrow = rootView.findViewById(R.id.service_arrow);
        ticketDetailHeaderLayout = rootView.findViewById(R.id.tickets_header_layout);
        ticketsDetailLayout = rootView.findViewById(R.id.ticket_detail_layout);
        imgTicketsArrow = rootView.findViewById(R.id.tickets_arrow);
        imgPicture = rootView.findViewById(R.id.img_picture);
        imgRemove = rootView.findViewById(R.id.img_remove);

    }

    /**
     * Attaches the click handlers for photo removal, the two collapsible sections, the photo
     * picker and submit.
     */
    private void setonClickListner() {
        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the Base64 string here means a ticket submitted afterwards carries no
                // image.
                setImagebase64(null);
                imgPicture.setImageBitmap(null);
                imgPicture.setImageResource(0);
                imgRemove.setVisibility(View.GONE);

            }
        });
        // Each header toggles its section between VISIBLE and GONE and swaps the arrow icon to
        // match.
        serviceHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceDetailLayout.getVisibility() == View.VISIBLE) {
                    serviceDetailLayout.setVisibility(View.GONE);
                    imgServiceArrow.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    serviceDetailLayout.setVisibility(View.VISIBLE);
                    imgServiceArrow.setImageResource(R.drawable.ic_arrow_up_);

                }
            }
        });
        ticketDetailHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketsDetailLayout.getVisibility() == View.VISIBLE) {
                    ticketsDetailLayout.setVisibility(View.GONE);
                    imgTicketsArrow.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    ticketsDetailLayout.setVisibility(View.VISIBLE);
                    imgTicketsArrow.setImageResource(R.drawable.ic_arrow_up_);
                }
            }
        });
        // Tapping the image area starts the permission check, which leads to the camera or gallery
        // dialog.
        rootView.findViewById(R.id.image_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckPermissions();
            }
        });
        rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit path checks connectivity first, then validation; the progress dialog
                // shown here is hidden in GetDataResponse when the reply event arrives.
                if (ConnectionDetector.isConnectingToInternet(context)) {
                    if (FieldValidation()) {
                        ShowProgress(getString(R.string.sending_tickets), getString(R.string.loading_message));
                        ServerRequestManager manager = new ServerRequestManager(ServerRequestManager.SEND_TICKET_REQUEST_CODE, context);
                        // These casts cannot meet null: FieldValidation has already rejected an
                        // empty branch or system choice, and the service spinner always holds its
                        // four fixed items.
                        int service = ((DataObject) spService.getSelectedItem()).getDataId();
                        int branch = ((DataObject) spBranch.getSelectedItem()).getDataId();
                        int system = ((DataObject) spSystem.getSelectedItem()).getDataId();
                        // Name, PhoneNumber, Job, Title and Description were trimmed and stored by
                        // FieldValidation just before, so this call sends the trimmed values
                        // rather than the raw field text.
                        manager.SendTicket(getLanguageId(),
                                user.getCustomerId(), user.getUserId(), branch, service, system,
                                Name, PhoneNumber, Job, Title, Description, user.getCountryCode(), ImageBase64);
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void defineSpinner() {
        defineServiceSpinner();
    }

    /**
     * Shared adapter factory for all three spinners: every row is enabled and dropdown rows are
     * drawn with black text.
     */
    private ArrayAdapter<Object> getSpinnerAdapter() {
        ArrayAdapter<Object> dataAdapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public View getDropDownView(int position,
                                        View convertView, ViewGroup parent) {
                View spinnerview = super.getDropDownView(position, convertView,
                        parent);
                TextView tv = (TextView) spinnerview;
                tv.setTextColor(Color.BLACK);
                return spinnerview;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }

    /**
     * Fills the service spinner with four fixed entries whose ids 1 to 4 match their positions 0
     * to 3, which is what lets a saved id be turned back into a position.
     */
    private void defineServiceSpinner() {
        ArrayAdapter<Object> dataAdapter = getSpinnerAdapter();
        DataObject data = new DataObject();
        data.setDataName(getString(R.string.add_maintance));
        data.setDataId(1);
        dataAdapter.add(data);

        DataObject data2 = new DataObject();
        data2.setDataName(getString(R.string.add_consultation));
        data2.setDataId(2);
        dataAdapter.add(data2);

        DataObject data3 = new DataObject();
        data3.setDataName(getString(R.string.renew_maintenance));
        data3.setDataId(3);
        dataAdapter.add(data3);

        DataObject data4 = new DataObject();
        data4.setDataName(getString(R.string.add_new_point));
        data4.setDataId(4);
        dataAdapter.add(data4);

        spService.setAdapter(dataAdapter);
        spService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                DataObject data = ((DataObject) spService.getSelectedItem());
                // Systems depend on both service and branch, so a request is made only once a
                // branch exists; passing null first empties the system spinner so an old system
                // cannot be submitted while the new list is pending.
                if (spBranch.getSelectedItem() != null) {
                    defineSystemSpinner(null);
                    getSystem(data.getDataId(), ((DataObject) spBranch.getSelectedItem()).getDataId());
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Because ids and positions are offset by one, a saved serviceid of 3 selects position 2,
        // the renew maintenance entry.
        if ((serviceid != 0)) {
            spService.setSelection(serviceid - 1);
        }
    }

    /**
     * Rebuilds the branch spinner from the server list, using each branch number as the item id; a
     * null list gives an empty spinner.
     */
    private void defineBranchSpinner(List<Branch> branches) {
        ArrayAdapter<Object> dataAdapter = getSpinnerAdapter();
        if (branches != null) {
            for (Branch branch : branches) {
                DataObject data = new DataObject();
                data.setDataName(branch.getBranchName());
                data.setDataId(branch.getBranchNumber());
                dataAdapter.add(data);
            }
        }
        spBranch.setAdapter(dataAdapter);
        spBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                DataObject data = ((DataObject) spBranch.getSelectedItem());
                DataObject service = ((DataObject) spService.getSelectedItem());

                // Each branch choice clears the system list and requests systems for the current
                // service and this branch; the service cast is non-null since that spinner always
                // has items.
                defineSystemSpinner(null);
                getSystem(service.getDataId(), data.getDataId());
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Reselects the saved branch by searching for a matching branch number; if none matches,
        // the spinner keeps its default position.
        if ((branchid != 0)) {
            if ((branches != null)&&(branches.size()>0)){
            for (int i = 0; i < branches.size(); i++) {
                if (branches.get(i).getBranchNumber() == branchid){
                    spBranch.setSelection(i);
                    break;
                }
            }}
        }
    }

    /**
     * Rebuilds the system spinner from a server list, or empties it when given null; the listener
     * does nothing because submit reads the selected item directly.
     */
    private void defineSystemSpinner(List<BranchSystem> branchSystems) {
        ArrayAdapter<Object> dataAdapter = getSpinnerAdapter();
        if (branchSystems != null) {
            for (BranchSystem branchSystem : branchSystems) {
                DataObject data = new DataObject();
                data.setDataName(branchSystem.getSystemName());
                data.setDataId(branchSystem.getSystemId());
                dataAdapter.add(data);
            }}
            spSystem.setAdapter(dataAdapter);
            spSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // Reselects the saved system by matching system ids, so for example a saved systemid
            // found at index 2 selects position 2.
            if ((systemid != 0)) {
                if((branchSystems != null)&&(branchSystems.size()>0)){
                for (int i = 0; i < branchSystems.size(); i++) {
                    if (branchSystems.get(i).getSystemId() == systemid){
                        spSystem.setSelection(i);
                        break;
                    }
                }}
            }
        }

    /**
     * Sends the branch request; the reply comes back later as a MainEventBus event of type
     * "branch", handled in GetDataResponse.
     */
    private void getBranches() {
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            ServerRequestManager requestManager = new ServerRequestManager(ServerRequestManager.GET_BRANCHES_REQUEST_CODE, context);
            requestManager.GetBranches(user.getCustomerId(), user.getUserId(), getLanguageId(), user.getCountryCode());

        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the systems request for one branch and service; the reply comes back as an event of
     * type "system", so the spinner fills only once it arrives.
     */
    private void getSystem(int serviceId, int branchId) {
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            ServerRequestManager requestManager = new ServerRequestManager(ServerRequestManager.GET_SYSTEMS_REQUEST_CODE, context);

            requestManager.GetSystemsForBranch(user.getCustomerId(), user.getUserId(), branchId, serviceId, user.getCountryCode(), getLanguageId());

        } else {
            Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles every server reply: HideProgress runs for each event, a null response or null result
     * shows a generic error toast, an error number of 0 routes the payload by request type, and
     * any other number shows the matching ErrorMessages text in an alert.
     */
    @Subscribe
    public void GetDataResponse(MainEventBus eventBus) {
        HideProgress();
        ResponseObject responseObject = eventBus.getResponseObject();
        if (responseObject == null) {
            Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        } else {
            Result result = responseObject.getResult();
            if (result != null) {
                if (result.getErrorNumber() == 0) {
                    if (eventBus.getRequestType().equalsIgnoreCase(BRANCH_TYPE))
                        defineBranchSpinner(responseObject.getBranchList());
                    if (eventBus.getRequestType().equalsIgnoreCase(SYSTEM_TYPE))
                        defineSystemSpinner(responseObject.getBranchSystems());
                    if (eventBus.getRequestType().equalsIgnoreCase(SEND_TICKET)) {
                        Toast.makeText(context, getString(R.string.ticket_sent), Toast.LENGTH_SHORT).show();
                        // After a successful send, posts OpenTicketsFragmentEvent on the default
                        // bus for whichever subscriber reacts to it.
                        EventBus.getDefault().post(new OpenTicketsFragmentEvent());
                    }
                    if (eventBus.getRequestType().equalsIgnoreCase(GET_ADS)) {

                    }
                } else {
                    if (eventBus.getRequestType().equalsIgnoreCase(BRANCH_TYPE))
                        BaseActivity.ShowErrorAlertMessage(ErrorMessages.getBranchMessages(context, result), context);
                    if (eventBus.getRequestType().equalsIgnoreCase(SYSTEM_TYPE))
                        BaseActivity.ShowErrorAlertMessage(ErrorMessages.getSystemMessages(context, result), context);
                    if (eventBus.getRequestType().equalsIgnoreCase(SEND_TICKET))
                        BaseActivity.ShowErrorAlertMessage(ErrorMessages.getSendTicketMessages(context, result), context);
                    if (eventBus.getRequestType().equalsIgnoreCase(GET_ADS)) {

                    }
                }
            } else {
                Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                if (eventBus.getRequestType().equalsIgnoreCase(GET_ADS)) {

                }
            }
        }
    }

    /**
     * The photo dialog opens directly only when storage write permission is already held;
     * otherwise a request is made with code 32, and onRequestPermissionsResult opens the dialog if
     * it is granted.
     */
    private void CheckPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    32);
        } else {
            ShowMediaDialog();
        }

    }

    /**
     * Dialog item positions 0 and 1 follow the order of the items array, so reordering the strings
     * would also require swapping the switch cases.
     */
    private void ShowMediaDialog() {
        CharSequence[] items = {context.getString(R.string.take_photo),
                context.getString(R.string.choose_gallery_photo)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takePhotoFromCamera();
                        break;
                    case 1:
                        choosePhotoFromGallary();
                        break;
                }
            }
        });
        builder.show();
    }

    private void choosePhotoFromGallary() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GET_IMAGE_FROM_GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Shows the bitmap, reveals the remove button and refreshes ImageBase64 so the preview and the
     * submitted image stay in step.
     */
    private void setImage(Bitmap selectedImage) {
        imgPicture.setImageBitmap(selectedImage);
        imgRemove.setVisibility(View.VISIBLE);
        setImagebase64(selectedImage);
    }

    /**
     * Gallery results are loaded as a full bitmap through the content resolver, and a read failure
     * is logged without changing the current image; camera results take the bitmap returned in the
     * "data" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), contentURI);
                    setImage(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            setImage(imageBitmap);

        }

    }

    /**
     * Encodes the bitmap as PNG bytes and then Base64 text, or clears the field when given null.
     */
    private void setImagebase64(Bitmap imageBitmap) {
        if (imageBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
            byte[] imageBytes = baos.toByteArray();
            ImageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } else {
            ImageBase64 = null;
        }
    }

    /**
     * Only request code 32 is handled, and only a granted first result opens the dialog; a denial
     * or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 32) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ShowMediaDialog();
                }
            }
        }
    }

    /**
     * Checks branch, then system, then each text field in order, stopping at the first failure,
     * expanding the section that holds it and, for text, showing the error on that field; for
     * example a name of only spaces trims to length 0 and fails on the name.
     */
    private Boolean FieldValidation() {
        if (spBranch.getSelectedItem() == null) {
            Toast.makeText(context, getString(R.string.choose_branch), Toast.LENGTH_SHORT).show();
            serviceDetailLayout.setVisibility(View.VISIBLE);
            return false;
        }
        if (spSystem.getSelectedItem() == null) {
            Toast.makeText(context, getString(R.string.choose_system), Toast.LENGTH_SHORT).show();
            serviceDetailLayout.setVisibility(View.VISIBLE);
            return false;
        }

        // The trimmed values are stored in fields because the submit handler reads them after this
        // returns true, so validation must run before SendTicket.
        Name = edName.getText().toString().trim();
        PhoneNumber = edPhoneNumber.getText().toString().trim();
        Job = edJob.getText().toString().trim();
        Title = edSubject.getText().toString().trim();
        Description = edDescription.getText().toString().trim();

        if (Name.length() == 0) {
            ticketsDetailLayout.setVisibility(View.VISIBLE);
            edName.setError(getString(R.string.name_empty));
            edName.requestFocus();
            return false;
        }

        if (PhoneNumber.length() == 0) {
            ticketsDetailLayout.setVisibility(View.VISIBLE);
            edPhoneNumber.setError(getString(R.string.phonenumber_empty));
            edPhoneNumber.requestFocus();
            return false;
        }
        if (Job.length() == 0) {
            ticketsDetailLayout.setVisibility(View.VISIBLE);
            edJob.setError(getString(R.string.job_empty));
            edJob.requestFocus();
            return false;
        }
        if (Title.length() == 0) {
            ticketsDetailLayout.setVisibility(View.VISIBLE);
            edSubject.setError(getString(R.string.title_empty));
            edSubject.requestFocus();
            return false;
        }
        if (Description.length() == 0) {
            ticketsDetailLayout.setVisibility(View.VISIBLE);
            edDescription.setError(getString(R.string.decription_empty));
            edDescription.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Unregistering here rather than when the view is destroyed keeps the subscription across view
     * recreation of the retained instance, which the isRegistered guard in onCreateView relies on.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
