package com.norvovo.mindi.trump.card.commons;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.FriendsData;
import com.norvovo.mindi.trump.card.Models.NotificationsData;
import com.norvovo.mindi.trump.card.R;

import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.game_fonts;
import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.getTextSize;
import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.getWidth;

/**
 * One chat dialog per instance, built once and refilled by each showMessagePopup call. Send passes
 * the typed text to Events.sendMessage ("SM") for the user last shown, then closes; an empty
 * message sends nothing and leaves the dialog open. Unlike the other popups the window stays
 * focusable, so the message can be typed.
 */
public class MessagePopup {

    private Dialog messagePopup;
    private TextView txtMessageTo;
    private EditText edtMessage;
    private String otherUserId;

    public MessagePopup(Activity act) {
        messagePopup = new Dialog(act);
        messagePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messagePopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messagePopup.setContentView(R.layout.message_popup);

        txtMessageTo = messagePopup.findViewById(R.id.txtMessageTo);
        edtMessage = messagePopup.findViewById(R.id.edtMessage);
        Button btnSend = messagePopup.findViewById(R.id.btnSend);
        Button btnClose = messagePopup.findViewById(R.id.btnClose);

        txtMessageTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(32));
        edtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(28));
        btnSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(26));
        btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(26));

        txtMessageTo.setTypeface(game_fonts);
        edtMessage.setTypeface(game_fonts);
        btnSend.setTypeface(game_fonts);
        btnClose.setTypeface(game_fonts);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = edtMessage.getText().toString().trim();
                if (msg.length() == 0) return;
                Events.getInstance().sendMessage(otherUserId, msg);
                dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The message goes to the friend's user id (the "_id" the friend events send as other_id).
     */
    public void showMessagePopup(FriendsData friendsData) {
        show(friendsData.getName(), friendsData.getUserId());
    }

    /**
     * A reply goes to the sender of the message ("from").
     */
    public void showMessagePopup(NotificationsData notificationsData) {
        show(notificationsData.getUserName(), notificationsData.getOtherUserId());
    }

    private void show(String name, String userId) {
        otherUserId = userId;
        txtMessageTo.setText("Message to " + name);
        edtMessage.setText("");
        messagePopup.getWindow().setLayout(getWidth(700), LayoutParams.WRAP_CONTENT);
        try {
            // Dialog.show() throws if the activity window is gone, so a failed show is logged.
            messagePopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismiss() {
        try {
            messagePopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
