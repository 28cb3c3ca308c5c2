package cn.com.brarelio.ui.fragment;

import android.os.Bundle;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.ReviewAdapter;
import cn.com.brarelio.widget.EmptyView;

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

    @Override
    protected void init() {
        super.init();
        ((ReviewAdapter) recyclerView.getAdapter()).setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
    }
}
