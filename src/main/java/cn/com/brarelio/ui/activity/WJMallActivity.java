package cn.com.brarelio.ui.activity;

/**
 * The 无界 (WJ) mall, opened from the short-video publish screen: the same Youzan mall page as
 * MallActivity.
 */
public class WJMallActivity extends MallActivity {
}
