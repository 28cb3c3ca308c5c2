package cn.com.brarelio.ui.fragment;

import android.os.Bundle;

/**
 * The videos tab of a user's homepage: the user's videos of the given status (1 = published),
 * listed like the audit tab's ReviewFragment, which also tells the own homepage from another's.
 */
public class HomePageVideoFragment extends ReviewFragment {

    public static HomePageVideoFragment newInstance(String uid, int type, boolean isMyself) {
        HomePageVideoFragment fragment = new HomePageVideoFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putInt("status", type);
        fragment.setArguments(args);
        return fragment;
    }
}
