/*
 * Change record whose amounts and diamond count are strings, not numbers.
 */
package com.selmeren.zerog.model;

public class DiamondChangeModel {
    public String change_time;
    public String recharge_amount;
    public String recharge_copies;
    public String diamond;
}
