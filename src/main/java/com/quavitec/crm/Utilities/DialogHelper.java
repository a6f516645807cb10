/*
 * A dialog that shows one image from a URL across the full screen width, with a close button.
 * setShowImageDialog sets the title-less layout, widens the window, starts the image load and
 * wires the close button; the caller then shows the dialog.
 */
package com.quavitec.crm.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.quavitec.crm.R;

public class DialogHelper extends Dialog {
    Context context;
    public DialogHelper(Context context) {
        super(context);
        this.context = context;
    }

    public DialogHelper(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    private void SetFullWidth()
    {
        // The current window attributes are copied first so only width, height and centring
        // change; touching outside the dialog closes it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }
    public void setShowImageDialog(String ImgUrl) {
        // The no-title feature must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.image_view_layout);
        SetFullWidth();
        ImageView imgsClose = findViewById(R.id.close);
        ImageView ticketImage=findViewById(R.id.ticket_image);

        // Picasso loads the image in the background and fills the view when it arrives.
        Picasso.get().load(ImgUrl).into(ticketImage);
        imgsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
             
            }
        });

    }


}
