package com.draneren.happykids.models;

/**
 * One entry of the raw hint files, as Gson reads it: {"row": {...}}.
 */
public class HintModel {

    private HintRowModel row;

    public HintRowModel getRow() {
        return row;
    }
}
