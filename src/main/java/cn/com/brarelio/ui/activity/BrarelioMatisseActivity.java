package cn.com.brarelio.ui.activity;

import com.zhihu.matisse.ui.MatisseActivity;

/**
 * The app's Matisse picker, started by AddMediaAdapter after it sets the Matisse options; returns
 * the picked "itemlist" Items with Matisse's path result.
 */
public class BrarelioMatisseActivity extends MatisseActivity {
}
