/*
 * First step of creating a vkan: it collects a name, an optional description and a cover photo,
 * and it must be hosted by CreateVkanActivity because getActivity() is cast to that type
 * throughout. Tapping the image opens a gallery/camera dialog. The activity later calls
 * notifyToSetImg with a file path, which decodes a downsampled bitmap into iv_user. The name field
 * swaps between an EditText and a display TextView as focus changes. Next checks the name, the
 * activity's cover image id and the 50-character limit, then hands the name and description to the
 * activity and moves it to page 1.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

/**
 * 创建微刊第一步
 */
public class CreateVkanStep1 extends BaseFragment{

    /**
     * These views are filled by CreateVkanStep1$$ViewBinder, which writes the fields directly, so
     * they cannot be private.
     */
    @Bind(R.id.tv_next_step)
    TextView tv_next;
    @Bind(R.id.iv_vkan_user)
    ImageView iv_user;
    @Bind(R.id.iv_vkan_img)
    ImageView iv_vkan_img;
    @Bind(R.id.tv_vkan_name)
    TextView tv_vkan_name;
    @Bind(R.id.et_vkan_name)
    EditText et_vkan_name;
    @Bind(R.id.et_vkan_desc)
    EditText et_vkan_desc;
    /**
     * Created on the first image tap and reused after that.
     */
    private AlertDialog mDialog;
    /**
     * Last decoded photo. It is reapplied when the fragment becomes visible again and recycled in
     * onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Becomes true once a photo has arrived; setButtonColor reads it to choose the button colour.
     */
    private boolean haveImg =  false;
    /**
     * Read by the Next click and set only in setButtonColor.
     */
    private boolean canNext =  false;

    /**
     * The arguments Bundle is empty; the fragment needs no parameters.
     */
    public static CreateVkanStep1 newInstance()
    {
        Bundle extra = new Bundle();
        CreateVkanStep1 fragment = new CreateVkanStep1();
        fragment.setArguments(extra);
        return fragment;
    }
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {

    }

    @Override
    protected void loadInitData() {

    }

    /**
     * A null root means the layout's root parameters are not applied against a parent at inflation
     * time.
     */
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_createvkan_fir,null);
    }

    @Override
    protected void initUI() {
       // The listeners include a registration with the host activity, so the fragment must already
       // be attached when this runs.
       initListener();
    }

    private void initListener() {
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The name is trimmed, so a name made only of spaces counts as empty.
               String vkanName = et_vkan_name.getText().toString().trim();
               if (TextUtils.isEmpty(vkanName) ){
                   showTost("微刊名字和微刊图片是必须的哦");
                   return;
               }
                // The cover check runs only when an activity is present. The required image is the
                // id the activity holds, not this fragment's bitmap.
                if (CheckHelper.notNull(getActivity())) {
                    if (StringUtils.isEmpty(((CreateVkanActivity) getActivity()).getCoverImageId())) {
                        showTost("微刊名字和微刊图片是必须的哦");
                        return;
                    }
                }

                // The limit applies to the trimmed length: 50 characters pass, 51 are rejected.
                if(vkanName.length()>50){
                    showTost("微刊的名字超过50了.减少几个吧");
                    return;
                }

                String vkanDesc = et_vkan_desc.getText().toString().trim();
                // The name and description reach the activity through onStep1Complete before
                // setItem(1) switches the page.
                if(canNext){
                    ((CreateVkanActivity) getActivity()).onStep1Complete(vkanName,vkanDesc);
                    //跳转到下一页
                    ((CreateVkanActivity) getActivity()).setItem(1);
                }else {
                    showTost("微刊名字和微刊图片是必须的哦");
                }
            }
        });

        // The flag is set before the picker dialog opens.
        iv_vkan_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击创建的标志位
                Constants.isHaveCreate = true;
                modifyImg();
            }
        });

        //设置图片
        ((CreateVkanActivity) getActivity()).setOnFinishImgListener(new CreateVkanActivity.OnFinishImg() {
            @Override
            public void notifyToSetImg(String mCurrentPhotoPath) {
                // The photo is decoded from the path it arrives with, sampled down to about screen size.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight and allocates no pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCurrentPhotoPath, opts);
                int reqW = getResources().getDisplayMetrics().widthPixels;
                int reqH = getResources().getDisplayMetrics().heightPixels;
                int sample = 1;
                // Each halving is kept only while both sides still reach the screen size. For
                // example, a 4320x7680 photo on a 1080x1920 screen goes 1 → 2 → 4, then stops
                // because 540 < 1080, so it decodes at 1080x1920. A photo smaller than the screen
                // keeps a sample of 1.
                while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
                    sample *= 2;
                }
                opts.inJustDecodeBounds = false;
                // The sample is always a power of two, which is what inSampleSize expects.
                opts.inSampleSize = sample;
                bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, opts);
                iv_user.setImageBitmap(bitmap);
                // The flag is raised before setButtonColor runs, so the recolour already sees the
                // photo.
                haveImg = true;
                setButtonColor();
            }
        });

        //微刊名输入监听
        et_vkan_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This check uses the raw, untrimmed text and does not look at the image;
                // setButtonColor later weighs both.
                if (!TextUtils.isEmpty(charSequence)) {
                    tv_next.setBackgroundColor(getResources().getColor(R.color.color_red_68));
                } else {
                    tv_next.setBackgroundColor(getResources().getColor(R.color.color_text_line));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The focus listener is installed last, after the text watcher.
        setVkanNameState();
    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {
         // This restores the photo when the page becomes visible again, if one was decoded and not
         // yet released.
         if(bitmap!=null){
            iv_user.setImageBitmap(bitmap);
         }
    }

    @Override
    protected void setUI() {

    }

    /**
     * 改变微刊名的输入
     */
    private void setVkanNameState() {
        // Gaining focus shows the EditText and hides the TextView. Losing focus with a non-empty
        // trimmed name copies that name into the TextView and hides the EditText. An empty name
        // leaves the EditText showing.
        et_vkan_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String name = et_vkan_name.getText().toString().trim();

                //获得焦点
                if(b){
                    tv_vkan_name.setClickable(false);
                    tv_vkan_name.setVisibility(View.GONE);
                    et_vkan_name.setVisibility(View.VISIBLE);
                    et_vkan_name.setClickable(true);
                    // The listener is reinstalled on each focus gain. Its requestFocus brings the
                    // EditText back and fires this focus listener again.
                    tv_vkan_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tv_vkan_name.setClickable(false);
                            tv_vkan_name.setVisibility(View.GONE);
                            et_vkan_name.setVisibility(View.VISIBLE);
                            et_vkan_name.setClickable(true);
                            et_vkan_name.requestFocus();
                        }
                    });
                }else {//失去焦点
                    if(!TextUtils.isEmpty(name)){
                        // The button is recoloured before the views swap, using the trimmed name.
                        setButtonColor();
                        tv_vkan_name.setText(name);
                        tv_vkan_name.setClickable(true);
                        tv_vkan_name.setVisibility(View.VISIBLE);
                        et_vkan_name.setVisibility(View.GONE);
                        et_vkan_name.setClickable(false);
                    }
                }
            }
        });
    }

    /**
     * The button is red only when the trimmed name is non-empty and a photo has arrived; otherwise
     * it takes the line colour.
     */
    public void setButtonColor(){
        String vkanName = et_vkan_name.getText().toString().trim();
        if(!TextUtils.isEmpty(vkanName) && haveImg ){
            tv_next.setBackgroundColor(getResources().getColor(R.color.color_red_68));
            canNext = true;
        }else{
            tv_next.setBackgroundColor(getResources().getColor(R.color.color_text_line));
            canNext = true;
        }
    }

    /**
     * 选择图片（相册或拍照）
     */
    private void modifyImg() {
        // The first call builds the dialog with three listeners in the order gallery, camera,
        // cancel. Later calls re-show the same instance.
        if(mDialog==null){
            mDialog = AlertDlgHelper.show(getActivity(), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Both pickers are launched against the host activity, not this fragment.
                    PhotoTool.doPickPhotoFromGallery(getActivity());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoTool.doTakePhoto(getActivity());
                }
            }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
        }else{
            mDialog.show();
        }
    }

    /**
     * Returns the ImageView that shows the chosen photo.
     */
    public ImageView getImg() {
        return iv_user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only delegates to the superclass; the photo result arrives through notifyToSetImg
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        // Recycling frees the pixel memory. Nulling the field keeps onFragmentVisible from setting
        // a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        // System.gc() only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }
}
