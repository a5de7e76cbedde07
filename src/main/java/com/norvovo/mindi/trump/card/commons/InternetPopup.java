/*
 * Shows a full-screen connection-lost dialog with a title, a message and a reconnect button,
 * reusing one dialog built in the constructor. Each showInternetPopup call replaces the texts and
 * the click callback. The dialog is shown only while the activity is not finishing and the dialog
 * is not already visible.
 */
package com.norvovo.mindi.trump.card.commons;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.R;

public class InternetPopup {

    private Activity activity;
    private final Dialog internetPopup;

    public InternetPopup(Activity act){
        activity = act;
        internetPopup = new Dialog(activity);
        internetPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        internetPopup.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        internetPopup.setContentView(R.layout.internet_dialog_layout);
    }

    public void showInternetPopup(String title, String description, final PopupButtonsClickListener popupButtonsClickListener){
        // MATCH_PARENT in both directions makes the window cover the whole screen.
        internetPopup.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        TextView txtTitle = internetPopup.findViewById(R.id.txtTitle);
        TextView txtDescription = internetPopup.findViewById(R.id.txtDescription);
        Button btnReconnect = internetPopup.findViewById(R.id.btnReconnect);

        // The title is upper-cased and wrapped in bold and underline tags, which Html.fromHtml
        // turns into styling. Any tags inside the title are parsed the same way.
        txtTitle.setText(Html.fromHtml("<b><u>"+title.toUpperCase()+"</u></b>"));
        txtDescription.setText(description);

        btnReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup never dismisses itself on reconnect; the callback receives the dialog
                // and decides.
                if (popupButtonsClickListener != null) {
                    popupButtonsClickListener.onReconnectClicked(internetPopup);
                }
            }
        });

        // Showing a dialog for a finishing activity can raise a window error, so show is skipped
        // then.
        if (!activity.isFinishing()) {
            if(internetPopup != null && !internetPopup.isShowing()){
                try{
                    internetPopup.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public interface PopupButtonsClickListener {
        void onReconnectClicked(Dialog alert);
    }
}
