package com.taltefen.model;

public class TalteFenReport {
    private String name;
    private String date;
    private String open_bal;
    private String clos_bal;
    private String amount;
    private String trans_type;
    private String narration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOpen_bal() {
        return open_bal;
    }

    public void setOpen_bal(String open_bal) {
        this.open_bal = open_bal;
    }

    public String getClos_bal() {
        return clos_bal;
    }

    public void setClos_bal(String clos_bal) {
        this.clos_bal = clos_bal;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }
}
