/*
 * Talks to the feedback endpoints and feeds HelpAdviceView. Every response passes through
 * dealData, which caches the first user and official records, stores the next_page link in shared
 * state and reduces the response to its message list. LoadList and sendTextMessage replace the
 * whole list, and loadNextPage prepends older rows. The constructor starts a MessageLoop
 * subscription that reloads the list whenever a feedback notice arrives. Pictures go through
 * deadPic to upLoadImage, which compresses large files, uploads them, then posts an image message
 * with the returned file id.
 */
package com.valneria.vkan.ui.activitys.profile.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valneria.vkan.App;
import com.valneria.vkan.api.UploadImage;
import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.BitmapUtils;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.MessageLoop;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.MessageLoopData;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.message.MsgDataDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.valneria.vkan.ui.activitys.profile.setting.HelpAndAdviceActivity;
import com.valneria.vkan.ui.activitys.profile.setting.domain.AdviceData;
import com.valneria.vkan.ui.activitys.profile.setting.view.HelpAdviceView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class HelpAdvicePresenter extends BasePresenterImpl<HelpAdviceView> {

    /**
     * Overwritten by every response that passes through dealData, including sends and reloads, and
     * set to null when a response has no data, which makes loadNextPage stop at once.
     */
    private ActionDomain next_page;
    /**
     * Only the first non-null value from any response is kept, so later responses cannot change
     * either header record.
     */
    private UserDomain userDomain;
    private UserDomain official;

    public HelpAdvicePresenter(HelpAdviceView view) {
        super(view);
        // Polling starts as soon as the presenter exists, before the view's first LoadList call.
        loadServer();
    }

    interface AdviceApi {
        //反馈列表
        @GET("v30/Main/feedback")
        Observable<ResultDomain<AdviceData>> loadList();

        @GET
        Observable<ResultDomain<AdviceData>> loadNextPage(@Url String url);

        // 发送消息（包括图片）
        @FormUrlEncoded
        @POST("v30/Main/addFeedback")
        Observable<ResultDomain<AdviceData>> sendMessage(@Field("content") String message,
                                                         @Field("img_id") String img_id,
                                                         @Field("content_type") String type);
    }

    public void LoadList(){
        //请求网络数据，然后处理数据
        RxUtil.request(RxUtil.createApi(HelpAdvicePresenter.AdviceApi.class).loadList())
                .map(dealData())
                .subscribe(new VCommonSubscribe<List<AdviceData.ListBean>>(mView) {
                    @Override
                    public void onNext(List<AdviceData.ListBean>  listBeen) {
                        // An empty or missing list leaves the rows already shown untouched; a
                        // non-empty one replaces them all.
                        if (listBeen != null && listBeen.size()>0) {
                            mView.initAdapterData(listBeen);
                        }
                    }
                });
    }

    /**
     * 监听新的反馈消息，有新消息时刷新列表
     */
    public void loadServer(){
        // Each loop item is reduced to its message block, and only items whose feedback count is
        // non-zero get through. retry() resubscribes after any error with no limit, so polling
        // keeps running after failures. Every match reloads the full list through LoadList.
        MessageLoop.getInstance().addParams("", null)
                .map(new Function<MessageLoopData, MsgDataDomain>() {
                    @Override
                    public MsgDataDomain apply(@NonNull MessageLoopData messageLoopData) throws Exception {
                        return messageLoopData.params.message;
                    }
                })
                .filter(new Predicate<MsgDataDomain>() {
                    @Override
                    public boolean test(@NonNull MsgDataDomain msgDataDomain) throws Exception {
                        return msgDataDomain.feedback != 0;
                    }
                }).retry()
                .subscribe(new VSimpleSubscribe<MsgDataDomain>(mView) {
                    @Override
                    public void onNext(MsgDataDomain msgDataDomain) {
                        // 有新消息，就直接刷新数据了。
                        LoadList();
                    }
                });
    }
    /**
     * 发送消息
     * @param message
     *      要发送的消息内容
     */
    public void sendTextMessage(String message) {
        // The two checks reject, in turn, null or "" and then whitespace such as "   ". Accepted
        // text is sent untrimmed, so "  hi " goes out as is.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {
            RxUtil.request(RxUtil.createApi(HelpAdvicePresenter.AdviceApi.class).sendMessage(message, "", "1"))
                    .map(dealData())
                    .subscribe(new VCommonSubscribe<List<AdviceData.ListBean>>(mView) {
                        @Override
                        public void onNext(List<AdviceData.ListBean>  listBeen) {
                            // An empty reply does not call sendMessageSuccess, so the input field
                            // keeps its text.
                            if(listBeen != null && listBeen.size() > 0) {
                                mView.sendMessageSuccess(listBeen);
                            }
                        }
                    });
        } else {
            mView.showToast("不能发送空消息");
        }
    }

    @android.support.annotation.NonNull
    private Function<ResultDomain<AdviceData>,List<AdviceData.ListBean>> dealData() {
        return new Function<ResultDomain<AdviceData>,List<AdviceData.ListBean>>() {
            @Override
            public List<AdviceData.ListBean> apply(@NonNull ResultDomain<AdviceData> adviceDataResultDomain) throws Exception {
                List<AdviceData.ListBean> data;
                if (adviceDataResultDomain == null || adviceDataResultDomain.data == null) {
                    next_page = null;
                    data = new ArrayList<>();
                } else {
                    if (userDomain == null) {
                        userDomain = adviceDataResultDomain.data.user;
                    }
                    if (official == null) {
                        official = adviceDataResultDomain.data.weikan;
                    }
                    // Called on every successful response, even when the cached records have not
                    // changed.
                    mView.setHeadInfo(userDomain, official);
                    next_page = adviceDataResultDomain.data.next_page;
                    data = adviceDataResultDomain.data.list;
                }
                return data;
            }
        };
    }

    /**
     * 加载下一页
     */
    public void loadNextPage(){
        // With no link, or an empty href, nothing is requested and only the refresh spinner is
        // stopped.
        if (next_page == null || TextUtils.isEmpty(next_page.href)) {
            mView.LoadNextFinished();
        } else {
            RxUtil.request(RxUtil.createApi(AdviceApi.class).loadNextPage(next_page.href))
                    .map(dealData())
                    .subscribe(new VCommonSubscribe<List<AdviceData.ListBean>>(mView) {
                        @Override
                        public void onNext(List<AdviceData.ListBean>  listBeen) {
                            // An empty page is still passed on and prepends nothing.
                            if(listBeen != null) {
                                mView.addAdapterData(listBeen);
                            }
                            // The spinner is stopped in both onNext and onError, so it is released
                            // on success and on failure alike.
                            mView.LoadNextFinished();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.LoadNextFinished();
                        }
                    });
        }
    }

    /**选取图片发送*/
    public void deadPic(int requestCode, Intent data) {
        // The camera branch ignores data and takes its path from CropUtils.
        if (requestCode == HelpAndAdviceActivity.REQUEST_CODE_PIC && data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                final String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // Reads the file-system path from the MediaStore DATA column of the returned
                // content Uri.
                final Cursor c = ((Context) mView).getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                if (c != null) {
                    String realPath = null;
                    try {
                        if (c.moveToFirst()) {
                            final int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            if (columnIndex >= 0) {
                                realPath = c.getString(columnIndex);
                            }
                        }
                    } finally {
                        // The cursor is closed in finally, so it is released even if reading the
                        // column throws.
                        c.close();
                    }
                    // If no path was found, nothing is uploaded and nothing is shown to the user.
                    if (realPath != null) {
                        upLoadImage(realPath);
                    }
                }
            }
        } else if (requestCode == HelpAndAdviceActivity.REQUEST_CODE_CAMERA) {
            // Runs whenever the camera request code matches, whether or not the capture returned
            // data.
            Uri localUri = CropUtils.getUri();
            String realPath = CropUtils.getPath((Context) mView,localUri);
            upLoadImage(realPath);
        }
    }

    /**
     * Works in two stages. The file is first checked and, if needed, compressed on an io thread.
     * Back on the main thread it is uploaded as multipart, the first returned file id is taken,
     * and an image feedback message is posted, whose reply replaces the list.
     */
    private void upLoadImage(final String imagePath) {
        // The catch only sees exceptions thrown while building and subscribing. Errors inside
        // Observable.create reach the subscriber's onError instead.
        try {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e){
                    // 超过1M的图片先压缩
                    if (FileUtils.getFileSize(imagePath) > 1048576) {
                        // Every compressed picture is written to this single fixed file name, so
                        // each large upload overwrites the previous one.
                        String popName = PathConfig.IMAGE_PATH + "helpadvice"+".jpg";
                        BitmapUtils.getBitmap(imagePath, 1024, popName);
                        e.onNext(popName);
                    }else {
                        e.onNext(imagePath);
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VCommonSubscribe<String>(mView){
                        @Override
                        public void onNext(@NonNull String  imagePath) {
                            final ArrayList<MultipartBody.Part> mSelectPath = new ArrayList<>();
                            File file = new File(imagePath);
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"),file);
                            MultipartBody.Part part = MultipartBody.Part.createFormData(file.getName(),file.getName(),requestBody);
                            mSelectPath.add(part);

                            RxUtil.request(RxUtil.createApi(UploadImage.class).upload(mSelectPath))
                                    .map(new Function<ResultDomain<HttpUpLoadImgDomain.Data>,String>() {
                                        @Override
                                        public String apply(@NonNull ResultDomain<HttpUpLoadImgDomain.Data> dataResultDomain) throws Exception {
                                            // Stays empty when the reply has no data or no images;
                                            // otherwise the first image's file_id is converted to
                                            // a string.
                                            String fileId = "";
                                            if(dataResultDomain != null && dataResultDomain.data != null){
                                                List<ImgInfo> imgInfo = dataResultDomain.data.imgs;
                                                if (imgInfo != null && imgInfo.size() > 0) {
                                                    fileId = imgInfo.get(0).file_id+"";
                                                }
                                            }
                                            return fileId;
                                        }
                                    }).filter(new Predicate<String>() {
                                        @Override
                                        public boolean test(@NonNull String s) throws Exception {
                                            // An empty id is dropped here, so no feedback message
                                            // is posted and the subscriber sees only completion.
                                            return !TextUtils.isEmpty(s);
                                        }
                                    }).flatMap(new Function<String,ObservableSource<ResultDomain<AdviceData>>>() {
                                        @Override
                                        public ObservableSource<ResultDomain<AdviceData>> apply(@NonNull String s) throws Exception {
                                            // Posts the image message with empty content, the
                                            // uploaded id as img_id and content_type "2".
                                            return RxUtil.request(RxUtil.createApi(AdviceApi.class).sendMessage("", s, "2"));
                                        }
                                    }).map(dealData())
                                    .subscribe(new VCommonSubscribe<List<AdviceData.ListBean>>(mView) {
                                        @Override
                                        public void onNext(List<AdviceData.ListBean>  listBeen) {
                                            if(listBeen != null) {
                                                // The server's reply replaces the whole
                                                // conversation, the same as a text send.
                                                mView.sendMessageSuccess(listBeen);
                                            }
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            ToastSingle.showToast(App.context, "请上传1M以内的图片！！");
            if (mView != null) {
                // mView is checked first because the presenter may outlive its view.
                mView.dismissDialog();
            }
        }
    }

}
