/*
 * Holds the package's custom permission names as string constants, so code can refer to them by
 * field instead of repeating the literal strings.
 */
package cn.com.brarelio;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "cn.com.brarelio.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "cn.com.brarelio.permission.JPUSH_MESSAGE";
    public static final String MESSAGE = "cn.com.brarelio.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "cn.com.brarelio.permission.MIPUSH_RECEIVE";
  }
}
