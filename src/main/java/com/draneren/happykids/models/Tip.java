/*
 * One public string field, hint, and no methods.
 */
package com.draneren.happykids.models;

public class Tip {
    public String hint;
}
