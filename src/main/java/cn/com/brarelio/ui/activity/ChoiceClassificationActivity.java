/*
 * Lets the user pick any number of video categories from a four-column grid and returns them to
 * the caller. getTypes fetches the categories and flattens them into one list, each top-level type
 * followed by its direct children. Tapping a cell toggles its membership in selects. The confirm
 * menu item returns selects as a parcelable list under the "data" extra with RESULT_OK.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.http.IoMainTransformer;

import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类
 */
public class ChoiceClassificationActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseAdapter<VideoTypeBean> adapter;

    private List<VideoTypeBean> lists;

    /**
     * Chosen categories in tap order. The list starts empty each time init runs, so nothing is
     * preselected.
     */
    ArrayList<VideoTypeBean> selects;

    @Override
    protected void init() {
        setTitle("分类");
        setTextMenu(getString(R.string.confirm), v -> {
            // Returns whatever is selected, possibly an empty list.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", selects));
            finish();
        });
        selects = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new BaseAdapter<VideoTypeBean>(R.layout.item_cassify_choice) {
            @Override
            protected void convert(BaseViewHolder helper, VideoTypeBean item) {
                helper.setText(R.id.text, item.getTypeName());
                // Selection lives in selects and the item view's selected state mirrors it. Each tap
                // flips it and adds or removes the item to match.
                helper.itemView.setSelected(selects.contains(item));
                // The listener is set again on every bind, so a recycled cell always acts on the
                // item it now shows.
                helper.itemView.setOnClickListener((v) -> {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        selects.add(item);
                    } else {
                        // remove, like contains above, matches items through VideoTypeBean's
                        // equals.
                        selects.remove(item);
                    }
                });
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        getTypes();
    }

    /**
     * 获取分类
     */
    private void getTypes() {
        doHttp(HomePageServices.class).getType().compose(IoMainTransformer.create(this)).subscribe(new Observer<ApiModel<List<VideoTypeBean>>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ApiModel<List<VideoTypeBean>> listApiModel) {
                if (listApiModel.isSuccess()) {
                    // Only one level of children is added: a type with two children yields three
                    // cells, parent first. Failed responses and errors leave the grid as it was.
                    lists = new ArrayList<>();
                    for (VideoTypeBean bean : listApiModel.getData()) {
                        lists.add(bean);
                        if (bean.getChildren() != null) lists.addAll(bean.getChildren());
                    }
                    adapter.setNewData(lists);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    protected int provideRootLayout() {
        return R.layout.activity_choice_classification;
    }
}
