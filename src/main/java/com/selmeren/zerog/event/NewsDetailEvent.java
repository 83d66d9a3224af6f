/*
 * Event wrapping one NewsModel, held by reference in a public field.
 */
package com.selmeren.zerog.event;

import com.selmeren.zerog.model.NewsModel;

/**
 * 新闻详情事件
 */
public class NewsDetailEvent extends BaseEvent {
    public NewsModel newsModel;

    public NewsDetailEvent(NewsModel newsModel) {
        this.newsModel = newsModel;
    }
}
