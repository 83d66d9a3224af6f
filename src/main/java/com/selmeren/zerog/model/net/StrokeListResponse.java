/*
 * Status plus a StrokeModel list held in a field named lstItinerary.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.StrokeModel;

import java.util.List;

/**
 * 获取行程列表
 */

public class StrokeListResponse extends BaseResponse {
    public List<StrokeModel> lstItinerary;
}
