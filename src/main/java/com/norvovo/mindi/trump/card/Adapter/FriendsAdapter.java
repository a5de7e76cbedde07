/*
 * Lists friends, each row showing a picture, chips, name, an online dot, a Join button, a
 * Block/Unblock button and a message icon. Join is enabled only when the friend has a room id;
 * tapping it shows the loader and asks Events to join that room. The message icon opens a
 * MessagePopup for the friend. Block/Unblock takes the friend out of this list, flips its blocked
 * flag, tells the FriendsActionListener the new state, redraws, and then sends the matching block
 * or unblock request through Events. Join and Block/Unblock also log an analytics event through
 * AppData.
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
import com.norvovo.mindi.trump.card.Models.FriendsData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.commons.MessagePopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendsHolder> {

    private Activity activity;
    private Loader loader;
    private ArrayList<FriendsData> friendsDataList;
    private AppData myData;
    /**
     * Shared singleton that sends the join, block and unblock requests.
     */
    private Events events;
    /**
     * Created once per adapter and reused for every row's message tap.
     */
    private MessagePopup messagePopup;

    private FriendsActionListener friendsActionListener;

    public FriendsAdapter(Activity activity, Loader loader, ArrayList<FriendsData> friendsDataList) {
        this.activity = activity;
        this.loader = loader;
        this.friendsDataList = friendsDataList;
        this.myData = AppData.getInstance();
        this.events = Events.getInstance();
        this.messagePopup = new MessagePopup(activity);
    }

    /**
     * Swaps the backing list by reference and rebinds every row.
     */
    public void setData(ArrayList<FriendsData> friendsDataList) {
        this.friendsDataList = friendsDataList;
        notifyDataSetChanged();
    }

    @Override
    public FriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.friends_list_item, parent, false);
        return new FriendsHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendsHolder holder, final int position) {

        // Final so the button handlers act on this friend object, not on a position that removals
        // can shift.
        final FriendsData friendsData = friendsDataList.get(position);

        //========LOAD PROFILE PIC HERE==========//

        String path = friendsData.getProfilePic();
        // Same rule as the request list: a path containing "http" is used as is, and any other
        // path is prefixed with BASE_URL.
        if (path.contains("http")) {
            Glide.with(activity).load(path).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgProfilePic);
        } else {
            Glide.with(activity).load(myData.BASE_URL + path).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgProfilePic);
        }

        //=========SET CHIPS HERE=========//
        holder.txtUserChips.setText(""+myData.getFormattedChips(friendsData.getChips()));

        //==========SET FRIENDS NAME HERE===========//
        holder.txtUserName.setText(friendsData.getName());


        //=========IF ROOM ID IS BLANK THEN JOIN BUTTON IS DISABLED===========//
        if (friendsData.getRoomId() == null || friendsData.getRoomId().equalsIgnoreCase("")) {
            // Both branches set the enabled state and the background because holders are recycled.
            // Without this, a row reused from a friend who had a room would keep a green, enabled
            // Join button.
            holder.btnJoin.setEnabled(false);
            holder.btnJoin.setBackgroundResource(R.drawable.grey_btn);
        } else {
            //=========IF ROOM ID WE GET THEN ENABLE JOIN BUTTON AND SET TO GREEN COLOR========//
            holder.btnJoin.setEnabled(true);
            holder.btnJoin.setBackgroundResource(R.drawable.green_btn);
        }

        //========IF USER IS ONLINE THEN SHOW GREEN DOT ELSE DONT SHOW IT=========//
        if (friendsData.isOnline()) {
            holder.imgOnlineDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // when a friend goes offline.
            holder.imgOnlineDot.setVisibility(View.INVISIBLE);
        }

        //=========SHOW BLOCK/UNBLOCK TEXT ON BUTTON==========//
        if (friendsData.isBlocked()) {
            // Set on every bind so a recycled row never shows the previous friend's label.
            holder.btnBlock.setText("Unblock");
        } else {
            holder.btnBlock.setText("Block");
        }

        //===========ADD CLICK LISTENERS TO BUTTONS===========//

        holder.btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from showLoader is only printed, so the join request below is
                    // still sent.
                    loader.showLoader("Joining friend's table...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A disabled button gets no clicks, so this runs only for a friend bound with a
                // non-empty room id.
                events.joinFriendTable(friendsData.getRoomId());
                myData.addEventToFabric("Join Table", "Join Table", "Join Table");
            }
        });

        holder.btnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the flag at tap time, and the flag is flipped before the
                // listener is called. The listener therefore sees the new state, which matches the
                // boolean it receives.
                if (friendsData.isBlocked()) {
                    //===========UNBLOCK HERE=============//
                    // The friend itself is removed: the bound position is stale until the rows
                    // are bound again.
                    friendsDataList.remove(friendsData);
                    friendsData.setBlocked(false);
                    if (friendsActionListener != null)
                        friendsActionListener.onActionTaken(friendsData, false);
                    notifyDataSetChanged();
                    // The server request goes out after the local list and flag are already
                    // changed; it is sent with both the user id and the friends-side user id.
                    events.unBlockUser(friendsData.getUserId(), friendsData.getUserIdForFriends());
                } else {
                    //===========BLOCK HERE=============//
                    friendsDataList.remove(friendsData);
                    friendsData.setBlocked(true);
                    if (friendsActionListener != null) {
                        friendsActionListener.onActionTaken(friendsData, true);
                    }
                    notifyDataSetChanged();
                    events.blockUser(friendsData.getUserId(), friendsData.getUserIdForFriends());
                }
                // Logged after either branch, so blocks and unblocks are recorded under the same
                // event name.
                myData.addEventToFabric("Block user", "Block user", "Block user");
            }
        });

        holder.imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup for the friend captured at bind time; this action logs no
                // analytics event.
                messagePopup.showMessagePopup(friendsData);
            }
        });

    }

    @Override
    public int getItemCount() {
        return friendsDataList.size();
    }

    /**
     * View lookups, scaled sizes, text sizes and fonts are applied once per created holder.
     */
    class FriendsHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainItemLayout;
        LinearLayout btnsLinear;
        LinearLayout userChipsLayout;
        CircleImageView imgProfilePic;
        ImageView imgChips;
        ImageView imgOnlineDot;
        TextView txtUserName;
        TextView txtUserChips;
        Button btnJoin;
        ImageView imgMsg;
        Button btnBlock;

        public FriendsHolder(View itemView) {
            super(itemView);

            mainItemLayout = itemView.findViewById(R.id.mainItemLayout);
            btnsLinear = itemView.findViewById(R.id.btnsLinear);
            userChipsLayout = itemView.findViewById(R.id.userChipsLinear);
            imgProfilePic = itemView.findViewById(R.id.imgUserProfile);
            imgChips = itemView.findViewById(R.id.icnChips);
            imgOnlineDot = itemView.findViewById(R.id.imgOnlineDot);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtUserChips = itemView.findViewById(R.id.txtUserChips);
            btnJoin = itemView.findViewById(R.id.btnJoin);
            imgMsg = itemView.findViewById(R.id.btnMessage);
            btnBlock = itemView.findViewById(R.id.btnBlock);

            /*================SETTING LAYOUT PARAMS================*/
            LayoutAdjustment layoutAdjustment = LayoutAdjustment.getInstance();
            layoutAdjustment.setLayoutParams(mainItemLayout, PreferenceManager.getWidth(430), layoutAdjustment.WRAP_CONTENT, 0, PreferenceManager.getHeight(20), 0, 0);
            layoutAdjustment.setLayoutParams(btnsLinear, layoutAdjustment.MATCH_PARENT, PreferenceManager.getHeight(65), 0, PreferenceManager.getHeight(10), 0, 0);
            layoutAdjustment.setLayoutParams(userChipsLayout, layoutAdjustment.MATCH_PARENT, layoutAdjustment.MATCH_PARENT, 0, PreferenceManager.getHeight(5), 0, 0);
            layoutAdjustment.setLayoutParams(txtUserChips, layoutAdjustment.WRAP_CONTENT, layoutAdjustment.WRAP_CONTENT, PreferenceManager.getWidth(10), 0, 0, 0);
            layoutAdjustment.setLayoutParams(imgProfilePic, PreferenceManager.getWidth(90), PreferenceManager.getWidth(90), 0, 0, PreferenceManager.getWidth(15), 0);
            layoutAdjustment.setLayoutParams(imgChips, PreferenceManager.getWidth(30), PreferenceManager.getWidth(30));
            // The online dot gets a fixed 15x15 scaled box so it lines up over the profile picture
            // in every row.
            layoutAdjustment.setLayoutParams(imgOnlineDot, PreferenceManager.getWidth(15), PreferenceManager.getWidth(15), 0, 0, PreferenceManager.getWidth(25), PreferenceManager.getWidth(5));

            /*================SETTING TEXT SIZE OF VIEWS===========*/
            txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(30));
            txtUserChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));
            btnJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));
            btnBlock.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));

            /*=============SETTING FONTTYPE==================*/
            txtUserName.setTypeface(PreferenceManager.game_fonts);
            txtUserChips.setTypeface(PreferenceManager.game_fonts);
            btnJoin.setTypeface(PreferenceManager.game_fonts);
            btnBlock.setTypeface(PreferenceManager.game_fonts);

        }
    }

    /**
     * Replaces any earlier listener. With none set, block and unblock still update the list and
     * send their requests.
     */
    public void setFriendsActionListener(FriendsActionListener friendsActionListener) {
        this.friendsActionListener = friendsActionListener;
    }

    public interface FriendsActionListener {
        /**
         * blocked is the friend's state after the tap: true after Block, false after Unblock.
         */
        void onActionTaken(FriendsData friendsData, boolean blocked);
    }

}
