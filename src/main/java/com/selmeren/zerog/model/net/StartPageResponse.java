/*
 * Status plus a list of StartPageModel entries from the model package.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.StartPageModel;

import java.util.List;

/**
 * 获取启动页列表信息
 */

public class StartPageResponse extends BaseResponse {
    public List<StartPageModel> lstStartPage;
}
