/*
 * Event pairing a GiftModel with an int position, both public and stored exactly as passed.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.GiftModel;

/**
 * 礼物事件
 */
public class GiftSendEvent extends BaseEvent {
    public GiftModel mGiftModel;
    public int position;

    public GiftSendEvent(GiftModel giftModel, int position) {
        this.mGiftModel = giftModel;
        this.position = position;
    }
}
