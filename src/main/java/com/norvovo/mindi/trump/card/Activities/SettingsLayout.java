/*
 * Manages a settings panel that is part of a host Activity's layout and not a screen of its own.
 * The constructor looks up the panel's views in the host and wires their listeners, so the host
 * must have set a content view containing these ids first. Taps flip the sound and vibrate
 * preferences and update their icon and label, write the push-notification switch state to
 * preferences, and hand login or logout taps to a listener the host supplies. setVisibility shows
 * or hides the panel and refreshes the login text from the stored login type.
 */
package com.norvovo.mindi.trump.card.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

public class SettingsLayout implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private Activity activity;
    private RelativeLayout btnLogin,vibrateLayout,soundLayout,pushNotificationLayout,mainSettingsLayout;
    private RelativeLayout privacyLayout,helpLayout,feedbackLayout,termsLayout,loginLayout;
    private TextView txtLogin,txt_sound, txt_vibrate;
    private RelativeLayout weeklyWinnerLayout,userIdLayout;
    private SwitchCompat switchPushNotifications;
    private ImageView imgCancel,icn_sound,icn_vibrate;
    private LoginOrLogoutClickedListener loginOrLogoutClickedListener;
    private Loader loader;

    /**
     * The Loader is kept but no shown method uses it; views are looked up right away, so build
     * this only after the host's layout is in place.
     */
    public SettingsLayout(Activity activity,Loader loader) {
        this.activity=activity;
        this.loader=loader;
        initViews();
    }

    private void initViews(){
        mainSettingsLayout=activity.findViewById(R.id.mainSettingsLayout);
        btnLogin=activity.findViewById(R.id.btnLoginLogout);
        loginLayout=activity.findViewById(R.id.loginLayout);
        vibrateLayout=activity.findViewById(R.id.vibrateLayout);
        soundLayout=activity.findViewById(R.id.soundLayout);
        pushNotificationLayout=activity.findViewById(R.id.pushNotifications);
        privacyLayout=activity.findViewById(R.id.privacyLayout);
        txtLogin=activity.findViewById(R.id.login);
        icn_sound=activity.findViewById(R.id.img_sound_on);
        txt_sound=activity.findViewById(R.id.txt_sound);
        icn_vibrate=activity.findViewById(R.id.img_vibrate_on);
        txt_vibrate=activity.findViewById(R.id.txt_vibrate);
        switchPushNotifications=activity.findViewById(R.id.switchPushNotifications);
        imgCancel=activity.findViewById(R.id.imgCancel);
        privacyLayout.setOnClickListener(this);
        mainSettingsLayout.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        switchPushNotifications.setOnCheckedChangeListener(this);

        // The icons and labels start from the stored preferences, so the panel shows the current
        // settings before any tap.
        if(PreferenceManager.isSound()){
            icn_sound.setBackgroundResource(R.drawable.sound_on);
            txt_sound.setText("Sound On");
        }else{
            icn_sound.setBackgroundResource(R.drawable.sound_off);
            txt_sound.setText("Sound Off");
        }

        if(PreferenceManager.isVibrate()){
            icn_vibrate.setBackgroundResource(R.drawable.vibrate_on);
            txt_vibrate.setText("Vibrate On");
        }else{
            icn_vibrate.setBackgroundResource(R.drawable.vibrate_off);
            txt_vibrate.setText("Vibrate Off");
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the panel's own background closes it just like the cancel icon; any view that
        // does not handle its own clicks passes the tap down to this layout.
        if (v==mainSettingsLayout || v==imgCancel){
            setVisibility(View.GONE);
        }else if(v==loginLayout){
            // With no listener set, a login tap does nothing.
            if (loginOrLogoutClickedListener!=null){
                loginOrLogoutClickedListener.onLoginOrLogoutClicked();
            }
        }else if(v==soundLayout){
            // Each toggle reads the stored value and writes its opposite. For example, with sound
            // on, a tap shows the off icon and "Sound Off" and stores false.
            if(PreferenceManager.isSound()){
                icn_sound.setBackgroundResource(R.drawable.sound_off);
                txt_sound.setText("Sound Off");
                PreferenceManager.setSound(false);
            }else{
                icn_sound.setBackgroundResource(R.drawable.sound_on);
                txt_sound.setText("Sound On");
                PreferenceManager.setSound(true);
            }
        }else if(v==vibrateLayout){
            if(PreferenceManager.isVibrate()){
                icn_vibrate.setBackgroundResource(R.drawable.vibrate_off);
                txt_vibrate.setText("Vibrate Off");
                PreferenceManager.setVibrate(false);
            }else{
                icn_vibrate.setBackgroundResource(R.drawable.vibrate_on);
                txt_vibrate.setText("Vibrate On");
                PreferenceManager.setVibrate(true);
            }
        }else if (v==privacyLayout){
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/privacy-policy/"));
            activity.startActivity(intent);

        }
    }

    public void setVisibility(int visibility){
        // The label is refreshed on every call, whether showing or hiding: login type "fb" shows
        // "Log Out", any other value shows the login prompt.
        if (PreferenceManager.getLoginType().equalsIgnoreCase("fb")){
            txtLogin.setText("Log Out");
        }else {
            txtLogin.setText("Log In With Facebook");
        }
        if (visibility==View.VISIBLE){
            mainSettingsLayout.setVisibility(View.VISIBLE);
            // The switch is synced from preferences each time the panel opens; if this changes its
            // state, onCheckedChanged runs and writes the same value back.
            switchPushNotifications.setChecked(PreferenceManager.isPushNotifications());
        }else {
            mainSettingsLayout.setVisibility(View.GONE);
        }
    }

    public void setLoginOrLogoutClickedListener(LoginOrLogoutClickedListener loginOrLogoutClickedListener) {
        this.loginOrLogoutClickedListener = loginOrLogoutClickedListener;
    }

    public interface LoginOrLogoutClickedListener{
        void onLoginOrLogoutClicked();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton==switchPushNotifications){
            // Every change of the switch, whether by the user or by setVisibility, is saved right
            // away.
            PreferenceManager.setPushNotifications(isChecked);
        }
    }
}
