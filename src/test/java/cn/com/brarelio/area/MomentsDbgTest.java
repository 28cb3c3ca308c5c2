package cn.com.brarelio.area;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.video.ArticleDetailActivity;

public class MomentsDbgTest extends MomentsTest {
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void dbg() {
        ShadowLog.stream = System.out;
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> { System.out.println("RXERR"); e.printStackTrace(System.out); });
        signIn(U3);
        comment("301", null, "拍得好");
        signIn(U2);
        try { System.out.println("INFO " + cn.com.brarelio.utils.GsonUtils.toJson(api().infoById("301").blockingFirst())); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("CMTS " + cn.com.brarelio.utils.GsonUtils.toJson(api().comments(1, 10, "301", Integer.MAX_VALUE, 2).blockingFirst())); } catch (Throwable t) { t.printStackTrace(System.out); }
        ArticleDetailActivity d = detail(P1);
        ((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = d.findViewById(R.id.recyclerView);
        System.out.println("ADAPTER " + list.getAdapter().getItemCount());
        row(list, 0);
        dump(d.getWindow().getDecorView(), "");
    }
}
