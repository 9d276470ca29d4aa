package lanrarix.com.mazicmoney.extra;

public class Transaction {
    private String cust_mobile_no;
    private String date;
    private String operator_name;
    private String open_bal;
    private String amount;
    private String charged_amount;
    private String closing_balance;
    private String bal_status;
    private String ptid;
    private String operator_tansaction_id;
    private String user_mobile;
    private String ret_commission;
    private String api_id;

    public String getCust_mobile_no() {
        return cust_mobile_no;
    }

    public void setCust_mobile_no(String cust_mobile_no) {
        this.cust_mobile_no = cust_mobile_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public void setOpen_bal(String open_bal) {
        this.open_bal = open_bal;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCharged_amount(String charged_amount) {
        this.charged_amount = charged_amount;
    }

    public String getClosing_balance() {
        return closing_balance;
    }

    public void setClosing_balance(String closing_balance) {
        this.closing_balance = closing_balance;
    }

    public String getBal_status() {
        return bal_status;
    }

    public void setBal_status(String bal_status) {
        this.bal_status = bal_status;
    }

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getOperator_tansaction_id() {
        return operator_tansaction_id;
    }

    public void setOperator_tansaction_id(String operator_tansaction_id) {
        this.operator_tansaction_id = operator_tansaction_id;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getRet_commission() {
        return ret_commission;
    }

    public void setRet_commission(String ret_commission) {
        this.ret_commission = ret_commission;
    }

    public String getApi_id() {
        return api_id;
    }

    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }
}
