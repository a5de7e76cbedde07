/*
 * Fills leaderboard rows with a rank number, a name, a formatted chip count and an optional
 * picture. The rank offset depends on the static isFriendsTab field, which every constructor call
 * overwrites, so all instances number their rows by the flag of the most recently built adapter.
 * Picture visibility is instead read from LeaderBoard.isFriendsTab on each bind. The list is kept
 * by reference, and setData swaps it and rebinds all rows.
 */
package com.norvovo.mindi.trump.card.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvovo.mindi.trump.card.Activities.LeaderBoard;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Models.LeaderBoardData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.MyViewHolder>
{
    private ArrayList<LeaderBoardData> boardDataArrayList;
    private Context context;
    private AppData myData;

    /**
     * Static, so shared by every instance. The constructor writes it and onBindViewHolder reads
     * it.
     */
    public static boolean isFriendsTab;

    public LeaderBoardAdapter(Context context, ArrayList<LeaderBoardData> boardDataArrayList,boolean isFriendsTab) {
        this.context=context;
        this.boardDataArrayList=boardDataArrayList;
        myData=AppData.getInstance();
        LeaderBoardAdapter.isFriendsTab=isFriendsTab;
    }
    /**
     * Replaces the reference and rebinds all rows. Rank numbers are recomputed from positions, not
     * stored in the data, so reordering the list renumbers it.
     */
    public void setData(ArrayList<LeaderBoardData> boardDataArrayList){
        this.boardDataArrayList=boardDataArrayList;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.leader_board_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LeaderBoardData boardData=boardDataArrayList.get(position);
        // With isFriendsTab false, numbering starts at 4, so position 0 shows "4." and position 5
        // shows "9.". Otherwise position 0 shows "1.".
        if(!isFriendsTab) {
            holder.txtUserRank.setText((position + 4) + ".");
        }else {
            holder.txtUserRank.setText((position + 1) + ".");
        }
        holder.txtUserName.setText(boardData.getUserName());
        // The chip count goes through AppData.getFormattedChips rather than being shown as the raw
        // value.
        holder.txtUserChips.setText(myData.getFormattedChips(boardData.getUserChips()));

        // Marks the name view selected on every bind, which a TextView using marquee ellipsizing
        // needs before it scrolls.
        holder.txtUserName.setSelected(true);
        String profilePic=boardData.getUserProfilePic();
        // A null path skips loading and clears what a recycled row showed. Other paths follow the
        // same http-or-BASE_URL rule as the other adapters.
        if(profilePic!=null){
            if (profilePic.contains("http")){
                Glide.with(context).load(profilePic).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgUserProfile);
            }else {
                Glide.with(context).load(myData.BASE_URL+profilePic).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(holder.imgUserProfile);
            }
        }else {
            // Clearing cancels any pending load on this recycled view, so a previous row's picture
            // cannot arrive late into this row.
            Glide.with(context).clear(holder.imgUserProfile);
        }
        // Picture visibility follows the static LeaderBoard.isFriendsTab flag, read on every bind
        // and independent of whether a path existed.
        if(!LeaderBoard.isFriendsTab){
            holder.imgUserProfile.setVisibility(View.GONE);
        }else {
            holder.imgUserProfile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return boardDataArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtUserRank,txtUserName,txtUserChips,txtTopUserRank;
        private ImageView imgChips,imgOnlineDot;
        private CircleImageView imgUserProfile;
        private FrameLayout imgTrophy;
        /**
         * Only rank, name, chips, picture and chip icon are looked up here. Their sizes are
         * applied once per holder, in pixels.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txtUserRank=itemView.findViewById(R.id.txtUserRank);
            txtUserName=itemView.findViewById(R.id.txtUserName);
            imgUserProfile=itemView.findViewById(R.id.imgUserProfile);
            txtUserChips=itemView.findViewById(R.id.txtUserChips);
            imgChips=itemView.findViewById(R.id.imgChips);
            LayoutAdjustment layoutAdjustment= LayoutAdjustment.getInstance();
            // The chip icon uses getWidth(35) for both sides, so it stays square and scales with
            // screen width only.
            layoutAdjustment.setLayoutParams(imgChips,PreferenceManager.getWidth(35),PreferenceManager.getWidth(35),PreferenceManager.getWidth(10),0,PreferenceManager.getWidth(20),0);
            layoutAdjustment.setLayoutParams(txtUserName,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,PreferenceManager.getWidth(20),0,0,0);
            txtUserRank.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(28));
            txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(28));
            txtUserChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,PreferenceManager.getTextSize(28));
            txtUserRank.setTypeface(PreferenceManager.game_fonts, Typeface.BOLD);
            txtUserName.setTypeface(PreferenceManager.game_fonts, Typeface.BOLD);
            txtUserChips.setTypeface(PreferenceManager.game_fonts,Typeface.BOLD);
        }
    }
}
