package cn.com.brarelio.bean;

/**
 * A points ledger row; integralValue is negative when points were spent.
 */
public class IntegralOrder {
    private long createTime;
    private String definitionName;
    private int integralValue;

    public long getCreateTime() { return createTime; }
    public String getDefinitionName() { return definitionName; }
    public int getIntegralValue() { return integralValue; }
}
