package lanrarix.com.mazicmoney.extra;

public class AccountReport {
    private String op_bal;
    private String credit_bal;
    private String debit_amt;
    private String cls_amt;
    private String narr;

    public String getOp_bal() {
        return op_bal;
    }

    public void setOp_bal(String op_bal) {
        this.op_bal = op_bal;
    }

    public String getCredit_bal() {
        return credit_bal;
    }

    public void setCredit_bal(String credit_bal) {
        this.credit_bal = credit_bal;
    }

    public String getDebit_amt() {
        return debit_amt;
    }

    public void setDebit_amt(String debit_amt) {
        this.debit_amt = debit_amt;
    }

    public String getCls_amt() {
        return cls_amt;
    }

    public void setCls_amt(String cls_amt) {
        this.cls_amt = cls_amt;
    }

    public String getNarr() {
        return narr;
    }

    public void setNarr(String narr) {
        this.narr = narr;
    }
}
