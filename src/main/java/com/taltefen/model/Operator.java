package com.taltefen.model;

/**
 * A DTH operator: the app's operator with the code its DTH packages are asked for by.
 */
public class Operator extends lanrarix.com.mazicmoney.extra.Operator {
    private String op_code;

    public String getOp_code() {
        return op_code;
    }

    public void setOp_code(String op_code) {
        this.op_code = op_code;
    }
}
