/*
 * Shows one user's paged list of either followed users or fans, chosen by the type argument that
 * newInstance stores. Each resume resets to page 1 and refetches, and load-more moves to the next
 * page and rolls back on failure. Each row's follow button is drawn from isFocus. Tapping it
 * requires login, sends a follow or unfollow request, updates the row locally, and then runs both
 * fetches in a silent mode that only reports the totals to the tab-title listener and leaves the
 * list alone.
 */
package cn.com.brarelio.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.adapter.FollowAndFanPageAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.PersonBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FollowAndFanFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_FAN = 2;
    /**
     * Stays 0 until init reads the arguments; getData fetches fans for any value other than
     * TYPE_FOLLOW.
     */
    public int pageType = 0;
    private String userId;
    private static final String TYPE = "type";
    private static final String UID = "uid";

    public static FollowAndFanFragment newInstance(int type, String uid) {
        FollowAndFanFragment fragment = new FollowAndFanFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(UID, uid);
        fragment.setArguments(args);
        return fragment;
    }


    private FragmentActivity mContext;
    BaseAdapter<PersonBean> adapter;

    @BindView(R.id.rv_recycler)
    RecyclerView recyclerView;


    @Override
    protected void init() {
        mContext = getActivity();
        if (getArguments() != null) {
            // Falls back to "-1" when no uid was stored.
            userId = getArguments().getString(UID, "-1");
            pageType = getArguments().getInt(TYPE);
            LogUtils.test("pageType===" + pageType);
            LogUtils.test("userId===" + userId);

        }
        initRecyclerView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Going back to page 1 makes the next fetch replace the list with setNewData rather than
        // appending to it.
        page = 1;
        getData();
    }

    public void getData() {
        if (pageType == TYPE_FOLLOW) {
            getFollow(true);
        } else {
            getFans(true);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseAdapter<PersonBean>(R.layout.item_user) {
            @Override
            protected void convert(BaseViewHolder helper, PersonBean item) {
                HeadIcon iv_head_icon = helper.getView(R.id.iv_head_icon);
                iv_head_icon.setUid(item.getUid());
                GlideUtils.displayCircleImage(item.getAvatar(), iv_head_icon);
                helper.setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_content, item.getShuo());
                TextView tv_is_follow = helper.getView(R.id.tv_is_follow);
                int focus = item.getIsFocus();
                LogUtils.test(item.getNickname() + "----isFocus===" + focus);
                // The follow tab maps isFocus 2, 1 and 0 to mutual, already followed and follow.
                // The fan tab maps only 2 and 0, because a fan who is followed back is mutual.
                if (pageType == TYPE_FOLLOW) {
                    if (focus == 2) {
                        setMutualFocus(tv_is_follow);
                    } else if (focus == 1) {
                        setAlreadyFocus(tv_is_follow);
                    } else if (focus == 0) {
                        setAddFocus(tv_is_follow);
                    }
                } else if (pageType == TYPE_FAN) {
                    if (focus == 2) {
                        setMutualFocus(tv_is_follow);
                    } else if (focus == 0) {
                        setAddFocus(tv_is_follow);
                    }
                }

                // Registers the button so that taps reach the item-child listener set below.
                helper.addOnClickListener(R.id.tv_is_follow);
            }
        };
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_is_follow) {
                if (UserHelper.isLogin()) {
                    makeFriend(position);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(mContext).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        recyclerView.setAdapter(adapter);
    }
    private void setMutualFocus(TextView textView){
        textView.setText(getString(R.string.mutual_concern));
        textView.setBackgroundResource(R.drawable.shape_concerned);
        // Clears the plus icon that setAddFocus may have left on a recycled row.
        textView.setCompoundDrawables(null,null,null,null);
        textView.setTextColor(getResources().getColor(R.color.word_six_nine));
    }
    private void setAlreadyFocus(TextView textView){
        textView.setText(getString(R.string.already_concerned));
        textView.setBackgroundResource(R.drawable.shape_concerned);
        textView.setCompoundDrawables(null,null,null,null);
        textView.setTextColor(getResources().getColor(R.color.word_six_nine));
    }
    private void setAddFocus(TextView textView){
        textView.setText(getString(R.string.subscribe));
        textView.setBackgroundResource(R.drawable.shape_unconcerned);
        // setCompoundDrawables draws nothing without explicit bounds, so they are set to the
        // drawable's own size.
        Drawable drawable = mContext.getDrawable(R.mipmap.add_follow);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable,null,null,null);
        textView.setTextColor(getResources().getColor(R.color.theme_color));
    }

    private void makeFriend(int position) {
        PersonBean model = adapter.getData().get(position);
        boolean isA = false;
        // code=0 ：未关注  code=1 ：已关注  code=2 互相关注
        int code = model.getIsFocus();
        // Target state for a tap: on the follow tab, 1 or 2 becomes 0 (unfollow), and 0 becomes 2
        // if isFocusTogather is set, otherwise 1. On the fan tab, 2 becomes 0, and 0 becomes 2
        // because the fan already follows this user.
        if (pageType == TYPE_FOLLOW) {
            if (code == 2 || code == 1) {
                isA = false;
                code = 0;
            } else if (code == 0) {
                isA = true;
                code = model.isFocusTogather() ? 2 : 1;
            }
        } else if (pageType == TYPE_FAN) {
            if (code == 2) {
                isA = false;
                code = 0;
            } else if (code == 0) {
                isA = true;
                code = 2;
            }
        }

        makeFriend(position, model, isA, code);
    }

    private void makeFriend(int position, PersonBean model, boolean isA, int isFocus) {
        // Sends action 2 to follow and 3 to unfollow. The new isFocus is written into the row only
        // after the call succeeds.
        doHttp(SpaceInfoServices.class).friends(model.getUid(), isA ? 2 : 3)
                .compose(IoMainTransformer.create(this))
                .subscribe(s -> {
                    adapter.getData().get(position).setIsFocus(isFocus);
                    adapter.notifyItemChanged(position);
                    // The false flag makes both fetches only refresh the tab totals and return
                    // before touching the list or page.
                    getFollow(false);
                    getFans(false);
                });
    }

    private int page = 1;

    private void getFollow(boolean showProgress) {
        // Pages of 10 use the shared page field; the follow total goes to tab 0 and the fans total
        // to tab 1.
        doHttp(UserServices.class).focus(page, 10, userId)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(s -> {
                    if (s.isSuccess() && s.getData() != null) {
                        PageBean<PersonBean> modelPageBean = s.getData();
                        LogUtils.test("mTabTitleChangeListener===" + mTabTitleChangeListener);
                        if (mTabTitleChangeListener != null) {
                            mTabTitleChangeListener.onTabTitleChange(0, modelPageBean.getTotal());
                        }
                        if (!showProgress) return;
                        List<PersonBean> modelList = modelPageBean.getRecords();
                        if (page == 1) {
                            adapter.setNewData(modelList);
                        } else {
                            adapter.addData(modelList);
                        }
                        // A short page marks the end: 7 records call loadMoreEnd and stop further
                        // requests, while exactly 10 call loadMoreComplete, so the next scroll
                        // asks for page+1 even if it turns out empty.
                        if (modelList.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        onPageFail(showProgress);
                    }
                }, e -> onPageFail(showProgress));
    }

    private void getFans(boolean showProgress) {
        // Mirrors getFollow for the fans endpoint and reports its total to tab 1.
        doHttp(UserServices.class).fans(page, 10, userId)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(s -> {
                    if (s.isSuccess() && s.getData() != null) {
                        PageBean<PersonBean> modelPageBean = s.getData();
                        if (mTabTitleChangeListener != null) {
                            mTabTitleChangeListener.onTabTitleChange(1, modelPageBean.getTotal());
                        }
                        if (!showProgress) return;
                        List<PersonBean> modelList = modelPageBean.getRecords();

                        if (page == 1) {
                            adapter.setNewData(modelList);
                        } else {
                            adapter.addData(modelList);
                        }
                        if (modelList.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        onPageFail(showProgress);
                    }
                }, e -> onPageFail(showProgress));
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the fetch and is rolled back if it fails.
        page++;
        getData();
    }

    private void onPageFail(boolean showProgress) {
        // Only a visible list fetch past page 1 rolls back: if page 3 fails it goes back to 2, so
        // the next load-more asks for 3 again. Failed silent refreshes leave page alone but still
        // call loadMoreFail.
        if (showProgress && page > 1) {
            page--;
        }
        adapter.loadMoreFail();
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_fllow_and_fan;
    }

    /**
     * Null until setTabTitleChangeListener is called; both fetches check for null before reporting
     * totals.
     */
    private FollowAndFanPageAdapter.TabTitleChangeListener mTabTitleChangeListener;

    public void setTabTitleChangeListener(FollowAndFanPageAdapter.TabTitleChangeListener tabTitleChangeListener) {
        mTabTitleChangeListener = tabTitleChangeListener;
    }

}
