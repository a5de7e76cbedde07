package com.norvovo.mindi.trump.card.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.norvovo.mindi.trump.card.Adapter.ChipsStoreAdapter;
import com.norvovo.mindi.trump.card.Models.ChipsStoreData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The coins store: ChipsStore's screen, billing flow and purchase check for the coin packs of the
 * COSL reply ("data": coins, free_coins, price, sku_id). A purchase goes out as CIAP with ptype
 * "coin", and its 1050 reply adds "pcoins" to the player's coins.
 */
public class CoinsStore extends ChipsStore {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.txtChipsStoreTitletxtx).setBackgroundResource(R.drawable.coins_store_text);
        ((ImageView) findViewById(R.id.imgChips)).setImageResource(R.drawable.lbl_coin);
    }

    @Override
    protected String goods() { return "coins"; }

    @Override
    protected boolean isPurchaseChips() { return false; }

    @Override
    protected long getBalance() { return PreferenceManager.getUserCoins(); }

    @Override
    protected void setBalance(long balance) { PreferenceManager.setUserCoins(balance); }

    @Override
    protected ChipsStoreAdapter newAdapter(ArrayList<ChipsStoreData> list) {
        int[] coins = new int[list.size()];
        Arrays.fill(coins, R.drawable.lbl_coin);
        return new ChipsStoreAdapter(this, list, 1, coins);
    }
}
