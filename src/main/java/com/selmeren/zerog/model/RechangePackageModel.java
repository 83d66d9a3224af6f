/*
 * Package with an id string and int amount, diamond and point.
 */
package com.selmeren.zerog.model;

public class RechangePackageModel {
    public String rechange_package_id;
    public int amount;
    public int diamond;
    public int point;
}
