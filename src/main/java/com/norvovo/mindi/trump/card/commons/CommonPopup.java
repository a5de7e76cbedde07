/*
 * Shows a generic alert with a title, a message and up to two buttons, reusing one dialog built in
 * the constructor. showPopup refills the texts, hides any button whose label is empty, lays out
 * the buttons that remain, and shows the dialog if it is not already visible. Button taps pass the
 * dialog to the listener set through setPopupButtonsClickListener, which leaves dismissal to the
 * caller; only the cancel image dismisses by itself.
 */
package com.norvovo.mindi.trump.card.commons;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.game_fonts;
import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.getTextSize;
import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.height;
import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.width;

public class CommonPopup {

    private Activity activity;
    private Dialog commonAlert;

    /**
     * Read at click time, so it can be set before or after showPopup. While it is null, the two
     * buttons do nothing.
     */
    private PopupButtonsClickListener popupButtonsClickListener;

    public CommonPopup(Activity act){
        activity = act;

        commonAlert = new Dialog(activity);
        commonAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        commonAlert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        commonAlert.setContentView(R.layout.rejoin_popup);
    }

    public void showPopup(String title, String description, String positiveText, String negativeText){

        // width and height are PreferenceManager static fields, read on each call rather than in
        // the constructor.
        commonAlert.getWindow().setLayout(width, height);

        RelativeLayout mainPopupLayout = commonAlert.findViewById(R.id.mainPopupLayout);

        ImageView imgCancel = commonAlert.findViewById(R.id.imgCancel);

        TextView txtTitle = commonAlert.findViewById(R.id.txtTitle);
        TextView txtDescription = commonAlert.findViewById(R.id.txtDescription);

        Button btnPositive = commonAlert.findViewById(R.id.btnPositive);
        Button btnNegative = commonAlert.findViewById(R.id.btnNegative);

        LinearLayout buttonsLayout = commonAlert.findViewById(R.id.buttonsLayout);

        LayoutAdjustment adjustment = LayoutAdjustment.getInstance();
        adjustment.setLayoutParams(imgCancel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0,0,0,0);
        mainPopupLayout.setPadding(PreferenceManager.getWidth(20), PreferenceManager.getHeight(20), PreferenceManager.getWidth(20), PreferenceManager.getHeight(30));

        adjustment.setLayoutParams(mainPopupLayout, PreferenceManager.getWidth(700), PreferenceManager.getHeight(450));

        txtTitle.setText(title);
        txtDescription.setText(description);
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);

        // twoButtons ends true only when both labels are non-empty; a null label would throw in
        // equalsIgnoreCase.
        boolean twoButtons = true;
        if(positiveText.equalsIgnoreCase("")){
            btnPositive.setVisibility(View.GONE);
            twoButtons = false;
        }else{
            btnPositive.setVisibility(View.VISIBLE);
        }

        if(negativeText.equalsIgnoreCase("")){
            btnNegative.setVisibility(View.GONE);
            twoButtons = false;
        }else{
            btnNegative.setVisibility(View.VISIBLE);
        }

        adjustment.setLayoutParams(txtTitle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, PreferenceManager.getHeight(-18), 0 ,0);

        // With two buttons, a 30-unit margin separates them. Otherwise every margin is zero, so
        // the single visible button has no offset.
        if(twoButtons){
            adjustment.setLayoutParams(btnNegative, PreferenceManager.getWidth(180), PreferenceManager.getHeight(75), 0, 0, PreferenceManager.getWidth(30), 0);
            adjustment.setLayoutParams(btnPositive, PreferenceManager.getWidth(180), PreferenceManager.getHeight(75), PreferenceManager.getWidth(30), 0, 0, 0);
        }else{
            adjustment.setLayoutParams(btnPositive, PreferenceManager.getWidth(180), PreferenceManager.getHeight(75), 0, 0, 0, 0);
            adjustment.setLayoutParams(btnNegative, PreferenceManager.getWidth(180), PreferenceManager.getHeight(75), 0, 0, 0, 0);
        }

        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(34));
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(35));
        btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(26));
        btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(26));

        // game_fonts is applied on every call, so each showing uses the typeface currently held in
        // that field.
        txtTitle.setTypeface(game_fonts);
        txtDescription.setTypeface(game_fonts);
        btnPositive.setTypeface(game_fonts);
        btnNegative.setTypeface(game_fonts);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupButtonsClickListener != null) {
                    popupButtonsClickListener.onPositiveButtonClicked(commonAlert);
                }
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupButtonsClickListener != null) {
                    popupButtonsClickListener.onNegativeButtonClicked(commonAlert);
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The cancel image closes the dialog without calling either listener callback.
                    commonAlert.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // If the dialog is already showing, only its content and listeners change; show is not
        // called again.
        if(commonAlert != null && !commonAlert.isShowing()){
            try{
                commonAlert.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks receive the dialog so the implementer decides whether and when to dismiss it.
     */
    public interface PopupButtonsClickListener {
        void onPositiveButtonClicked(Dialog alert);
        void onNegativeButtonClicked(Dialog alert);
    }

    public void setPopupButtonsClickListener(PopupButtonsClickListener listener) {
        this.popupButtonsClickListener = listener;
    }
}
