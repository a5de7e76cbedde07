/*
 * Feeds a RecyclerView with store packs. Each row is inflated from chips_store_item, and its
 * holder sizes and styles it once. At bind time the row is filled with the pack's formatted chip
 * count, its price text and an image taken from imageId by row position; rows flagged as
 * watch-video are bound hidden. Tapping the row frame or its purchase button passes the pack's SKU
 * id to the listener given to setPurchaseClickListener and logs an event. The chips_coins flag
 * from the constructor picks the image box size in each holder.
 */
package com.norvovo.mindi.trump.card.Adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.Models.ChipsStoreData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.LayoutAdjustment;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.commons.CommonPopup;

import java.util.ArrayList;

public class ChipsStoreAdapter extends RecyclerView.Adapter<ChipsStoreAdapter.MyViewHolder> {

    /*========THIS CLASS WILL SHOW ALL DATA IN CHIPS STORE========*/

    private CommonPopup commonPopup;
    /**
     * Null until setPurchaseClickListener is called; both click handlers check it, so taps made
     * before then are dropped and not logged.
     */
    private PurchaseClickListener purchaseClickListener;

    private Activity activity;
    private ArrayList<ChipsStoreData> chipsStoreArrayList;
    private AppData myData;
    /**
     * A value of 1 gives the image a 120x160 scaled box in MyViewHolder; any other value gives it
     * 160x200.
     */
    private int chips_coins;
   /**
    * Indexed by adapter position for every visible row, so it needs an entry for each
    * non-watch-video index. For example, with 6 packs and 5 images, binding row 5 throws
    * ArrayIndexOutOfBoundsException unless that pack is a watch-video one.
    */
   int[] imageId;


    /**
     * The list is stored by reference, so the adapter shows whatever the caller's list holds when
     * rows are next bound.
     */
    public ChipsStoreAdapter(Activity activity, ArrayList<ChipsStoreData> chipsStoreArrayList, int chips_coins,int[] imageId) {
        this.activity = activity;
        this.chipsStoreArrayList = chipsStoreArrayList;
        this.myData = AppData.getInstance();
        this.chips_coins = chips_coins;
        commonPopup = new CommonPopup(activity);
        this.imageId = imageId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.chips_store_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        ChipsStoreData chipsStoreData = chipsStoreArrayList.get(position);

        //=====FROM ALL ITEM IF ONE ITEM FOR WATCH ADS COME THEN WE WILL HIDE IT======//
        if (chipsStoreData.isWatchVideo()) {
            // GONE collapses the row, so a watch-video pack takes no space in the grid.
            holder.mainChipsItemFrame.setVisibility(View.GONE);
        } else {
            // Needed on every visible bind because a recycled holder may still be GONE from an
            // earlier watch-video row.
            holder.mainChipsItemFrame.setVisibility(View.VISIBLE);

            // The empty-string prefix turns whatever getFormattedChips returns into text for
            // setText.
            holder.txtChips.setText(""+myData.getFormattedChips(chipsStoreData.getChips()));

            holder.btnChipsPurchase.setText(chipsStoreData.getPriceStr());

            if(chips_coins==1)
            {
                holder.imgChips.setImageResource(imageId[position]);
            }
            else{
                holder.imgChips.setImageResource(imageId[position]);
            }

            //=========NOW SETTING CLICK LISTENER ON ITEM==============//
            holder.mainChipsItemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (purchaseClickListener != null) {
                        // The SKU is read from the list at tap time using the position captured at
                        // bind. If the list changes without a rebind, the tap reports the SKU now
                        // at that index.
                        purchaseClickListener.onPurchaseClicked(chipsStoreArrayList.get(position).getSkuId());
                        myData.addEventToFabric("Chipstore click", "Chipstore click", "Chipstore click");
                    }
                }
            });

            // The button repeats the frame's action, so a tap on either one reports the same SKU
            // and logs the same event.
            holder.btnChipsPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (purchaseClickListener != null) {
                        purchaseClickListener.onPurchaseClicked(chipsStoreArrayList.get(position).getSkuId());
                        myData.addEventToFabric("Chipstore click", "Chipstore click", "Chipstore click");
                    }
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        return chipsStoreArrayList.size();
    }


    /**
     * Sizing, text size and font are applied once per created view, not on every bind, so recycled
     * rows keep them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /*================VIEWS OF CHIPS STORE=================*/
        private FrameLayout mainChipsItemFrame;
        private RelativeLayout chipsLayout;
        private TextView txtChips;
        private ImageView imgChips;
        private Button btnChipsPurchase;

        public MyViewHolder(View itemView) {
            super(itemView);

            /*================FINDING ALL IDS======================*/
            mainChipsItemFrame = itemView.findViewById(R.id.chipsItemMainFrame);
            chipsLayout = itemView.findViewById(R.id.chipsLayout);
            txtChips = itemView.findViewById(R.id.txtChips);
            imgChips = itemView.findViewById(R.id.imgChips);
            btnChipsPurchase = itemView.findViewById(R.id.btnChipsPurchase);

            /*================SETTING LAYOUT PARAMS================*/
            LayoutAdjustment layoutAdjustment = LayoutAdjustment.getInstance();
            layoutAdjustment.setLayoutParams(mainChipsItemFrame, PreferenceManager.getWidth(210), PreferenceManager.getWidth(210), 0, PreferenceManager.getHeight(15), 0, 0);
            // The chips_coins branch below sets imgChips again, and that later call is the one
            // that stays in effect.
            layoutAdjustment.setLayoutParams(imgChips, PreferenceManager.getWidth(160), PreferenceManager.getWidth(200), 0, PreferenceManager.getHeight(5), 0, 0);
            layoutAdjustment.setLayoutParams(chipsLayout, layoutAdjustment.WRAP_CONTENT, layoutAdjustment.WRAP_CONTENT, 0, 0, 0, PreferenceManager.getHeight(25));
            layoutAdjustment.setLayoutParams(txtChips, layoutAdjustment.WRAP_CONTENT, layoutAdjustment.WRAP_CONTENT, 0, PreferenceManager.getHeight(4), 0, 0);
            layoutAdjustment.setLayoutParams(btnChipsPurchase, PreferenceManager.getHeight(200), PreferenceManager.getHeight(70), 0, 0, 0, PreferenceManager.getHeight(15));

            // The holder is an inner class, so this reads the adapter's chips_coins, which the
            // constructor sets before any holder is created.
            if(chips_coins==1)
            {
                layoutAdjustment.setLayoutParams(imgChips, PreferenceManager.getWidth(120), PreferenceManager.getWidth(160), 0, 0, 0, PreferenceManager.getWidth(15));
            }
            else {
                layoutAdjustment.setLayoutParams(imgChips, PreferenceManager.getWidth(160), PreferenceManager.getWidth(200), 0, PreferenceManager.getHeight(5), 0, 0);
            }

            /*================SETTING TEXT SIZE OF VIEWS===========*/
            txtChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(26));
            btnChipsPurchase.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getTextSize(22));


            /*=============SETTING FONTTYPE==================*/
            txtChips.setTypeface(PreferenceManager.game_fonts);
            btnChipsPurchase.setTypeface(PreferenceManager.game_fonts);


        }
    }

    public void setPurchaseClickListener(PurchaseClickListener purchaseClickListener) {
        this.purchaseClickListener = purchaseClickListener;
    }

    /**
     * The implementer gets only the SKU id and must do any lookup or purchase flow itself.
     */
    public interface PurchaseClickListener {
        void onPurchaseClicked(String skuId);
    }
}
