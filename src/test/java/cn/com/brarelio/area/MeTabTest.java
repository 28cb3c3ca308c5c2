/*
 * Robolectric tests of the personal-centre fragment on the main screen, for a signed-in user and
 * for a guest, plus static helpers that other tests in this package reuse. meTab moves the main
 * pager and then finds the fragment through fragment, which scans a support FragmentManager by
 * type. list, count and nextClass read a list, its quick-adapter data and the next started
 * activity. The signed-in tests set up the account through signIn and backend before launch, so
 * the tab binds that data when it first appears.
 */
package cn.com.brarelio.area;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.CollectionRecordActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.fragment.PersonalCenterFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Me tab, signed in and as a guest. Helpers here serve the other Me*Test classes. */
public class MeTabTest extends AppTestCase {
    /**
     * Moves the main pager to page 4 and waits for idle before looking the fragment up, so the
     * page has a chance to be attached. It can be called again at any time; it re-selects the page
     * and returns whatever fragment is attached then.
     */
    static PersonalCenterFragment meTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
        idle();
        return fragment(main, PersonalCenterFragment.class);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return fragment(a.getSupportFragmentManager(), type);
    }

    /**
     * Returns the first fragment in this manager's top-level list that is an instance of type, so
     * a subclass also matches. Child managers are not searched. When nothing matches, it fails the
     * test with an AssertionError that names the class.
     */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(View root, int id) {
        // Finds the RecyclerView by id under root and passes it through laidOut before returning
        // it.
        return laidOut(root.findViewById(id));
    }

    static int count(RecyclerView rv) {
        // Counts the adapter's backing data list rather than getItemCount, which can differ when
        // the quick adapter adds header, footer or empty views. A ClassCastException follows if
        // the adapter is not a BaseQuickAdapter.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static String nextClass(Activity from) {
        // Reduces the next started intent to its component class name, so tests can compare it
        // with Class.getName() of the expected activity.
        return next(from).getComponent().getClassName();
    }

    @Test
    public void meTabShowsProfileBalanceAndUnread() {
        signIn("13800000001");
        // The credit is made before launch, so the purse figure bound on first display is the 12.5
        // asserted below.
        backend.credit(backend.userIdOf("13800000001"), 12.5, "奖励");
        MainActivity main = launch();
        View me = meTab(main).getView();
        assertEquals("3D小站", text(me, R.id.tv_user_name));
        assertEquals("已认证", text(me, R.id.attestation));
        assertEquals("12.5", text(me, R.id.tv_purse));
        assertEquals("1", text(me, R.id.tv_fans));
        assertEquals("3", text(me, R.id.tv_message_num));
        assertEquals(View.GONE, me.findViewById(R.id.tv_login).getVisibility());
        // Looks the fragment up again and uses its current view for the click.
        click(meTab(main).getView(), R.id.rl_collection_record);
        assertEquals(CollectionRecordActivity.class.getName(), nextClass(main));
    }

    @Test
    public void withTheProfileUnloadedFansFollowAndAuthenticationOpenNothing() {
        signIn("13800000001");
        // Stopping the backend before launch makes the profile load fail, while the user is still
        // signed in.
        backend.stop();
        MainActivity main = launch();
        View me = meTab(main).getView();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        click(me, R.id.layout_fans);
        click(me, R.id.layout_follow);
        click(me, R.id.rl_authentication);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guestSeesLoginAndIsSentToItFromGatedRows() {
        MainActivity main = launch();
        PersonalCenterFragment me = meTab(main);
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.tv_login).getVisibility());
        assertEquals("2", text(me.getView(), R.id.tv_message_num));
        // nextClass is read after each gated click, so each click must start the login screen by
        // itself.
        click(me.getView(), R.id.rl_collection_record);
        assertEquals(LoginActivity.class.getName(), nextClass(main));
        click(me.getView(), R.id.rl_authentication);
        assertEquals(LoginActivity.class.getName(), nextClass(main));
    }
}
