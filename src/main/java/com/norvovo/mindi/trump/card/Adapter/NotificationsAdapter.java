/*
 * Lists notifications of two kinds, friend requests (type "FR") and messages (type "msg"), with
 * type checks that ignore case. Each row's two buttons change meaning by type. For a request they
 * accept or reject it through Events.actionFriendRequest, and for a message they open a reply
 * popup or clear it through Events.removeNotification. Handled rows are removed from the list,
 * which is the caller's own ArrayList held by reference. The txtNoData view passed in is shown
 * once that list becomes empty and hidden otherwise. One MessagePopup is built per adapter and
 * reused for every reply.
 */
package com.norvovo.mindi.trump.card.Adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Constant.Events;
import com.norvovo.mindi.trump.card.Models.NotificationsData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.commons.MessagePopup;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder>
{
    private Activity activity;
    private ArrayList<NotificationsData> notificationsDataList;
    /**
     * Belongs to the screen. The adapter only toggles its visibility after a removal, never at
     * construction or bind.
     */
    private TextView txtNoData;
    private AppData myData;
    private MessagePopup messagePopup;

    public NotificationsAdapter(Activity activity, ArrayList<NotificationsData> notificationsDataList, TextView txtNoData) {
        this.activity=activity;
        this.notificationsDataList=notificationsDataList;
        this.txtNoData=txtNoData;
        myData=AppData.getInstance();
        // Built once with the activity, so every Reply on this adapter reuses the same popup.
        messagePopup=new MessagePopup(activity);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.chips_request_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Fetched on each bind because the message margin depends on the row's type.
        LayoutAdjustment layoutAdjustment=LayoutAdjustment.getInstance();
        final NotificationsData notificationsData=notificationsDataList.get(position);
        final String userProfilePic=notificationsData.getUserProfilePic();
        // "http" anywhere in the path marks a full URL, and any other path gets BASE_URL prefixed.
        // The path must be non-null, as contains is called on it directly.
        if (userProfilePic.contains("http")){
            Glide.with(activity).load(userProfilePic).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgUserProfilePic);
        }else {
            Glide.with(activity).load(myData.BASE_URL+userProfilePic).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgUserProfilePic);
        }
        // Request rows get a top and left margin and larger text (25 versus 24) than message rows.
        // A type other than FR or msg changes neither the text nor the labels, so such a row shows
        // what its holder last displayed.
        if(notificationsData.getNotificationType().equalsIgnoreCase("FR")) {
            String request = "" + notificationsData.getUserName() + " is send friend request. would you like to Accept it?";
            layoutAdjustment.setLayoutParams(holder.txtMessage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, PreferenceManager.getHeight(20), PreferenceManager.getHeight(15), 0, 0);
            holder.txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(25));
            holder.txtMessage.setText(request);
            holder.btnPositive.setText("Accept");
            holder.btnNegative.setText("Reject");
        }else if(notificationsData.getNotificationType().equalsIgnoreCase("msg")){
            // A recycled holder may keep a friend-request row's margin and text size, so both go
            // back to the holder's own.
            layoutAdjustment.setLayoutParams(holder.txtMessage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
            holder.txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(24));
            holder.txtMessage.setText(notificationsData.getMessage());
            holder.btnPositive.setText("Reply");
            holder.btnNegative.setText("Clear");
        }
        // Listeners are replaced on every bind and capture this bind's notificationsData, so the
        // type is checked again at click time.
        holder.btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(notificationsData.getNotificationType().equalsIgnoreCase("FR")) {
                    // Accept passes otherUserId, then userId, then 1. The reject path passes the
                    // same ids with 0.
                    Events.getInstance().actionFriendRequest(notificationsData.getOtherUserId(), notificationsData.getUserId(), 1);
                    notificationsDataList.remove(notificationsData);
                    notifyDataSetChanged();
                    // The empty check runs after the removal, so accepting the last request shows
                    // txtNoData.
                    if (notificationsDataList.size() == 0) {
                        txtNoData.setVisibility(View.VISIBLE);
                    } else {
                        txtNoData.setVisibility(View.GONE);
                    }
                    myData.addEventToFabric("Accept Request From Notification","Accept Request From Notification","Accept Request From Notification");
                }else if(notificationsData.getNotificationType().equalsIgnoreCase("msg")){
                    // A reply leaves the message row in place. Only the negative button removes
                    // it.
                    messagePopup.showMessagePopup(notificationsData);
                    myData.addEventToFabric("Replay Message","Replay Message","Replay Message");
                }
            }
        });
        holder.btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Events events=Events.getInstance();
                // Any type other than FR, not only msg, is cleared by its notification id.
                if(notificationsData.getNotificationType().equalsIgnoreCase("FR")) {
                    events.actionFriendRequest(notificationsData.getOtherUserId(), notificationsData.getUserId(), 0);
                    myData.addEventToFabric("Reject Request From Notification","Reject Request From Notification","Reject Request From Notification");
                }else {
                    events.removeNotification(notificationsData.getNotificationId());
                }
                // The row's own notification is removed: its bound position is stale until the
                // rows are bound again.
                notificationsDataList.remove(notificationsData);
                notifyDataSetChanged();
                // With two rows, one removal leaves a size of 1 and hides txtNoData, and the next
                // leaves 0 and shows it.
                if (notificationsDataList.size()==0){
                    txtNoData.setVisibility(View.VISIBLE);
                }else {
                    txtNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationsDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainItemLayout;
        LinearLayout infoLayout,btnsLinear;
        ImageView imgUserProfilePic;
        TextView txtMessage;
        Button btnPositive,btnNegative;
        public MyViewHolder(View itemView) {
            super(itemView);
            mainItemLayout=itemView.findViewById(R.id.mainItemLayout);
            infoLayout=itemView.findViewById(R.id.infoLayout);
            btnsLinear=itemView.findViewById(R.id.btnsLinear);
            imgUserProfilePic=itemView.findViewById(R.id.imgUserProfile);
            txtMessage=itemView.findViewById(R.id.txtMessage);
            btnPositive=itemView.findViewById(R.id.btnPositive);
            btnNegative=itemView.findViewById(R.id.btnNegative);
            // Padding and sizes are set once per holder. Only txtMessage's margin and text size
            // are reset on each bind, since only they vary by type.
            mainItemLayout.setPadding(PreferenceManager.getWidth(10),PreferenceManager.getWidth(10),PreferenceManager.getWidth(10),PreferenceManager.getWidth(10));
            LayoutAdjustment layoutAdjustment=LayoutAdjustment.getInstance();
            layoutAdjustment.setLayoutParams(imgUserProfilePic,PreferenceManager.getWidth(70),PreferenceManager.getWidth(70),0,0,PreferenceManager.getWidth(10),0);
            // The button row height uses getWidth(70), the same as the picture's sides, so both
            // scale with screen width.
            layoutAdjustment.setLayoutParams(btnsLinear,ViewGroup.LayoutParams.MATCH_PARENT,PreferenceManager.getWidth(70),PreferenceManager.getWidth(10),PreferenceManager.getHeight(10),0,0);
            layoutAdjustment.setLayoutParams(btnPositive,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0,PreferenceManager.getWidth(10),0);
            layoutAdjustment.setLayoutParams(btnNegative,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,PreferenceManager.getWidth(10),0,0,0);
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(24));
            btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(24));
            btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(24));
            txtMessage.setTypeface(PreferenceManager.game_fonts);
            btnNegative.setTypeface(PreferenceManager.game_fonts);
            btnPositive.setTypeface(PreferenceManager.game_fonts);
        }
    }
}
