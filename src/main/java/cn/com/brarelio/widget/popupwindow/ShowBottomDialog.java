package cn.com.brarelio.widget.popupwindow;

/**
 * Holder of the collection page's bottom dialog. The page creates it but shows its sheet with
 * BottomSelectorsPopupWindow, so nothing is asked of it yet.
 */
public class ShowBottomDialog {
}
