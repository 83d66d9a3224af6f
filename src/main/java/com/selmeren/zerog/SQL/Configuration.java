/*
 * Holds the shared constants for the local database file name, folder, schema version and a
 * changeable old-version number.
 */
package com.selmeren.zerog.SQL;

/**
 * @file 创建数据库对外公开数据类
 */
public class Configuration {
    //数据库名称
    public final static String DB_NAME = "fans.db";
    //数据库存放路径
    public final static String DB_PATH = "schema";
    //数据库版本
    public final static int DB_VERSION = 1;
    public static int oldVersion=-1;
}
