/*
 * Shows an incoming table challenge in a reusable dialog and carries the accept flow through to a
 * game screen. The constructor builds the dialog and installs a fresh static handler. showPopup
 * sizes the views, fills them from its arguments and wires the buttons. Accepting shows a loader,
 * reinstalls the handler and asks Events to join the table by id. A message with what 1003 then
 * closes the loader and dialog, clears the handler, and either starts a game screen chosen by deck
 * count or shows an alert through CommonPopup; declining dismisses the dialog and clears the
 * handler.
 */
package com.norvovo.mindi.trump.card.commons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;

import org.json.JSONException;
import org.json.JSONObject;

import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.getHeight;
import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.getTextSize;
import static com.norvovo.mindi.trump.card.Utils.PreferenceManager.getWidth;

/**
 * One challenge dialog per instance, built once in the constructor and refilled on every showPopup
 * call. The static handler means only the instance most recently constructed or accepted receives
 * join responses.
 */
public class ChallengePopup {

    private Loader loader;
    private Activity activity;
    private CommonPopup commonPopup;
    private AppData myData;
    private Events events;
    private Dialog challengePopup;

    TextView txtdeckopt, txtmodeopt;
    /**
     * Public and static so code outside this class can post join responses to it. It is null after
     * a decline or a handled response, until the next construction or accept.
     */
    public static Handler handler;

    /**
     * The dialog is set up once here; its content view must be set before showPopup looks up views
     * by id.
     */
    public ChallengePopup(Activity act){
        this.activity = act;
        myData = AppData.getInstance();
        events = Events.getInstance();
        commonPopup = new CommonPopup(activity);
        loader = new Loader(activity);

        // The handler's callback only reaches challengePopup when a message is processed on the
        // looper, by which point the constructor has finished assigning it.
        initHandler();

        challengePopup = new Dialog(activity);
        challengePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        challengePopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking input focus, and touches outside its
        // area go to the window behind it.
        challengePopup.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        challengePopup.setContentView(R.layout.challenge_popup_layout);
    }

    /**
     * Views are looked up, sized and given new listeners on every call, so the same dialog is
     * refilled for each challenge. The Accept listener always uses the id from the latest call.
     */
    public void showPopup(String profilePath, String name, final String id, long boot_value, int deck_total, int mode){

        // Every size below is a design value passed through PreferenceManager's getWidth,
        // getHeight or getTextSize before use.
        challengePopup.getWindow().setLayout(getWidth(900), getHeight(500));

        LinearLayout popupMainLayout = challengePopup.findViewById(R.id.popupMainLayout);
        LinearLayout betLayout = challengePopup.findViewById(R.id.betLayout);
        LinearLayout buttonsLayout = challengePopup.findViewById(R.id.buttonsLayout);

        ImageView imgUserProfile = challengePopup.findViewById(R.id.imgUserProfile);
        ImageView icnBetChips = challengePopup.findViewById(R.id.icnBetChips);
        ImageView leftSward = challengePopup.findViewById(R.id.leftSward);
        ImageView rightSward = challengePopup.findViewById(R.id.rightSward);

        TextView txtGotChallenged = challengePopup.findViewById(R.id.txtGotChallenged);
        TextView txtBootValue = challengePopup.findViewById(R.id.txtBootValue);
        TextView txtUserName = challengePopup.findViewById(R.id.txtUserName);
        TextView txtInvite = challengePopup.findViewById(R.id.txtInvite);
        TextView txtdeckopt = challengePopup.findViewById(R.id.txtdeckopt);
        TextView txtmodeopt = challengePopup.findViewById(R.id.txtmodeopt);

        Button btnAccept = challengePopup.findViewById(R.id.btnAccept);
        Button btnDecline = challengePopup.findViewById(R.id.btnDecline);

        LayoutAdjustment adjustment = LayoutAdjustment.getInstance();
        adjustment.setLayoutParams(popupMainLayout, getWidth(650), LayoutParams.WRAP_CONTENT, getWidth(40), 0, getWidth(40), 0);
        popupMainLayout.setPadding(0, 0, 0, getWidth(30));

        adjustment.setLayoutParams(betLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, getHeight(25), 0, 0);

        adjustment.setLayoutParams(imgUserProfile, getWidth(120), getWidth(120), 0,  getHeight(15), 0, getHeight(15));

        adjustment.setLayoutParams(buttonsLayout,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, getHeight(20), 0, 0);
        adjustment.setLayoutParams(btnAccept, getWidth(200), getHeight(70), 0, 0, 0, 0);
        adjustment.setLayoutParams(btnDecline, getWidth(200), getHeight(70), getWidth(30), 0, 0, 0);

        adjustment.setLayoutParams(icnBetChips, getWidth(40), getHeight(40), getWidth(10), 0, getWidth(5), 0);

        adjustment.setLayoutParams(leftSward, getWidth(200), getHeight(190));
        adjustment.setLayoutParams(rightSward, getWidth(200), getHeight(190));

        // COMPLEX_UNIT_PX applies getTextSize's result as raw pixels, not sp, so the system font
        // scale setting does not change these texts.
        txtGotChallenged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(32));
        txtBootValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(26));
        txtInvite.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(26));
        txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(32));
        btnAccept.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(28));
        btnDecline.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(28));

        txtdeckopt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(28));
        txtmodeopt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(28));

        // A path containing "http" anywhere is loaded as is. Any other path is prefixed with
        // BASE_URL, so "img/a.png" loads BASE_URL + "img/a.png". A null profilePath throws here.
        if(profilePath.contains("http")){
            Glide.with(activity)
                 .load(profilePath)
                 .into(imgUserProfile);
        }else{
            Glide.with(activity)
                 .load(myData.BASE_URL+profilePath)
                 .into(imgUserProfile);
        }

        txtUserName.setText(name);
        // Concatenating with "" passes text; setText with a bare int would be read as a string
        // resource id instead.
        txtdeckopt.setText(deck_total + "");

        // Only mode 1 is shown as "Hide"; every other value, including 0 or unknown codes, shows
        // "Norvovo".
        if(mode == 1){
            txtmodeopt.setText("Hide");
        }else{
            txtmodeopt.setText("Norvovo");
        }

        // The + "" makes the argument a String whatever type getFormattedChips returns.
        txtBootValue.setText(myData.getFormattedChips(boot_value) + "");

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader stays up until the join response arrives and the handler calls
                // loader.finish().
                loader.showLoader("Joining friend's table...");
                // The join response comes back to this popup, even after a decline or another
                // invitation's popup took the static handler.
                initHandler();
                events.joinFriendTable(id);
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal failures are only logged, so clearing the handler below still runs.
                try{
                    challengePopup.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Clearing the static handler means a join response arriving later is no longer
                // handled by this popup.
                handler = null;
            }
        });

        try{
            // Showing a dialog for an activity whose window is gone can throw; the failure is
            // logged and the popup simply does not appear.
            challengePopup.show();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Replaces the static handler with a new one bound to the calling thread's looper, dropping
     * whatever handler any instance had installed before.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // join friend table response
                if(msg.what == 1003){
                    try{
                        loader.finish();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    // The dialog is closed and the handler cleared before parsing, so even a
                    // malformed response leaves neither behind.
                    try{
                        challengePopup.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    handler = null;

                    try {
                        // msg.obj must hold JSON object text. A parse failure or a missing "sc"
                        // goes to the JSONException catch, and nothing is shown to the user.
                        JSONObject joinFriendData = new JSONObject(msg.obj.toString());
                        int statusCode = joinFriendData.getInt("sc");
                        if(statusCode == myData.SUCCESS){
                            //Go to Gamescreen
                            int deckCount = joinFriendData.getJSONObject("data").getInt("totalDeck");
                            // Only a deck count of exactly 3 opens GameScreen_3Deck; any other
                            // count opens GameScreen. Either way, the full raw response is passed
                            // under "data".
                            if(deckCount == 3) {
                                Intent gameScreen = new Intent(activity, com.norvovo.mindi.trump.card.Activities.GameScreen_3Deck.class);
                                gameScreen.putExtra("data", msg.obj.toString());
                                activity.startActivity(gameScreen);
                            }else{
                                Intent gameScreen = new Intent(activity, com.norvovo.mindi.trump.card.Activities.GameScreen.class);
                                gameScreen.putExtra("data", msg.obj.toString());
                                activity.startActivity(gameScreen);
                            }
                        }else{
                            // not enough chips
                            if (statusCode == 501) {
                                // The server's "Message" text is shown with Buy Chips as the
                                // positive button and Cancel as the negative one.
                                commonPopup.showPopup("Alert", joinFriendData.getString("Message"), "Buy Chips", "Cancel");
                                // CommonPopup reads its listener when a button is clicked, so
                                // setting it right after showPopup still takes effect.
                                commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                    @Override
                                    public void onPositiveButtonClicked(Dialog alert) {
                                        try{
                                            alert.dismiss();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // No loader here: the reply (1020) reaches the screen's
                                        // handler, which closes only its own loader.
                                        events.getChipsStore();
                                    }
                                    @Override
                                    public void onNegativeButtonClicked(Dialog alert) {
                                        try{
                                            alert.dismiss();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                // The empty negative label makes CommonPopup hide that button,
                                // leaving Ok as the only button.
                                commonPopup.showPopup("Alert", joinFriendData.getString("Message"), "Ok", "");
                                commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener() {
                                    @Override
                                    public void onPositiveButtonClicked(Dialog alert) {
                                        try{
                                            alert.dismiss();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onNegativeButtonClicked(Dialog alert) {
                                        try{
                                            alert.dismiss();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets Handler's own handleMessage run as well. Messages with any
                // other what value pass through untouched.
                return false;
            }
        });
    }
}
