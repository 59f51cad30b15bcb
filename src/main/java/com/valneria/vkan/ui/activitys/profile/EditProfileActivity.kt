/*
 * Shows the user's profile as five tappable rows and sends edited values to the presenter.
 * createData builds each row from UserManager's cached user plus the locally held editName, and
 * gives each row its own click lambda, which the adapter attaches to that row's view. Taps open
 * dialogs or start other screens for a result. onActivityResult stores any returned name or invite
 * code and rebuilds the rows; it also hands every result to CropUtils, whose crop success leads to
 * presenter.upLoadImage and then the updateUserHead callback. The submit button stays disabled
 * until some edit happens, and while it is enabled the back button asks for confirmation before
 * leaving.
 */
package com.valneria.vkan.ui.activitys.profile

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valneria.vkan.App
import com.valneria.vkan.R
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.base.adapter.BaseViewHolder
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter
import com.valneria.vkan.business.log.LogHelper
import com.valneria.vkan.common.uitls.CropUtils
import com.valneria.vkan.common.uitls.ImgUtils
import com.valneria.vkan.common.uitls.StringUtils
import com.valneria.vkan.common.uitls.ToastSingle
import com.valneria.vkan.ui.activitys.profile.presenter.EditProfilePresenter
import com.valneria.vkan.ui.activitys.profile.view.EditProfileView
import com.valneria.vkan.ui.activitys.user.UserAddressActivity
import com.valneria.vkan.ui.activitys.user.manager.UserManager
import com.valneria.vkan.ui.dialog.AlertDlgHelper
import com.valneria.vkan.ui.view.EditProfileDecoration
import com.yalantis.ucrop.UCrop

class EditProfileActivity : BaseActivity<EditProfilePresenter>(), EditProfileView {
    /**
     * Writes the uploaded image source into row 0, the type 0 avatar row that the adapter draws as
     * an image, then enables submit; it needs createData to have filled the list first.
     */
    override fun updateUserHead(src: String) {
        (mAdapter.data[0] as ItemData).itemInfo = src
        mAdapter.notifyDataSetChanged()
        tvSubmit.isEnabled = true
    }

    override fun saveSuccess() {
        finish()
    }


    override fun initView() {
        mPresenter = EditProfilePresenter(this)
        mPresenter.loadInitData()
        setBaseTitleInfo("个人资料",this)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        tvSubmit = findViewById<TextView>(R.id.tv_submit)
        tvSubmit.setOnClickListener(this)
        // Submit starts disabled and is enabled only by an avatar upload, a nickname tap, a sex
        // choice or a non-empty invite code.
        tvSubmit?.isEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setBackgroundColor(resources.getColor(R.color.rec_gray_f7))
        // The adapter must exist before createData runs, because createData ends by adding its
        // rows to mAdapter.
        mAdapter = EditAdapter()
        recyclerView.addItemDecoration(EditProfileDecoration())
        recyclerView.adapter = mAdapter
        createData()
    }

    /*数据源*/
    override fun createData() {
        // Row order fixes the indices read elsewhere: 0 avatar, 1 nickname, 2 sex; onClick and
        // onActivityResult use 1 and 2 directly.
        val list = mutableListOf<ItemData>()
        val userDomain = UserManager.getInstance().userDomain
        // Falls back to an empty string when there is no user or no image, so the !! on the next
        // use does not throw.
        val src = if (userDomain?.img_info?.src != null) userDomain?.img_info?.src else ""
        /*1.个人头像*/
        val onSubmitClick: (ItemData) -> Unit = {
            AlertDlgHelper.show(this@EditProfileActivity,
                    View.OnClickListener { CropUtils.cropFromGallery(this@EditProfileActivity) },
                    View.OnClickListener { CropUtils.cropFromCamera(this@EditProfileActivity) },
                    View.OnClickListener { })
        }
        // The avatar dialog offers gallery crop, camera crop and a third button with an empty
        // handler; the crop result comes back through onActivityResult.
        list.add(ItemData("头像", src!!, 0, onSubmitClick))

        /*2.个人昵称*/
        val nikeName = getNikeName()
        // Submit is enabled when RenameActivity is launched, not when it returns, so it stays
        // enabled even if no new name comes back.
        val onNameClick: (ItemData) -> Unit = { item ->
            val onRenameClick = Intent(this, RenameActivity::class.java)
            startActivityForResult(onRenameClick, RENAME)
            tvSubmit?.isEnabled = true
            Unit
        }
        list.add(ItemData("昵称", nikeName, 1, onNameClick))

        /*3.个人性别*/
        val sex = if (userDomain!=null&&userDomain!!.sex == 1) "男" else "女"
        // The chosen sex is written only into this row's itemInfo and not into UserManager, which
        // is why onActivityResult saves and restores row 2 around createData. The which index maps
        // 0 to 男 and 1 to 女, matching the order of the array; the starting label is 男 only when
        // userDomain.sex is 1, and 女 for any other value or when there is no user.
        val onSexClick: (ItemData) -> Unit = { item ->
            val alertDialog = AlertDialog.Builder(ContextThemeWrapper(this@EditProfileActivity, android.R.style.Theme_Holo_Light_Dialog))
                    .setIcon(null)
                    .setItems(arrayOf("男", "女"), DialogInterface.OnClickListener { dialog, which ->
                        tvSubmit?.isEnabled = true
                        when (which) {
                            0 -> item.itemInfo = "男"
                            1 -> item.itemInfo = "女"
                        }
                        mAdapter.notifyDataSetChanged()
                    })
                    .create()
            alertDialog.show()
            Unit
        }
        list.add(ItemData("性别", sex, 1, onSexClick))


        /*4.收货地址*/
        val adressDetail = if (userDomain?.address == null || userDomain?.address?.province == null) ""
        else userDomain?.address?.province + userDomain?.address?.city + userDomain?.address?.area + userDomain?.address?.detail
        // The address text joins province, city, area and detail with no separator, and it is
        // empty when there is no address or no province.
        val onAddressClick: (ItemData) -> Unit = {
            UserAddressActivity.start(this@EditProfileActivity)
        }
        list.add(ItemData("收货地址", adressDetail, 1,  onAddressClick))

        /*5.身份认证*/
        val idcard =  if (userDomain?.id_message?.detail==null) ""
        else  userDomain?.id_message?.detail!!
        // Reads the user again at click time rather than using the snapshot from createData.
        // IDCertificationActivity opens whenever is_verify is not the string "1", so a null value
        // also opens it.
        val onIdcardClick: (ItemData) -> Unit = {
            val userDomain = UserManager.getInstance().userDomain
            val is_verify = userDomain?.id_message?.is_verify
            if (is_verify!="1"){
                IDCertificationActivity.start(this@EditProfileActivity)
            }

        }
        list.add(ItemData("身份认证", idcard, 1, onIdcardClick))

        mAdapter.addData(list,true)
    }


    /**
     * Prefers the name returned by RenameActivity; when there is none, it uses the cached
     * nickname, or an empty string if there is no user.
     */
    private fun getNikeName(): String {
        var nikeName = ""
        if (editName.isEmpty()) {
            nikeName = UserManager.getInstance().userDomain?.nickname ?: ""
        } else {
            nikeName = editName
        }
        return nikeName
    }

    /**
     * Request codes for startActivityForResult, readable outside the class but not settable; an
     * INVITE result fills editCode and a RENAME result fills editName.
     */
    companion object {
        var INVITE = 0x23
            private set
        var RENAME = 0x24
            private set
    }

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.activity_profile_edit, null)
    }

    private lateinit  var recyclerView: RecyclerView
    private var  editName = ""
    private var   editCode = ""
    private lateinit var tvSubmit: TextView
    private lateinit   var mAdapter: EditAdapter


    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            // While submit is enabled, tv_confirm is relabeled 不保存 and only that button finishes
            // the activity; the other button has an empty handler.
            if (tvSubmit.isEnabled) {
                val exitDialog = AlertDlgHelper.show(this, "提示", "退出后资料将不会被保存", View.OnClickListener {  }, View.OnClickListener { finish() })
                val tv = exitDialog.findViewById<TextView>(R.id.tv_confirm)
                tv.setText("不保存")
                tv.setTextColor(resources.getColor(R.color.yellow_fca))
            } else {
                finish()
            }
        }
        // Sends the nickname from row 1 and maps row 2 to 1 for 男 and 2 for any other text, for
        // example 女 → 2. editCode is empty unless an INVITE result supplied one. On success,
        // saveSuccess finishes the screen.
        if (v == tvSubmit) {
            val realName = mAdapter.data[1].itemInfo
            val sex = if (mAdapter.data[2].itemInfo == "男") 1 else 2// 1 男  2 女
            mPresenter.submitInfo(realName, sex, editCode)

        }
    }


    /**
     * itemInfo is mutable because the sex dialog and updateUserHead change it in place. itemType
     * chooses the layout in convert, and itemClick receives the item itself.
     */
    class ItemData(val itemName: String, var itemInfo: String, val itemType: Int, val itemClick: (ItemData) -> Unit)

    class EditAdapter : VBaseRecycleAdapter<ItemData> {
        constructor() : super(R.layout.item_edit_profile)

        /**
         * The arrow is made visible first so each branch starts from a known state on a recycled
         * view. Type 0 shows an image, 1 shows text with an arrow, 2 shows text without an arrow,
         * and 3 shows the arrow only while itemInfo is empty; type 3 leaves ivHead as it was.
         */
        override fun convert(helper: BaseViewHolder, viewType: Int, item: ItemData) {
            helper.setText(R.id.tv_info, item.itemInfo)
                    .setText(R.id.tv_name, item.itemName)
            val ivHead = helper.getView<ImageView>(R.id.iv_head)
            val ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
            val tvInfo = helper.getView<TextView>(R.id.tv_info)
            ivArrow.setVisibility(View.VISIBLE)
            if (item.itemType == 0) {
                ivHead.setVisibility(View.VISIBLE)
                tvInfo.setVisibility(View.GONE)
                ImgUtils.loadBitmap(item.itemInfo, ivHead)
            } else if (item.itemType == 1) {
                tvInfo.setVisibility(View.VISIBLE)
                ivHead.setVisibility(View.GONE)
            } else if (item!!.itemType == 2) {
                ivArrow!!.setVisibility(View.INVISIBLE)
                tvInfo.setVisibility(View.VISIBLE)
                ivHead.setVisibility(View.GONE)
            } else if (item?.itemType == 3) {
                tvInfo.setVisibility(View.VISIBLE)
                if (item.itemInfo.isEmpty()) {
                    ivArrow.setVisibility(View.VISIBLE)
                } else {
                    ivArrow.setVisibility(View.INVISIBLE)
                }
            }
            // A new listener is set on every bind, replacing the one from the item this recycled
            // view showed before.
            helper.itemView.setOnClickListener { v -> item.itemClick.invoke(item) }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK refreshes the rows; both the RENAME and INVITE screens return their value
        // under the extra "extra_data_vkan".
        if (resultCode == RESULT_OK) {
            if (requestCode == RENAME) {
                editName = data?.getStringExtra("extra_data_vkan") ?: ""
            } else if (requestCode == INVITE) {
                editCode = data?.getStringExtra("extra_data_vkan") ?: ""
                // An empty invite code leaves submit as it was.
                if (editCode.isNotEmpty()) {
                    tvSubmit!!.isEnabled = true
                }
            }
            // Rebuilds every row from UserManager and editName, then puts back the sex choice held
            // only in its row.
            val editSex = mAdapter.data[2].itemInfo
            createData()
            mAdapter.data[2].itemInfo = editSex
            mAdapter.notifyDataSetChanged()
        }
        // Runs for every request and result code, outside the RESULT_OK check, so CropUtils sees
        // cancelled results too.
        CropUtils.onActivityResult(requestCode,resultCode,data,this,object : CropUtils.CropHandler {
            override fun handleCropResult(result: Uri?) {
                // A non-null Uri is turned into a file path, and the upload starts only when that
                // path is non-empty; an empty path does nothing, and a null Uri shows a toast.
                if( result != null){
                    val imagePath = CropUtils.getPath(this@EditProfileActivity,result)
                    if(!StringUtils.isEmpty(imagePath)){
                        mPresenter.upLoadImage(imagePath)
                    }
                }else{
                    ToastSingle.showToast(App.context,"无法获取该图像路径!")
                }
            }

            // Logs the UCrop error message when there is one, and shows the failure toast in every
            // case.
            override fun handleCropError(result: Intent) {
                val error = UCrop.getError(result);
                if(error != null && !StringUtils.isEmpty(error.message)){
                    LogHelper.e(error.message)
                }
                ToastSingle.showToast(App.context,"无法检索裁剪该图像!")
            }

        })

    }

    override fun closeSwipeBack(): Boolean  =true
}
