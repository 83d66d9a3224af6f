/*
 * Status plus a list of NewsModel items from the model package.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.NewsModel;

import java.util.List;

/**
 * 获取占位首页新闻列表
 */

public class NewsListResponse extends BaseResponse {
    public List<NewsModel> lstNews;
}
