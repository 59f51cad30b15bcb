/*
 * Flattens album content into one list of detail entries for a content pager and picks the entry
 * to open first. Each load method reads its source from the view and passes it through
 * Observable.just into a VCommonSubscribe; no scheduler is applied, so onNext runs on the calling
 * thread. onNext stamps every detail with its page number, count, segment title and prev/next
 * captions, then hands the list and start position to mView.setAdapter. mList and haveData are
 * never reset here, so a later load appends to the same list and, once haveData is set, leaves the
 * start position at 0.
 */
package com.valneria.vkan.ui.activitys.paid.presenter;

import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.domain.magazine.AlbumEntity;
import com.valneria.vkan.domain.magazine.AlbumSegmentEntity;
import com.valneria.vkan.domain.magazine.Content;
import com.valneria.vkan.domain.magazine.SimAlbumResEntity;
import com.valneria.vkan.ui.activitys.paid.view.PaidContentView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PaidContentPresenter extends BasePresenterImpl<PaidContentView> {
    /**
     * Shared by both load methods and returned as is by getData, so callers see later appends.
     */
    private ArrayList<AlbumSegmentEntity.AlbumContentDetail> mList = new ArrayList();
    /**
     * Set by the first detail chosen as the start position; after that no other detail can become
     * the start.
     */
    private boolean haveData = false;

    public PaidContentPresenter(PaidContentView view) {
        super(view);
    }

    public void loadInitData() {
        Content content = mView.getContent();
        Observable.just(content).subscribe(new VCommonSubscribe<Content>(mView) {
            @Override
            public void onNext(Content Entity) {
                int initPosition = 0;

                //跨年专辑item
                List<AlbumEntity> mAlbumEntityList = Entity.album_data;
                // Only the year whose time equals mView.getTime() is expanded; entries with a null
                // segment list or another time are skipped.
                for (int k = 0; k < mAlbumEntityList.size(); k++) {
                    AlbumEntity albumEntity = mAlbumEntityList.get(k);
                    String year = albumEntity.year;
                    String yearTime = albumEntity.time;
                    ArrayList<AlbumSegmentEntity> listBeen = albumEntity.list;
                    if (listBeen == null || !yearTime.equals(mView.getTime())) {
                        continue;
                    }
                    //单年
                    for (int i = 0; i < listBeen.size(); i++) {
                        AlbumSegmentEntity listBeen1 = albumEntity.list.get(i);
                        // A segment is included if it is a preview, or if permission is anything
                        // but "0", meaning the full album is open.
                        if (listBeen1.isPreview() || !"0".equals(Entity.permission)) {
                            String is_preview = listBeen1.is_preview;
                            String last_title = listBeen1.last_title;
                            String next_title = listBeen1.next_title;
                            if (listBeen1.content_detail_list != null) {
                                //单专辑内容list
                                int size = listBeen1.content_detail_list.size();
                                String title = listBeen1.cover_text;
                                int lastCount = 0;
                                int nextCount = 0;

                                // lastCount and nextCount are the neighbouring segments' detail
                                // counts; with sizes 3, 5 and 2, the middle segment gets lastCount
                                // 3 and nextCount 2, and the ends get 0 on their open side.
                                if (i != 0 && albumEntity.list.get(i - 1).content_detail_list != null) {
                                    lastCount = albumEntity.list.get(i - 1).content_detail_list.size();
                                }
                                if (i != albumEntity.list.size() - 1 && albumEntity.list.get(i + 1).content_detail_list != null) {
                                    nextCount = albumEntity.list.get(i + 1).content_detail_list.size();
                                }
                                //单个内容entity
                                for (int j = 0; j < size; j++) {
                                    AlbumSegmentEntity.AlbumContentDetail contentDetailListBean = listBeen1.content_detail_list.get(j);

                                    contentDetailListBean.is_preview = is_preview;
                                    contentDetailListBean.year = year;
                                    contentDetailListBean.time = yearTime;
                                    // The segment's last_title and next_title are copied onto
                                    // every detail, prefixed with the prev/next labels; a null
                                    // title becomes the text "null".
                                    contentDetailListBean.last_title = "上一篇   " + last_title;
                                    contentDetailListBean.next_title = "下一篇   " + next_title;
                                    contentDetailListBean.count = size;
                                    // Page numbers are 1-based within the segment, so the details
                                    // of a five-entry segment get index 1 to 5, each with count 5.
                                    contentDetailListBean.index = j + 1;
                                    contentDetailListBean.title = title;
                                    contentDetailListBean.lastCount = lastCount;
                                    contentDetailListBean.nextCount = nextCount;
                                    mList.add(contentDetailListBean);
                                    // time was just set to yearTime, which already matched
                                    // mView.getTime(), so this test holds for each detail here;
                                    // the choice depends on getIndex and haveData.
                                    if (contentDetailListBean.time.equals(mView.getTime())) {
                                        // An index of -1 means no segment was requested, so the
                                        // first detail added becomes the start.
                                        if (mView.getIndex() == -1 && !haveData) {
                                            initPosition = mList.size() - 1;
                                            haveData = true;
                                        } else if (i == mView.getIndex() && !haveData) {
                                            initPosition = mList.size() - 1;
                                            haveData = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                mView.setAdapter(mList, initPosition);
            }

        });
    }

    public ArrayList<AlbumSegmentEntity.AlbumContentDetail> getData() {
        return mList;
    }

    /**
     * Same flattening for the simple album, which has no years, no permission filter and no
     * neighbour counts: every segment's details are added.
     */
    public void loadSimpleData() {
        SimAlbumResEntity.Content content = mView.getSimpleContent();
        Observable.just(content).subscribe(new VCommonSubscribe<SimAlbumResEntity.Content>(mView) {
            @Override
            public void onNext(SimAlbumResEntity.Content Entity) {
                int initPosition = 0;
                ArrayList<AlbumSegmentEntity> album_data = Entity.album_data;
                //单年
                for (int i = 0; i < album_data.size(); i++) {
                    AlbumSegmentEntity albumData = album_data.get(i);
                    String time = albumData.time;
                    String last_title = albumData.last_title;
                    String next_title = albumData.next_title;
                    ArrayList<AlbumSegmentEntity.AlbumContentDetail> listBeen1 = albumData.content_detail_list;
                    // A null content_detail_list is not guarded here, unlike in loadInitData.
                    for (int j = 0; j < listBeen1.size(); j++) {
                        AlbumSegmentEntity.AlbumContentDetail listBeen2 = listBeen1.get(j);
                        listBeen2.time = time;
                        // The simple album has no separate year, so the segment's time is used for
                        // both fields.
                        listBeen2.year = time;
                        listBeen2.index = j + 1;
                        listBeen2.count = listBeen1.size();
                        listBeen2.title = albumData.cover_text;
                        listBeen2.last_title = "上一篇   " + last_title;
                        listBeen2.next_title = "下一篇   " + next_title;
                        mList.add(listBeen2);
                        // The start is the first detail of the first segment whose time matches;
                        // with segments A (2 details) and B (3) and getTime() equal to B's time,
                        // initPosition is 2.
                        if (listBeen2.time.equals(mView.getTime()) && !haveData) {
                            initPosition = mList.size() - 1;
                            haveData = true;
                        }

                    }
                }

                mView.setAdapter(mList, initPosition);
            }

        });
    }
}
