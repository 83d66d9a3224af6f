/*
 * Holds a single bulletin record, despite the lst prefix, and a list of recharge packages. It has
 * no status because it extends nothing.
 */
package com.selmeren.zerog.model.net;

import java.util.List;

/**
 * 我的财富
 */

public class MyFortuneResponse {
    public BulletinModel lstBulletin;
    public List<RechargePackageModel> lstRechangePackage;

    /**
     * Inner rather than static, so each instance needs an enclosing MyFortuneResponse. It is a
     * different type from the model package's BulletinModel.
     */
    public class BulletinModel {
        public String nick;
        public String diamond;
        public String picture;
    }

    public class RechargePackageModel {
        public String rechange_package_id;
        public String name;
        public String amount;
        public String point;
        public String diamond;
        public String description;
    }
}
