/*
 * One wallet transaction parsed from JSON, read-only.
 */
package cn.com.brarelio.bean;

/**
 * A wallet transaction; transactionType 1 is income.
 */
public class TransactiondetailsBean {
    private String descrb;
    private long gmtDealTime;
    /**
     * Kept as the server's string, so the client does no number parsing or rounding.
     */
    private String price;
    private int transactionType;

    public String getDescrb() { return descrb; }
    public long getGmtDealTime() { return gmtDealTime; }
    public String getPrice() { return price; }
    public int getTransactionType() { return transactionType; }
}
