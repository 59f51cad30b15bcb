/*
 * Builds and shows a bottom-sheet dialog of share targets and shares through ShareAction. Builder
 * collects the activity, the ShareDomain data, the listener and the layout. create inflates the
 * layout, adds one weighted item per shareList entry and shows the dialog. Tapping an item tags
 * the URL into shareUr, then shares an image or a web page depending on the data's type. The Share
 * adapter forwards the outcome to the ShareListener.
 */
package com.valneria.vkan.business.share

import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valneria.vkan.R
import com.valneria.vkan.domain.share.ShareDomain
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

open class ShareDialog(context: Activity, theme: Int = R.style.MaterialDialogSheet) : BottomSheetDialog(context, theme) {

    /**
     * Adapts SDK callbacks to ShareListener. A result becomes shareSucceed with the platform name,
     * while cancel and error both become shareFailed, so the listener cannot tell them apart.
     */
    class Share(private val mListener: ShareListener?)  : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {
            mListener?.shareSucceed(p0?.name)
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            mListener?.shareFailed()
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            mListener?.shareFailed()
        }

        override fun onStart(p0: SHARE_MEDIA?) {
            mListener?.onStart(p0?.name)
        }
    }

    interface ShareListener {

        fun shareSucceed(name: String?)

        fun shareFailed()

        /**
         * The empty default body makes onStart optional for implementers.
         */
        fun onStart(name: String?) {}
    }

    class Builder(private val mActivity: Activity) {

        private var mData: ShareDomain? = null

        /**
         * The item click handler writes this just before share runs, and shareWeb reads it as the
         * link. It holds the data's url with a target query appended.
         */
        private var shareUr = ""

        private var mListener: ShareListener? = null

        private var layoutResId: Int = R.layout.share_dialog

        /**
         * Assigned at the start of create, before getItemView builds any click handler that
         * dismisses it.
         */
        private lateinit var dialog: ShareDialog

        fun setShareListener(listener: ShareListener): Builder {
            mListener = listener
            return this
        }

        fun setShareData(data: ShareDomain): Builder {
            mData = data
            return this
        }

        fun setLayout(layoutId: Int = R.layout.share_dialog): Builder {
            layoutResId = layoutId
            return this
        }

        /**
         * Each call builds a new dialog and replaces the stored one. The layout must provide an
         * ll_content LinearLayout, since items are added to it without a null check. tv_cancel is
         * optional. With no data or an empty shareList, the dialog shows with no items.
         */
        fun create(): ShareDialog {
            dialog = ShareDialog(mActivity)
            val dialogView = LayoutInflater.from(mActivity).inflate(layoutResId, null)
            dialog.setContentView(dialogView)
            val content = dialogView.findViewById<LinearLayout>(R.id.ll_content)
            dialogView.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                dialog.dismiss()
            }
            mData?.shareList?.forEach {
                content.addView(getItemView(it))
            }
            dialog.show()
            return dialog
        }

        private fun getItemView(it: ShareDomain.ShareType): View {
            val llRoot = LinearLayout(mActivity)
            llRoot.orientation = LinearLayout.VERTICAL
            // Zero width plus weight 1 splits the row evenly, so four items each take a quarter.
            val rootParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            rootParams.weight = 1F
            llRoot.layoutParams = rootParams
            var resId = 0
            var itemInfo = ""
            // A type outside "1" to "4" leaves resId 0, an empty label and no click listener, so
            // the item shows but does nothing.
            when (it.type) {
                "1" -> {
                    resId = R.drawable.share_sina
                    itemInfo = "微博"
                    llRoot.setOnClickListener {
                        // The tag must be set before share, because shareWeb reads shareUr rather
                        // than the data's url.
                        shareUr = mData?.url + "?target=weibo"
                        share(SHARE_MEDIA.SINA)
                        dialog.dismiss()
                    }
                }
                "2" -> {
                    resId = R.drawable.share_qq
                    itemInfo = "QQ"
                    llRoot.setOnClickListener {
                        shareUr = mData?.url + "?target=QQ"
                        share(SHARE_MEDIA.QQ)
                        dialog.dismiss()
                    }
                }
                "3" -> {
                    resId = R.drawable.share_wechat
                    itemInfo = "微信"
                    llRoot.setOnClickListener {
                        shareUr = mData?.url + "?target=weChat"
                        share(SHARE_MEDIA.WEIXIN)
                        dialog.dismiss()
                    }
                }
                "4" -> {
                    resId = R.drawable.share_pengyouquan
                    itemInfo = "朋友圈"
                    llRoot.setOnClickListener {
                        // This item reuses the weChat tag and differs from type "3" only by the
                        // WEIXIN_CIRCLE platform.
                        shareUr = mData?.url + "?target=weChat"
                        share(SHARE_MEDIA.WEIXIN_CIRCLE)
                        dialog.dismiss()
                    }
                }
            }
            val icon = ImageView(mActivity)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            icon.setImageResource(resId)
            icon.layoutParams = params
            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            llRoot.addView(icon)
            val tvInfo = TextView(mActivity)
            val tvParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tvParams.gravity = Gravity.CENTER
            tvInfo.text = itemInfo
            tvInfo.layoutParams = tvParams
            tvInfo.setTextColor(mActivity.resources.getColor(R.color._222222))
            // Setting the margin after assigning layoutParams still takes effect, since the same
            // params object is mutated before layout.
            tvParams.topMargin = mActivity.resources.getDimensionPixelSize(R.dimen.small_dimen)
            tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            llRoot.addView(tvInfo)
            return llRoot
        }

        /**
         * Type 1 selects image sharing. Any other type, including null data, goes to shareWeb,
         * which reports failure when the data is null.
         */
        private fun share(platform: SHARE_MEDIA) {
            if (mData == null) {
            }
            if (mData?.type == 1) {
                shareImage(platform)
            } else {
                shareWeb(platform)
            }
        }

        /**
         * Shares only the picture at picUrl, so shareUr is not used on this path.
         */
        private fun shareImage(platform: SHARE_MEDIA) {
            val image = UMImage(mActivity, mData?.picUrl)
            ShareAction(mActivity)
                    .withText("hello")
                    .withMedia(image)
                    .setPlatform(platform)
                    .setCallback(Share(mListener = mListener))
                    .share()
        }

        /**
         * Builds a web card with shareUr as the link, picUrl as the thumbnail, and the data's desc
         * and title.
         */
        private fun shareWeb(platform: SHARE_MEDIA) {
            if (mData == null) {
                mListener?.shareFailed()
                return
            }
            val thumb = UMImage(mActivity, mData?.picUrl)
            val web = UMWeb(shareUr)
            web.thumb = thumb
            web.description = mData?.desc
            web.title = mData?.title
            ShareAction(mActivity)
                    .withMedia(web)
                    .setPlatform(platform)
                    .setCallback(Share(mListener))
                    .share()
        }
    }
}
