package lanrarix.com.mazicmoney.extra;

import android.graphics.Bitmap;

/**
 * An operator row of the OPERATORS table; count is the operator type (1 prepaid, 2 DTH, 3 data, 4 postpaid).
 */
public class Operator {
    private int id;
    private String service_provider;
    private String operator_code;
    private Bitmap logo;
    private String count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getService_provider() {
        return service_provider;
    }

    public void setService_provider(String service_provider) {
        this.service_provider = service_provider;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public void setOperator_code(String operator_code) {
        this.operator_code = operator_code;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
