/*
 * Declares an empty public class in the DAO package, with no fields or methods.
 */
package com.selmeren.zerog.db.dao;

public class BadgeMstDao {
}
