/*
 * Shows pending friend requests. Each row gets a Glide-loaded profile picture, the requester's
 * formatted chips and name, and accept and reject buttons. A tap on either button takes that
 * request out of the backing list, reports it to the FriendRequestAcceptListener with true for
 * accept or false for reject, and redraws every row. setData swaps in a new list and redraws. The
 * list is held by reference, so the removals also change the list the caller passed in.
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
import com.norvovo.mindi.trump.card.Models.FriendsData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FriendRequestsAdapter extends RecyclerView.Adapter<FriendRequestsAdapter.FriendsHolder> {

    private Activity activity;
    private Loader loader;
    /**
     * Changed by the click handlers. A null list passed here or to setData throws
     * NullPointerException as soon as getItemCount runs.
     */
    private ArrayList<FriendsData> friendRequestsDataList;
    private AppData myData;

    /**
     * Null until the setter is called. Accept and reject still remove the row when it is null, and
     * nothing is reported.
     */
    private FriendRequestAcceptListener friendRequestAcceptListener;


    public FriendRequestsAdapter(Activity activity, Loader loader, ArrayList<FriendsData> friendRequestsDataList) {
        this.activity = activity;
        this.loader = loader;
        this.friendRequestsDataList = friendRequestsDataList;
        this.myData = AppData.getInstance();
    }

    /**
     * Replaces the reference and rebinds everything; notifyDataSetChanged does not animate
     * individual rows.
     */
    public void setData(ArrayList<FriendsData> friendRequestsDataList) {
        this.friendRequestsDataList = friendRequestsDataList;
        notifyDataSetChanged();
    }

    @Override
    public FriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.friends_requests_list_item, parent, false);
        return new FriendsHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendsHolder holder, final int position) {

        // Final so the click handlers capture this request object rather than depend on the
        // position, which goes stale after removals.
        final FriendsData friendsData = friendRequestsDataList.get(position);

        //========LOAD PROFILE PIC HERE==========//

        String path = friendsData.getProfilePic();
        // Any path containing "http" is loaded as given; any other path is taken as relative to
        // BASE_URL. For example, "pics/a.png" loads BASE_URL + "pics/a.png". A null path throws
        // NullPointerException here.
        if (path.contains("http")) {
            // The user_default drawable shows while loading, so a recycled row does not keep
            // showing the previous requester's picture.
            Glide.with(activity).load(path).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgProfilePic);
        } else {
            Glide.with(activity).load(myData.BASE_URL + path).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgProfilePic);
        }

        //=========SET CHIPS HERE=========//
        holder.txtUserChips.setText(""+myData.getFormattedChips(friendsData.getChips()));

        //==========SET FRIENDS NAME HERE===========//
        holder.txtUserName.setText(friendsData.getName());

        //==============SETTING BUTTON CLICKS=========//
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: drop the row, tell the listener (true means accepted), then
                // redraw. The row is removed even when no listener is set, so the request leaves
                // the screen without being reported. The request itself is removed, not the row's
                // bound position, which is stale until the rows are bound again; a second tap on a
                // request already gone does nothing.
                if (!friendRequestsDataList.remove(friendsData))
                    return;
                if (friendRequestAcceptListener != null) {
                    friendRequestAcceptListener.onFriendRequestActioned(friendsData,true);
                }
                notifyDataSetChanged();
            }
        });

        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as accept, but the listener is told false.
                if (!friendRequestsDataList.remove(friendsData))
                    return;
                if (friendRequestAcceptListener != null) {
                    friendRequestAcceptListener.onFriendRequestActioned(friendsData,false);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendRequestsDataList.size();
    }


    /**
     * Sizes, text sizes and fonts are set once when the holder is created; binding only changes
     * content.
     */
    class FriendsHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainItemLayout;
        LinearLayout btnsLinear;
        LinearLayout userChipsLayout;
        CircleImageView imgProfilePic;
        ImageView imgChips;
        TextView txtUserName;
        TextView txtUserChips;
        Button btnAccept;
        Button btnReject;

        public FriendsHolder(View itemView) {
            super(itemView);

            mainItemLayout = itemView.findViewById(R.id.mainItemLayout);
            btnsLinear = itemView.findViewById(R.id.btnsLinear);
            userChipsLayout = itemView.findViewById(R.id.userChipsLinear);
            imgProfilePic = itemView.findViewById(R.id.imgUserProfile);
            imgChips = itemView.findViewById(R.id.icnChips);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtUserChips = itemView.findViewById(R.id.txtUserChips);
            btnAccept = itemView.findViewById(R.id.btnAccept);
            btnReject = itemView.findViewById(R.id.btnReject);

            /*================SETTING LAYOUT PARAMS================*/
            LayoutAdjustment layoutAdjustment = LayoutAdjustment.getInstance();
            // The widths and heights go through PreferenceManager scaling, so the 430 and 20 are
            // design units, not pixels.
            layoutAdjustment.setLayoutParams(mainItemLayout, PreferenceManager.getWidth(430), layoutAdjustment.WRAP_CONTENT, 0, PreferenceManager.getHeight(20), 0, 0);
            layoutAdjustment.setLayoutParams(btnsLinear, layoutAdjustment.MATCH_PARENT, PreferenceManager.getHeight(65), 0, PreferenceManager.getHeight(10), 0, 0);
            layoutAdjustment.setLayoutParams(userChipsLayout, layoutAdjustment.MATCH_PARENT, layoutAdjustment.MATCH_PARENT, 0, PreferenceManager.getHeight(5), 0, 0);
            layoutAdjustment.setLayoutParams(txtUserChips, layoutAdjustment.WRAP_CONTENT, layoutAdjustment.WRAP_CONTENT, PreferenceManager.getWidth(10), 0, 0, 0);
            layoutAdjustment.setLayoutParams(imgProfilePic, PreferenceManager.getWidth(90), PreferenceManager.getWidth(90), 0, 0, PreferenceManager.getWidth(15), 0);
            // This overload is given only width and height for the chips icon.
            layoutAdjustment.setLayoutParams(imgChips, PreferenceManager.getWidth(30), PreferenceManager.getWidth(30));

            /*================SETTING TEXT SIZE OF VIEWS===========*/
            txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(30));
            txtUserChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));
            btnAccept.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));
            btnReject.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));

            /*=============SETTING FONTTYPE==================*/
            txtUserName.setTypeface(PreferenceManager.game_fonts);
            txtUserChips.setTypeface(PreferenceManager.game_fonts);
            btnAccept.setTypeface(PreferenceManager.game_fonts);
            btnReject.setTypeface(PreferenceManager.game_fonts);

        }
    }

    /**
     * Set Friend Requests Action Listener
     *
     * @param friendRequestAcceptListener
     */
    public void setFriendRequestAcceptListener(FriendRequestAcceptListener friendRequestAcceptListener) {
        // Replaces any earlier listener; only the latest one receives actions.
        this.friendRequestAcceptListener = friendRequestAcceptListener;
    }

    public interface FriendRequestAcceptListener {
        /**
         * accepted is true from the accept button and false from the reject button. The request
         * has already been removed from the list when this runs.
         */
        void onFriendRequestActioned(FriendsData friendsData,boolean accepted);
    }

}
