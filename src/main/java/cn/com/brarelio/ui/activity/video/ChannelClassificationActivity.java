/*
 * Screen for editing a user's video type channels. Two four-column grids show the types the user
 * has chosen and the remaining types. getMineType fills both grids from the server. A throttled
 * tap on an item asks the server to add or delete that type, and on success moves the item between
 * the grids. The back button and the save menu both return RESULT_OK and finish. The nested grid
 * layout manager sizes its height to the rows of content.
 */
package cn.com.brarelio.ui.activity.video;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;

import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChannelClassificationActivity extends BaseActivity {
    /**
     * Assigned by ChannelClassificationActivity_ViewBinding; initAdapter needs both set.
     */
    RecyclerView rvMyType;
    RecyclerView rvAllType;

    BaseAdapter<VideoTypeBean> mineTypeAdapter;
    BaseAdapter<VideoTypeBean> allTypeAdapter;
    /**
     * Set to true after every successful add or delete.
     */
    private boolean editable;

    /**
     * Chooses getTypeName over getTypeNameEn when binding items; it is read once in initAdapter.
     */
    private boolean isCH;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_channel_classification;
    }

    @Override
    protected void init() {
        // Back and save act alike, because each add or delete is already sent to the server when
        // the item is tapped.
        setNavigation(R.drawable.back, v -> {
            setResult(RESULT_OK);
            finish();
        });
        setTitle(getString(R.string.edit));
        setTextMenu(ChannelClassificationActivity.this.getString(R.string.save), v -> {
            setResult(RESULT_OK);
            finish();
        });
        // The adapters must exist before getMineType, whose callback fills them with setNewData.
        initAdapter();
        getMineType();
    }

    private void initAdapter() {
        isCH = isZh(this);

        mineTypeAdapter = new BaseAdapter<VideoTypeBean>(R.layout.item_cassify_mine) {
            @Override
            protected void convert(BaseViewHolder helper, final VideoTypeBean item) {
                helper.setText(R.id.tv_name, isCH ? item.getTypeName() : item.getTypeNameEn());
                // Tapping a chosen type removes it through delete, with a two-second throttle per
                // view; each rebind replaces the view's click listener with a new throttled one.
                proxyOnClickListener(2, helper.itemView, v -> delete(item, helper.getLayoutPosition()));
            }
        };
        allTypeAdapter = new BaseAdapter<VideoTypeBean>(R.layout.item_cassify_all) {
            @Override
            protected void convert(BaseViewHolder helper, final VideoTypeBean item) {
                helper.setText(R.id.tv_name, isCH ? item.getTypeName() : item.getTypeNameEn());
                // Tapping an available type adds it through add, with the same two-second
                // throttle.
                proxyOnClickListener(2, helper.itemView, v -> add(item, helper.getLayoutPosition()));
            }
        };
        // Four columns; MyGridLayoutManager gives the grid the height of its rows, not of its
        // parent.
        rvMyType.setLayoutManager(new MyGridLayoutManager(this, 4));
        mineTypeAdapter.bindToRecyclerView(rvMyType);
        mineTypeAdapter.openLoadAnimation();
        rvAllType.setLayoutManager(new MyGridLayoutManager(this, 4));
        allTypeAdapter.bindToRecyclerView(rvAllType);
    }

    /**
     * Turns clicks on view into an Observable and lets throttleFirst pass the first click of each
     * time-second window to listener. With time 2, taps at 0 s, 1 s and 2.5 s reach the listener
     * at 0 s and 2.5 s. This replaces any click listener already set on the view.
     */
    public void proxyOnClickListener(int time, final View view, final MyClickListener listener) {


        ObservableOnSubscribe subscribe = emitter -> view.setOnClickListener(v -> {
            emitter.onNext(view);
        });

        Observer o = new Observer<View>() {
            public void onError(Throwable e) {
            }

            public void onSubscribe(Disposable d) {
            }

            public void onNext(View s) {
                listener.onClick(s);
            }

            public void onComplete() {
            }
        };
        // Subscribing at once is what installs the click listener, so the view reacts as soon as
        // this method returns.
        Observable.create(subscribe)  // 初始化被观察者
                .throttleFirst(time, TimeUnit.SECONDS) // 增加过滤事件
                .subscribe(o);  // 订阅观察者
    }

    public interface MyClickListener {
        public void onClick(View v);
    }

    /**
     * Sends the type id to addType, and on success puts bean at the front of the chosen grid and
     * removes it from the available grid.
     */
    private void add(final VideoTypeBean bean, int index) {
        doHttp(HomePageServices.class).addType(bean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        mineTypeAdapter.addData(0, bean);
                        // indexOf matches through VideoTypeBean.equals, and a result of -1 (not
                        // listed) skips the removal.
                        int pos = allTypeAdapter.getData().indexOf(bean);
                        if (pos >= 0) {
                            allTypeAdapter.remove(pos);
                        }
                        editable = true;
                        // Turns the menu text green to show that the channels have changed.
                        setTextMenuColor(R.color.base_text_green_color);
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * Reverse of add: after delType succeeds, the bean leaves the chosen grid and is appended to
     * the end of the available grid.
     */
    private void delete(final VideoTypeBean bean, int index) {
        doHttp(HomePageServices.class).delType(bean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        int pos = mineTypeAdapter.getData().indexOf(bean);
                        if (pos >= 0) {
                            mineTypeAdapter.remove(pos);
                        }
                        allTypeAdapter.addData(bean);
                        editable = true;
                        setTextMenuColor(R.color.base_text_green_color);
                    }
                }, e -> e.printStackTrace());
    }

    private void getMineType() {
        doHttp(HomePageServices.class)
                .getEditType()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        List<VideoTypeBean> newdata = new ArrayList<>();
                        // The "typeAdd" entry fills the chosen grid. The available grid gets the
                        // "typeDel" entries not already chosen; for example, typeAdd [A, B] and
                        // typeDel [B, C] show only C as available.
                        List<VideoTypeBean> data = model.getData().get("typeAdd");
                        List<VideoTypeBean> alldata = model.getData().get("typeDel");
                        mineTypeAdapter.setNewData(data);
                        for (VideoTypeBean bean : alldata) {
                            // contains compares VideoTypeBean ids.
                            if (!mineTypeAdapter.getData().contains(bean)) {
                                newdata.add(bean);
                            }
                        }
                        allTypeAdapter.setNewData(newdata);
                        Log.e("getMineType", "成功");
                    }
                });
    }

    private void getAllType() {

    }

    /**
     * Grid layout manager whose measured height follows its content when the height spec is not
     * EXACTLY.
     */
    public static class MyGridLayoutManager extends GridLayoutManager {

        private static final int CHILD_WIDTH = 0;
        private static final int CHILD_HEIGHT = 1;
        private static final int DEFAULT_CHILD_SIZE = 100;
        private final int[] childDimensions = new int[2];
        private int childSize = DEFAULT_CHILD_SIZE;
        private boolean hasChildSize;

        /**
         * Reused buffer of the last measured child's width and height with margins; if measuring a
         * child throws, its values are kept from the previous item.
         */
        private int[] mMeasuredDimension = new int[2];

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        /**
         * An EXACTLY height spec keeps its size. Otherwise vertical orientation adds up the height
         * plus margins of the first item in each row, and horizontal uses the first item's.
         * Example: three rows of items measuring 40 px with 5 px top and bottom margins give 150.
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // Get the details of the current MeasureSpecs
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);

            int size = 0;
            // Measure all the items in your recyclerview by iterating through the adapter
            for (int i = 0; i < getItemCount(); i++) {
                try {
                    // Try and measure the child, if it fails then we've encountered an IndexOutOfBounds
                    measureScrapChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

                } catch (IndexOutOfBoundsException e) {
                    // Log exception
                    e.printStackTrace();
                }

                // If the orientation is horizontal we take the height of the first item,
                // otherwise we want to know how tall all the rows are together
                if (getOrientation() == HORIZONTAL) {
                    // Horizontal orientation uses the first item's height only.
                    if (i == 0) {
                        size = mMeasuredDimension[CHILD_HEIGHT];
                    }
                } else if (i % getSpanCount() == 0) {
                    size = size + mMeasuredDimension[CHILD_HEIGHT];
                }
            }

            // After measuring the items in recyclerview set it's measured dimensions
            heightSize = (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : size;

            setMeasuredDimension(widthSpec, heightSize);
        }

        /**
         * Measure a child view including its margins.
         *
         * @param recycler               The recycler to use for fetching views.
         * @param position               The adapter position to measure.
         * @param widthSpec              The width MeasureSpec to use.
         * @param heightSpec             The height MeasureSpec to use.
         * @param childDimensionsStorage The int array to store the childs width and height in.
         */
        private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] childDimensionsStorage) {
            // Gets a view bound to this adapter position, and hands it back to the recycler after
            // measuring so layout can reuse it.
            View scrap = recycler.getViewForPosition(position);
            if (scrap != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) scrap.getLayoutParams();

                scrap.measure(
                        widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                childDimensionsStorage[CHILD_WIDTH] = scrap.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                childDimensionsStorage[CHILD_HEIGHT] = scrap.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                recycler.recycleView(scrap);
            }

        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }
}
