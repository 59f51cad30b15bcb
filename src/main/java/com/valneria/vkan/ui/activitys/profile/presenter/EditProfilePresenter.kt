/*
 * Backs the profile editing screen: it loads profile data, uploads a new head image and submits
 * the edited fields through Retrofit endpoints wrapped by RxUtil. An upload stores the returned
 * file id in imgId and the image in info, and a later submitInfo call sends that id. If no upload
 * has set imgId by then, submitInfo falls back to the cached user's current head image id.
 */
package com.valneria.vkan.ui.activitys.profile.presenter

import android.text.TextUtils
import com.valneria.vkan.api.UploadImage
import com.valneria.vkan.base.present.BasePresenterImpl
import com.valneria.vkan.business.html.rx.VCommonSubscribe
import com.valneria.vkan.common.uitls.RxUtil
import com.valneria.vkan.domain.ImgInfo
import com.valneria.vkan.domain.ProfileInfo
import com.valneria.vkan.domain.ResultDomain
import com.valneria.vkan.domain.logo.UserDomain
import com.valneria.vkan.ui.activitys.profile.view.EditProfileView
import com.valneria.vkan.ui.activitys.user.manager.UpUserType
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import java.io.File

class EditProfilePresenter(mView: EditProfileView) : BasePresenterImpl<EditProfileView>(mView) {
    /**
     * First image of the latest successful upload; copied into the cached user only after a
     * successful submit.
     */
    private var info: ImgInfo? = null
    /**
     * Both this and myCode are set from the profile response in loadInitData.
     */
    private var invite: ProfileInfo.InviteBean? = null
    /**
     * Empty until an upload succeeds or submitInfo falls back; once non-empty, later submits reuse
     * it.
     */
    private var imgId: String = ""
    private var myCode: String = ""

    interface EditProfile {
        @GET("Api/My/edit_person_list")
        fun getProfileInfo(): Observable<ResultDomain<ProfileInfo>>

        @FormUrlEncoded
        @POST("Api/My/edit")
        fun submit(
            @Field("nickname") nikeName: String,
            @Field("sex") sex: Int,
            @Field("invite_code") inviteCode: String,
            @Field("head_img") headImgId: String
        ): Observable<ResultDomain<UserDomain>>
    }

    fun upLoadImage(imagePath: String?) {
        val list = ArrayList<MultipartBody.Part>()
        val file = File(imagePath)
        val requestBody = MultipartBody.create(MediaType.parse("image/*"), file)
        val part = MultipartBody.Part.createFormData(file.name, file.name, requestBody)
        list.add(part)
        RxUtil
            .request(RxUtil.createApi(UploadImage::class.java).upload(list))
            .map { i ->
                run {
                    // Stays empty when the response has no data or no images, so the filter below
                    // drops it and imgId keeps its previous value.
                    var id = ""
                    if (i.data != null) {
                        val img = i.data!!.imgs
                        if (img != null && img
                                .size > 0
                        ) {
                            // The view shows the new head as soon as the response is mapped,
                            // before imgId is set in subscribe.
                            mView.updateUserHead(img[0].src)
                            info = img[0]
                            id = img[0].file_id.toString() + ""
                        }
                    }
                    id
                }
            }
            .filter { i -> !TextUtils.isEmpty(i) }
            .subscribe({ i -> imgId = i }, { e -> e.printStackTrace() })
    }

    fun submitInfo(nikeName: String, gender: Int, inviteCode: String) {
        // No new image uploaded: keep the current head image id
        if (imgId.length == 0) {
            val userDomain = UserManager.getInstance().userDomain
            imgId = userDomain?.img_info?.file_id.toString()
        }
        Observable
            .just(nikeName)
            .filter {
                // An empty nickname shows a toast and ends the chain here, so no request is sent.
                var isEmpty = nikeName.length == 0
                if (isEmpty) {
                    mView.showToast("昵称不能为空")
                }
                !isEmpty
            }
            .flatMap {
                RxUtil.request(
                    RxUtil.createApi(EditProfile::class.java).submit(nikeName, gender, inviteCode, imgId)
                )
            }
            .map {
                // Any status other than 1 shows the server's info text, then the next filter drops
                // the response.
                if (it.api_status != 1) mView.showToast(it.info)
                it
            }
            .filter { data ->
                data.api_status == 1
            }
            .map {
                it.data
            }
            .subscribe(object : VCommonSubscribe<UserDomain>(mView) {
                // Copies the uploaded image, sex, address and id_message into the cached user; if
                // no user is cached, the copies are skipped but setUserDomain and saveSuccess
                // still run.
                override fun onNext(userDomain: UserDomain) {
                    val user = UserManager.getInstance().userDomain
                    if (info != null && user != null) {
                        user.img_info = info!!
                    }
                    user?.sex = userDomain.sex
                    user?.address = userDomain.address
                    user?.id_message = userDomain.id_message

                    UserManager
                        .getInstance()
                        .setUserDomain(user, UpUserType.TYPE_MOD)
                    mView.saveSuccess()
                }
            })
    }


    /**
     * Responses with a status other than 1 are dropped, so createData is then not called.
     */
    fun loadInitData() {
        RxUtil.request(RxUtil.createApi(EditProfile::class.java).getProfileInfo())
            .filter { it.api_status == 1 }
            .map { r -> r.data }
            .subscribe { data ->
                invite = data.invite
                myCode = data.my_code

                // A null address leaves the cached one untouched.
                if (data.address != null) {
                    val userDomain = UserManager.getInstance().userDomain
                    userDomain?.address = data.address!!
                }

                if(data.id_message!=null){
                    UserManager.getInstance().updateIdentity(data.id_message!!)
                }
                mView.createData()
            }
    }

}
