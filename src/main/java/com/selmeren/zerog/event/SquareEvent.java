/*
 * Event wrapping one BulletinModel, stored by reference in a public field.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.BulletinModel;

/**
 * 广场事件
 */
public class SquareEvent extends BaseEvent {
    public BulletinModel mBulletinModel;

    public SquareEvent(BulletinModel bulletinModel) {
        this.mBulletinModel = bulletinModel;
    }
}
