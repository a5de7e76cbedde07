/*
 * Shows a list of friends as rows with a picture, a name, an online dot and an invite button, all
 * for one room whose id is fixed at construction. onBindViewHolder fills each row and attaches a
 * click handler. For an online friend the handler sends the invite through the Events instance,
 * and for an offline friend it goes through SendPushNotification. Either way the handler then
 * drops that friend from the list. The list is held by reference, so those removals also change
 * the caller's ArrayList, and setData swaps in a new list and rebinds every row.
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
import com.norvovo.mindi.trump.card.Utils.SendPushNotification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;

public class InviteFriendsAdapter extends RecyclerView.Adapter<InviteFriendsAdapter.FriendsHolder>
{
    /**
     * Held by reference and never copied. getItemCount reads its size directly.
     */
    private ArrayList<FriendsData> friendsDataList;
    private Activity activity;
    private Loader loader;
    /**
     * Passed unchanged to whichever invite channel a click uses.
     */
    private String roomId;
    private AppData myData;
    private Events events;

    public InviteFriendsAdapter(Activity activity, Loader loader, ArrayList<FriendsData> friendsDataList,String roomId) {
        this.activity=activity;
        this.loader=loader;
        this.friendsDataList=friendsDataList;
        this.roomId=roomId;
        // myData supplies BASE_URL for relative picture paths, and events sends invites to online
        // friends.
        myData= AppData.getInstance();
        events= Events.getInstance();
    }
    /**
     * Replaces the reference instead of copying or merging it, then rebinds every row.
     */
    public void setData(ArrayList<FriendsData> friendsDataList){
        this.friendsDataList=friendsDataList;
        notifyDataSetChanged();
    }
    @Override
    public FriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but not attached to it, because RecyclerView attaches the
        // returned view itself.
        View view=LayoutInflater.from(activity).inflate(R.layout.invite_friends_item,parent,false);
        return new FriendsHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendsHolder holder, int position) {
        final FriendsData friendsData=friendsDataList.get(position);
        String profilePic=friendsData.getProfilePic();
        // A path containing "http" anywhere is loaded as is, and any other path gets BASE_URL
        // prefixed, so "/img/a.png" loads BASE_URL + "/img/a.png". The path must be non-null, as
        // contains is called on it directly.
        if (profilePic.contains("http")){
            Glide.with(activity).load(profilePic).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgProfilePic);
        }else {
            Glide.with(activity).load(myData.BASE_URL+profilePic).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgProfilePic);
        }
        holder.txtUserName.setText(friendsData.getName());
        // INVISIBLE rather than GONE keeps the dot's space, so row layout doesn't shift with
        // online state. Both branches set visibility because holders are recycled.
        if (friendsData.isOnline()){
            holder.imgOnlineDot.setVisibility(View.VISIBLE);
        }else {
            holder.imgOnlineDot.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each bind, replacing the one a recycled holder carried, so a
        // click always acts on the friend from this bind.
        holder.btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(">>>> is online:::"+friendsData.isOnline());
                // Online state is read again at click time from the same FriendsData. Online
                // friends are addressed by socket id in a one-element JSONArray, and offline
                // friends by the FriendsData itself in a one-element list.
                if (friendsData.isOnline()){
                    JSONArray array=new JSONArray();
                    array.put(friendsData.getSocketId());
                    events.inviteFriends(array,roomId);
                }else {
                    ArrayList<FriendsData> list= new ArrayList<>();
                    list.add(friendsData);
                    new SendPushNotification(list,roomId).execute("GE");
                }
                System.out.println(">>>> room id:::"+roomId);
                // The row is removed whichever channel was used, and notifyDataSetChanged rebinds
                // every remaining row. The friend itself is removed, as the bound position is stale until then.
                friendsDataList.remove(friendsData);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendsDataList.size();
    }

    class FriendsHolder extends RecyclerView.ViewHolder {
        LinearLayout profileLayout;
        CircleImageView imgProfilePic;
        TextView txtUserName;
        ImageView imgOnlineDot;
        Button btnInvite;
        public FriendsHolder(View itemView) {
            super(itemView);
            profileLayout=itemView.findViewById(R.id.profileLayout);
            imgProfilePic=itemView.findViewById(R.id.imgUserProfile);
            imgOnlineDot=itemView.findViewById(R.id.imgOnlineDot);
            txtUserName=itemView.findViewById(R.id.txtUserName);
            btnInvite=itemView.findViewById(R.id.btnInvite);
            LayoutAdjustment layoutAdjustment= LayoutAdjustment.getInstance();
            // All sizes are design values converted by PreferenceManager and applied once per
            // holder, not per bind. Text sizes use COMPLEX_UNIT_PX, so they are raw pixels that
            // the system font scale does not enlarge further.
            layoutAdjustment.setLayoutParams(profileLayout,PreferenceManager.getWidth(450),PreferenceManager.getHeight(90),0,PreferenceManager.getHeight(10), PreferenceManager.getWidth(30),0);
            layoutAdjustment.setLayoutParams(btnInvite,ViewGroup.LayoutParams.MATCH_PARENT,PreferenceManager.getHeight(65));
            layoutAdjustment.setLayoutParams(imgProfilePic,ViewGroup.LayoutParams.MATCH_PARENT,PreferenceManager.getHeight(75));
            layoutAdjustment.setLayoutParams(txtUserName,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,PreferenceManager.getWidth(10),0,PreferenceManager.getWidth(10),0);
            layoutAdjustment.setLayoutParams(imgOnlineDot,PreferenceManager.getWidth(15),PreferenceManager.getWidth(15),0,0, PreferenceManager.getWidth(5), PreferenceManager.getWidth(5));
            txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(26));
            btnInvite.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(26));
            txtUserName.setTypeface(PreferenceManager.game_fonts);
            btnInvite.setTypeface(PreferenceManager.game_fonts);
        }
    }
}
