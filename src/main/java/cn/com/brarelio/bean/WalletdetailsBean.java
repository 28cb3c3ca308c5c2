/*
 * Holds only the wallet balance, as a double that cannot be changed once filled.
 */
package cn.com.brarelio.bean;

public class WalletdetailsBean {
    private double balance;

    public double getBalance() { return balance; }
}
