/*
 * Shows the mini-games menu with the player's coin and chip counts and one play button each for
 * High-Low, Ander Bahar and Scratch Card. High-Low and Ander Bahar ask the server for a first card
 * through the shared Events instance, and their replies come back as messages to the handler built
 * in initHandler, which opens the game screen or offers the coin store. Scratch Card opens its
 * screen at once with no request. onCreate must bind the views and build the handler before
 * onResume hands that handler and the loader to the shared Connection.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGames extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Shared Connection instance; onResume points it at this activity, its loader and its handler.
     */
    private Connection connection;
    /**
     * Handler whose callback reacts to reply codes 1025, 1027 and 1021; it is created in onCreate
     * and registered with the connection on every resume.
     */
    private Handler handler;
    private AppData myData;
    private LayoutAdjustment layoutAdjustment;
    private Events events;
    /**
     * Loader owned by this activity; click handlers show it before a request and each reply branch
     * closes it.
     */
    private Loader loader;
    /**
     * Single popup reused for every insufficient-coins alert; each alert sets a fresh button
     * listener on it.
     */
    private CommonPopup commonPopup;

    private RelativeLayout root_layout;
    private LinearLayout userCoinsLinear;
    private LinearLayout userChipsLinear;
    private LinearLayout mainSelectionLinear;
    private LinearLayout highLowLinear;
    private LinearLayout scratchCardLinear;
    private LinearLayout anderBaharLinear;
    private TextView txtTitle;
    private TextView txtUserCoins;
    private TextView txtUserChips;
    private TextView txtPlusCoins;
    private ImageView imgCoins;
    private ImageView imgChips;
    private ImageView imgCancel;
    private ImageView imgHighLow;
    private ImageView imgScratchCard;
    private ImageView imgAnderBahar;
    private TextView txtHiLo;
    private TextView txtScratchCard;
    private TextView txtAnderBahar;

    private Button btnHighLow;
    private Button btnScratchCard;
    private Button btnAnderBahar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_games);

        // Shared helpers come first because the steps below and the handler callbacks use them.
        layoutAdjustment = LayoutAdjustment.getInstance();
        connection = Connection.getInstance();
        myData = AppData.getInstance();
        events = Events.getInstance();
        loader = new Loader(this);
        commonPopup = new CommonPopup(this);

        // Views are bound first because the handler setup, text sizing and layout steps all
        // dereference these fields.
        defineIds();
        initHandler();
        setTextSizes();
        setLayoutParams();
    }


    /**
     * Binds every view field from the inflated layout and makes this activity the click listener
     * for the cancel icon and the three play buttons, which onClick tells apart by reference.
     */
    private void defineIds()
    {
        userCoinsLinear = findViewById(R.id.userCoinsLinear);
        root_layout = findViewById(R.id.root_layout);
        userChipsLinear = findViewById(R.id.userChipsLinear);
        mainSelectionLinear = findViewById(R.id.mainSelectionLinear);
        highLowLinear = findViewById(R.id.highLowLinear);
        scratchCardLinear = findViewById(R.id.scratchCardLinear);
        anderBaharLinear = findViewById(R.id.anderBaharLinear);

        txtTitle = findViewById(R.id.txtTitle);
        txtUserCoins = findViewById(R.id.txtUserCoins);
        txtUserChips = findViewById(R.id.txtUserChips);
        txtPlusCoins = findViewById(R.id.txtPlusCoins);
        txtHiLo = findViewById(R.id.txtHighLow);
        txtScratchCard = findViewById(R.id.txtScratchCard);
        txtAnderBahar = findViewById(R.id.txtAnderBahar);

        imgCoins = findViewById(R.id.icnCoins);
        imgChips = findViewById(R.id.icnChip);
        imgCancel = findViewById(R.id.imgCancel);
        imgHighLow = findViewById(R.id.imgHighLow);
        imgScratchCard = findViewById(R.id.imgScratchCard);
        imgAnderBahar = findViewById(R.id.imgAnderBahar);

        btnHighLow = findViewById(R.id.btnPlayNowHighLow);
        btnScratchCard = findViewById(R.id.btnScratchCardPlayNow);
        btnAnderBahar = findViewById(R.id.btnAnderBahar);

        // Only these four views get a listener, so onClick sees no other view.
        imgCancel.setOnClickListener(this);
        btnHighLow.setOnClickListener(this);
        btnScratchCard.setOnClickListener(this);
        btnAnderBahar.setOnClickListener(this);

        PreferenceManager.overrideFonts(getApplicationContext(), root_layout);
    }

    /**
     * Sizes and spaces the views from scaled values returned by PreferenceManager.getWidth and
     * getHeight, so proportions follow the screen. Each game panel uses getWidth for all four
     * trailing values, which keeps its spacing equal on every side however tall the screen is.
     */
    private void setLayoutParams()
    {
        layoutAdjustment.setLayoutParams(userCoinsLinear, PreferenceManager.getWidth(170), PreferenceManager.getHeight(70), PreferenceManager.getWidth(5), PreferenceManager.getHeight(15), 0, 0);
        layoutAdjustment.setLayoutParams(userChipsLinear, PreferenceManager.getWidth(230), PreferenceManager.getHeight(70), PreferenceManager.getWidth(5), PreferenceManager.getHeight(15), 0, 0);

        // Padding is given only on the left, which keeps the icon clear of the panel's left edge.
        userCoinsLinear.setPadding(PreferenceManager.getWidth(10), 0, 0, 0);
        userChipsLinear.setPadding(PreferenceManager.getWidth(10), 0, 0, 0);

        layoutAdjustment.setLayoutParams(mainSelectionLinear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(50), PreferenceManager.getWidth(50), PreferenceManager.getWidth(50), PreferenceManager.getWidth(50));
        layoutAdjustment.setLayoutParams(highLowLinear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), PreferenceManager.getWidth(15));
        layoutAdjustment.setLayoutParams(scratchCardLinear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), PreferenceManager.getWidth(15));
        layoutAdjustment.setLayoutParams(anderBaharLinear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), PreferenceManager.getWidth(15));

        layoutAdjustment.setLayoutParams(imgCoins, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(42));
        layoutAdjustment.setLayoutParams(imgChips, LinearLayout.LayoutParams.MATCH_PARENT, PreferenceManager.getWidth(42), 0, 0, 0, PreferenceManager.getHeight(2));

        layoutAdjustment.setLayoutParams(imgCancel, PreferenceManager.getWidth(75), PreferenceManager.getWidth(75), 0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);

        layoutAdjustment.setLayoutParams(imgHighLow, PreferenceManager.getWidth(250), PreferenceManager.getWidth(250), 0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);
        layoutAdjustment.setLayoutParams(imgScratchCard, PreferenceManager.getWidth(250), PreferenceManager.getWidth(250), 0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);
        layoutAdjustment.setLayoutParams(imgAnderBahar, PreferenceManager.getWidth(250), PreferenceManager.getWidth(250), 0, PreferenceManager.getHeight(15), PreferenceManager.getHeight(15), 0);

        layoutAdjustment.setLayoutParams(btnHighLow, PreferenceManager.getWidth(220), PreferenceManager.getHeight(80));
        layoutAdjustment.setLayoutParams(btnScratchCard, PreferenceManager.getWidth(220), PreferenceManager.getHeight(80));
        layoutAdjustment.setLayoutParams(btnAnderBahar, PreferenceManager.getWidth(220), PreferenceManager.getHeight(80));
    }

    /**
     * Sets text sizes and the shared game typeface on every label and button. Sizes are passed in
     * raw pixels, so the value from getTextSize is applied as is with no further density scaling
     * by Android.
     */
    private void setTextSizes()
    {
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(48));
        txtUserCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtUserChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtPlusCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
        txtHiLo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtScratchCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));
        txtAnderBahar.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(32));

        btnHighLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(28));
        btnScratchCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(28));
        btnAnderBahar.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(28));

        txtTitle.setTypeface(PreferenceManager.game_fonts);
        txtUserCoins.setTypeface(PreferenceManager.game_fonts);
        txtUserChips.setTypeface(PreferenceManager.game_fonts);
        txtPlusCoins.setTypeface(PreferenceManager.game_fonts);
        txtHiLo.setTypeface(PreferenceManager.game_fonts);
        txtScratchCard.setTypeface(PreferenceManager.game_fonts);
        txtAnderBahar.setTypeface(PreferenceManager.game_fonts);

        btnHighLow.setTypeface(PreferenceManager.game_fonts);
        btnScratchCard.setTypeface(PreferenceManager.game_fonts);
        btnAnderBahar.setTypeface(PreferenceManager.game_fonts);
    }

    /**
     * Builds the callback that handles server replies for this screen. For 1025 (High-Low) and
     * 1027 (Ander Bahar), sc 1 opens the game with the whole reply as the data extra, and sc 502
     * shows the reply's Message with a Buy Coins option. For 1021 (coin store), sc 1 opens
     * CoinsStore. Any other sc only closes the loader.
     */
    private void initHandler()
    {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {

                // High-Low first card response
                if(msg.what == 1025)
                {
                    // Closed before parsing so the spinner goes away even if the reply is
                    // malformed or has an unhandled sc.
                    try
                    {
                        loader.finish();
                    }
                    catch (Exception e){e.printStackTrace();}

                    try
                    {
                        // The reply arrives as msg.obj and is parsed from its string form; a
                        // missing sc key throws JSONException, which is caught below, and nothing
                        // opens.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int sc = jsonObject.getInt("sc");

                        if(sc == 1)
                        {
                            Intent intent = new Intent(MiniGames.this, HighLowActivity.class);
                            // The game screen gets the full reply JSON, re-serialised, as a string
                            // extra named data.
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                        }
                        else if(sc == 502)
                        {
                            // Example trace: sc 502, then Buy Coins shows the loader and calls
                            // getCoinsStore; the 1021 reply then closes the loader and, when its
                            // sc is 1, opens CoinsStore.
                            commonPopup.showPopup("Alert", jsonObject.getString("Message"), "Buy Coins", "Cancel");
                            // The listener is set after showPopup on the same shared popup,
                            // replacing any earlier one, so the buttons act for this reply.
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener()
                            {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog)
                                {
                                    // Each step has its own try so a failure to dismiss still lets
                                    // the loader show and the coin store request go out.
                                    try
                                    {
                                        dialog.dismiss();
                                    } catch (Exception e){e.printStackTrace();}

                                    try
                                    {
                                        loader.showLoader("Getting coins data...");
                                    } catch (Exception e){e.printStackTrace();}

                                    // The reply to this request comes back as message 1021 and is
                                    // handled in the coin store branch below.
                                    events.getCoinsStore();
                                }

                                @Override
                                public void onNegativeButtonClicked(Dialog dialog)
                                {
                                    try
                                    {
                                        // Cancel only closes the dialog; no request is sent and
                                        // the loader is not shown.
                                        dialog.dismiss();
                                    } catch (Exception e){e.printStackTrace();}
                                }
                            });
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Ander Bahar first card response
                else if(msg.what == 1027)
                {
                    try
                    {
                        loader.finish();
                    }
                    catch (Exception e){e.printStackTrace();}

                    try
                    {
                        // Same handling as the High-Low branch, except sc 1 opens
                        // AnderBaharActivity.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int sc = jsonObject.getInt("sc");

                        if(sc == 1)
                        {
                            Intent intent = new Intent(MiniGames.this, AnderBaharActivity.class);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                        }
                        else if(sc == 502)
                        {
                            // Same Buy Coins flow as High-Low, and its request also leads to
                            // message 1021.
                            commonPopup.showPopup("Alert", jsonObject.getString("Message"), "Buy Coins", "Cancel");
                            commonPopup.setPopupButtonsClickListener(new CommonPopup.PopupButtonsClickListener()
                            {
                                @Override
                                public void onPositiveButtonClicked(Dialog dialog)
                                {
                                    try
                                    {
                                        dialog.dismiss();
                                    } catch (Exception e){e.printStackTrace();}

                                    try
                                    {
                                        loader.showLoader("Getting coins data...");
                                    } catch (Exception e){e.printStackTrace();}

                                    events.getCoinsStore();
                                }

                                @Override
                                public void onNegativeButtonClicked(Dialog dialog)
                                {
                                    try
                                    {
                                        dialog.dismiss();
                                    } catch (Exception e){e.printStackTrace();}
                                }
                            });
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Coins store response
                else if(msg.what == 1021)
                {
                    // Reached after a Buy Coins tap from either game's alert, so the loader shown
                    // there is closed here.
                    try
                    {
                        loader.finish();
                    }
                    catch (Exception e){e.printStackTrace();}

                    try
                    {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int sc = jsonObject.getInt("sc");

                        // Only sc 1 is handled; any other value leaves the user on this screen
                        // with no message.
                        if(sc == 1)
                        {
                            Intent intent = new Intent(MiniGames.this, CoinsStore.class);
                            // Passes msg.obj's string rather than the parsed object; both carry
                            // the same reply text.
                            intent.putExtra("data", msg.obj.toString());
                            startActivity(intent);
                            // A zero exit animation leaves this screen in place while the store
                            // slides in from the left.
                            overridePendingTransition(android.R.anim.slide_in_left, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Returning false also lets the Handler's own handleMessage run, which does
                // nothing on a plain Handler, so this callback does all the handling.
                return false;
            }
        });
    }


    /**
     * Routes clicks by comparing the view with the stored references. Cancel closes the screen;
     * High-Low and Ander Bahar show the loader and send a first-card request whose reply reaches
     * the handler; Scratch Card opens its screen directly. The click sound plays after any of
     * these, cancel included.
     */
    @Override
    public void onClick(View view)
    {
        if(view == imgCancel)
        {
            finish();
        }
        else if(view == btnHighLow)
        {
            try
            {
                // The loader stays up until the 1025 reply's branch calls loader.finish.
                loader.showLoader("Creating game...");
            }
            catch (Exception e){e.printStackTrace();}

            events.getHighLowFirstCard();
            // Logs the chosen game with this screen's name as category and label.
            myData.addEventToFabric("High Low", "Mini Games", "Mini Games");
        }
        else if(view == btnAnderBahar)
        {
            try
            {
                // Closed again when the 1027 reply arrives.
                loader.showLoader("Creating game...");
            }
            catch (Exception e){e.printStackTrace();}
            events.getAnderBaharFirstCard();
            myData.addEventToFabric("Aandar Bahar", "Mini Games", "Mini Games");
        }
        else if(view == btnScratchCard)
        {
            // Scratch Card needs no server reply here, so no loader is shown.
            startActivity(new Intent(this, ScratchCardActivity.class));
            myData.addEventToFabric("Scratch Card", "Mini Games", "Mini Games");
        }

        try
        {
            // Runs after every branch; the try keeps a sound failure from breaking the click.
            PreferenceManager.playSound.playSoundButtonClick();
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Runs on first show and on each return from a game or the store. It points the shared
     * connection back at this screen and refreshes the balances.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Needed on every resume because the connection is a shared instance that other screens
        // can point elsewhere; without this, replies would not reach this screen's handler.
        connection.setActivity(this, loader);
        connection.setHandler(handler);

        // The counts are reread from PreferenceManager so that values changed while a game or the
        // store was open show up, and the empty-string prefix turns the formatted result into
        // text.
        txtUserCoins.setText(""+myData.getFormattedChips(PreferenceManager.getUserCoins()));
        txtUserChips.setText(""+myData.getFormattedChips(PreferenceManager.getUserChips()));
    }
}
