package cn.com.brarelio;

import org.junit.Test;

import cn.com.brarelio.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {
    @Test
    public void splashRunsIntoTheFiveTabs() {
        MainActivity main = launch();
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
    }
}
