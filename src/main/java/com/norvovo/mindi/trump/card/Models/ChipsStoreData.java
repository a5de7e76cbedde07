/*
 * Holds one chips store entry as a mutable bean: a SKU id, a display price string next to a
 * separate float price, counts of chips and free chips, and an isWatchVideo flag. Each field keeps
 * its Java default (null, 0 or false) until its setter runs, and nothing ties priceStr to price.
 */
package com.norvovo.mindi.trump.card.Models;

public class ChipsStoreData {

    private String skuId, priceStr;
    private long chips, freeChips;
    private float price;
    private boolean isWatchVideo;


    public boolean isWatchVideo() {
        return isWatchVideo;
    }

    public void setWatchVideo(boolean watchVideo) {
        isWatchVideo = watchVideo;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public long getFreeChips() {
        return freeChips;
    }

    public void setFreeChips(long freeChips) {
        this.freeChips = freeChips;
    }

    public long getChips() {
        return chips;
    }

    public void setChips(long chips) {
        this.chips = chips;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
