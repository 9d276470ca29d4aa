package lanrarix.com.mazicmoney.extra;

public class BalanceTransfer {
    private String tousername;
    private String date;
    private String transferamt;
    private String toprebalance;
    private String fromidpostbalance;
    private String toidpostbalance;

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTransferamt() {
        return transferamt;
    }

    public void setTransferamt(String transferamt) {
        this.transferamt = transferamt;
    }

    public String getToprebalance() {
        return toprebalance;
    }

    public void setToprebalance(String toprebalance) {
        this.toprebalance = toprebalance;
    }

    public String getFromidpostbalance() {
        return fromidpostbalance;
    }

    public void setFromidpostbalance(String fromidpostbalance) {
        this.fromidpostbalance = fromidpostbalance;
    }

    public String getToidpostbalance() {
        return toidpostbalance;
    }

    public void setToidpostbalance(String toidpostbalance) {
        this.toidpostbalance = toidpostbalance;
    }
}
