/*
 * The user's points balance as one int, 0 when the JSON omits it.
 */
package cn.com.brarelio.bean;

public class IntegralUser {
    private int integralValue;

    public int getIntegralValue() { return integralValue; }
}
