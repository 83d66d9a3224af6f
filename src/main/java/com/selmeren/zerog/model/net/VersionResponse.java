/*
 * Status plus a list of VersionModel entries held in lstCodeMst.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.VersionModel;

import java.util.List;

/**
 * 获取版本信息
 */

public class VersionResponse extends BaseResponse {
    public List<VersionModel> lstCodeMst;
}
