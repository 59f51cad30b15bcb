/*
 * Shows a list of videos from a JSON string passed in the arguments, over a blurred backdrop that
 * cross-fades to the image of the row the user has scrolled to. initView parses the list, adds a
 * 68dp spacer header to the adapter and attaches a scroll listener that pushes list indices into
 * the emitter saved by initBackGround's Observable. A filter drops repeated indices, and each new
 * index loads that row's vague_src bitmap with Picasso off the main thread, then fades to it from
 * the previous bitmap on the main thread. The listener therefore depends on initBackGround having
 * run, because the emitter field is only set once that subscription runs.
 */
package com.valneria.vkan.ui.activitys.think.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.domain.thinktank.ThinkVideoDomain;
import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.GSYVideoManager;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.GSYVideoPlayer;
import com.valneria.vkan.ui.widgets.vkan.VkanRecycleView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 小卡说视频页面
 */
public class ThinkVideoFragment extends ThinkBaseFragment {

    public static final int REQUEST_CODE = 102;

    @BindView(R.id.recycler_view)
    VkanRecycleView recyclerView;
    @BindView(R.id.iv_bg)
    ImageView ivBg;//背景图片
    /**
     * Rows parsed from the arguments; a background index pushed by the scroll listener is an index
     * into this list, while the adapter sees the same row one position lower because of the
     * header.
     */
    private ThinkVideoAdapter mAdapter;
    private List<ThinkVideoDomain> mList;
    private LinearLayoutManager layoutManager;

    /**
     * Height in pixels of one video row, taken from the first fully visible RelativeLayout; 0
     * means not yet measured and blocks all background switching.
     */
    private int itemHeight;

    /**
     * Emitter captured when initBackGround's Observable is subscribed; the scroll listener pushes
     * list indices through it, so it is null until that subscription has run.
     */
    private ObservableEmitter<Integer> observableEmitter;
    /**
     * Bitmap currently in ivBg, used as the starting layer of the next cross-fade.
     */
    private Bitmap lastBitmap;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * 卡说视频Fragment
     *
     * @param json 视频列表数据
     * @return Fragment
     */
    public static ThinkVideoFragment newInstance(String json) {
        // The JSON is stored under the key initView reads back, and it is kept with the arguments
        // Bundle when the fragment is recreated.
        Bundle args = new Bundle();
        args.putString("extra_data_vkan", json);
        ThinkVideoFragment fragment = new ThinkVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getScrollView() {
        return recyclerView;
    }

    @Override
    protected void initView() {
            // The arguments must hold a JSON array of ThinkVideoDomain; the anonymous TypeToken
            // subclass keeps the generic List type that Gson needs.
            String json = getArguments().getString("extra_data_vkan");
            mList = GsonUtils.toList(json, new TypeToken<List<ThinkVideoDomain>>() {
            }.getType());
            // Called before the adapter exists: it subscribes at once and pushes index 0, so the
            // first row's blurred image starts loading as the page opens.
            initBackGround();
        mAdapter = new ThinkVideoAdapter(this, R.layout.item_think_video, mList);
        layoutManager = new LinearLayoutManager(getContext());
        // A blank 68dp header takes adapter position 0 and pushes every video row down by one,
        // which the scroll listener relies on when turning positions into list indices.
        View view = new View(getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(getContext(), 68));
        view.setLayoutParams(layoutParams);
        mAdapter.addHeaderView(view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int conpletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                View view = layoutManager.findViewByPosition(conpletelyVisibleItemPosition);
                // The header is a plain View, so the instanceof check makes the height come from a
                // real row; it is measured once and then reused.
                if (itemHeight == 0 && view instanceof RelativeLayout) {
                    itemHeight = view.getMeasuredHeight();
                }
                if (itemHeight != 0) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    View first = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    // Nothing is emitted while the spacer is the first visible view or while the
                    // first visible position has no laid-out view.
                    if (firstVisibleItemPosition > 0 && first != null) {
                        if (dy > 0) {

                            // The threshold is a fifth of a row. With a 500px row, scrolling down
                            // emits once the first visible row's top is more than 100px off
                            // screen, and scrolling up emits once it is back within 100px.
                            // onScrolled fires many times per gesture, and the filter downstream
                            // drops the repeats. The header sits at adapter position 0, so the
                            // first visible row is list index position - 1: scrolled past a fifth,
                            // the row below it (list index position) takes the background; back
                            // within a fifth, the row itself does.
                            if (firstVisibleItemPosition > 0 && Math.abs(first.getY()) > itemHeight / 5) {

                                observableEmitter.onNext(firstVisibleItemPosition);
                            }
                        } else {
                            // This branch also runs when dy is 0, so a call with no vertical
                            // movement can still emit the upward case.
                            if (firstVisibleItemPosition > 0 && Math.abs(first.getY()) < itemHeight / 5) {
                                observableEmitter.onNext(firstVisibleItemPosition - 1);
                            }
                        }
                    }
                }

            }
        });
    }


    private void initBackGround() {
        // 根据滚动到的位置切换背景图片
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Keeping the emitter lets the scroll listener push values from outside the
                // Observable; the first push of 0 selects the first video's background.
                observableEmitter = e;
                observableEmitter.onNext(0);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Integer>() {
                    // State of this one predicate instance: starting at -1 lets the first index
                    // through, and each later index passes only if it differs from the one before,
                    // so 3, 3, 4, 3 passes as 3, 4, 3.
                    int lastPosition = -1;
                    @Override
                    public boolean test(@NonNull Integer integer) throws Exception {
                        if (integer == lastPosition) {
                            return false;
                        }
                        lastPosition = integer;
                        return true;
                    }
                })
               .subscribe(new Consumer<Integer>() {
                   @Override
                   public void accept(@NonNull final Integer integer) throws Exception {
                       // Each accepted index starts its own load chain, fetching on an io thread
                       // and applying the result on the main thread.
                       Observable.create(new ObservableOnSubscribe<Bitmap>() {
                           @Override
                           public void subscribe(ObservableEmitter<Bitmap> e) {
                               try {
                                   // An index past the end of mList, or an empty path, becomes
                                   // onError inside this try, so the current background simply
                                   // stays.
                                   String vague_src = mList.get(integer).vague_src;
                                   if (!TextUtils.isEmpty(vague_src)) {
                                       // Picasso's get() blocks until the image is downloaded and
                                       // decoded, which is why this chain subscribes on
                                       // Schedulers.io().
                                       Bitmap bitmap = Picasso.with(getContext()).load(vague_src).get();
                                       e.onNext(bitmap);
                                   } else {
                                       e.onError(new IllegalArgumentException("没有缩略图的路径"));
                                   }
                               } catch (Exception e1) {
                                   e1.printStackTrace();
                                   e.onError(e1);
                               }
                           }
                       })
                               .subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Consumer<Bitmap>() {
                                   @Override
                                   public void accept(@NonNull Bitmap bitmap) throws Exception {
                                       // For the very first image both layers hold the same
                                       // bitmap, so the fade shows no change and just puts the
                                       // image in place.
                                       if (lastBitmap == null) {
                                           lastBitmap = bitmap;
                                       }
                                       BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                       BitmapDrawable drawableLast = new BitmapDrawable(getResources(), lastBitmap);
                                       // Layer 0 is the old image and layer 1 the new one;
                                       // startTransition(400) fades between them over 400 ms.
                                       TransitionDrawable dra = new TransitionDrawable(new Drawable[]{drawableLast, drawable});
                                       dra.startTransition(400);
                                       ivBg.setImageDrawable(dra);
                                       lastBitmap = bitmap;
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(@NonNull Throwable throwable) throws Exception {
                                       // A failed load is absorbed here and ends only this inner
                                       // chain; the outer subscription keeps receiving indices.
                                       Log.e("a", "");
                                   }
                               });
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(@NonNull Throwable throwable) throws Exception {
                       // Errors reaching the outer chain are only logged; RxJava ends a
                       // subscription after onError, so background switching stops from then on.
                       Log.e(TAG, "accept: " + throwable);
                   }
               });
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_think_video, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * These base-class hooks do nothing on the video page, and getCurrentPlusStatus always reports
     * false.
     */
    @Override
    public void onUpdatePage() {
    }

    @Override
    public void changeWebViewMode(boolean isNight) {

    }

    @Override
    public void changeLocalMode() {

    }

    @Override
    public boolean getCurrentPlusStatus() {
        return false;
    }

    @Override
    public void activityOnDestroy() {

    }
}
