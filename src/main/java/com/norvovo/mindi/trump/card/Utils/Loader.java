/*
 * Shows a non-cancellable, untitled dialog with a looping frame animation and a message while work
 * runs. The constructor builds the dialog and animation once. showLoader sets the text and starts
 * both, and finish stops and dismisses them, so one instance can be shown and hidden many times.
 */
package com.norvovo.mindi.trump.card.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvovo.mindi.trump.card.R;

public class Loader {
    private Activity activity;
    private TextView txtWaiting;
    private Dialog dialog;
    private AnimationDrawable anim;
    private ImageView imgLoader;

    public Loader(Activity activity) {
        this.activity = activity;
        createDialog();
    }

    private void createDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_FOCUSABLE keeps the dialog's window from taking input focus away from the
        // window behind it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setContentView(R.layout.loader);
        dialog.setCancelable(false);
        imgLoader = dialog.findViewById(R.id.imgLoader);
        txtWaiting = dialog.findViewById(R.id.txtWaiting);
        createAnimation();
    }

    private void createAnimation() {
        anim = new AnimationDrawable();
        // Looks up drawables loader1 through loader24 by name, each held 100 ms, so one loop lasts
        // 2.4 seconds; a missing name yields id 0 and getDrawable then throws.
        for (int i = 1; i <= 24; i++) {
            int resId = activity.getResources().getIdentifier("loader" + i, "drawable", activity.getPackageName());
            anim.addFrame(activity.getResources().getDrawable(resId), 100);
        }
        imgLoader.setImageDrawable(anim);
        anim.setOneShot(false);
    }

    public void showLoader(String message) {
        System.out.println(">>>>> Loader show loader.....");
        // Does nothing if the activity is finishing or the dialog is already up, so a second call
        // while it is showing neither changes the message nor restarts the animation.
        if (!activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            txtWaiting.setText(message);
            anim.start();
            dialog.show();
        }

    }

    public void finish() {
        System.out.println(">>>>> Loader finish loader.....000");
        // Dismisses only while the dialog is showing, so calling this when it is hidden does
        // nothing. A finishing activity still has its window; a destroyed one does not.
        if (!activity.isDestroyed() && dialog.isShowing()) {
            anim.stop();
            dialog.dismiss();
        }

    }
}
