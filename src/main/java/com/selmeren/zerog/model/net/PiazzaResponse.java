/*
 * Status plus three model-package lists: banners, bulletins and blogs. Its BulletinModel is the
 * model-package type, not the one nested in MyFortuneResponse.
 */
package com.selmeren.zerog.model.net;

import com.selmeren.zerog.model.BannerModel;
import com.selmeren.zerog.model.BlogModel;
import com.selmeren.zerog.model.BulletinModel;

import java.util.List;

/**
 * 弦丝集
 */

public class PiazzaResponse extends BaseResponse {
    public List<BannerModel> lstBanner;
    public List<BulletinModel> lstBulletin;
    public List<BlogModel> lstBlog;
}
