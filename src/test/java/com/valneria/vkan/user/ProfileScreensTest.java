/*
 * Opens profile and wallet screens with PageOpener after logging in, drives them against the test
 * server, and checks both the views and what ends up in UserManager's user domain. Forms are
 * filled and submitted, then waitFor polls for a toast or for the screen to finish, because the
 * answers arrive asynchronously. Lists are read after laidOut gives them a phone-sized layout.
 * Pictures come from files the test writes itself, and their results are fed back with
 * receiveResult.
 */
package com.valneria.vkan.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valneria.vkan.R;
import com.valneria.vkan.web.PageOpener;
import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.activitys.profile.EditProfileActivity;
import com.valneria.vkan.ui.activitys.profile.IDCertificationActivity;
import com.valneria.vkan.ui.activitys.profile.ProfileActivity;
import com.valneria.vkan.ui.activitys.profile.RenameActivity;
import com.valneria.vkan.ui.activitys.profile.TradingDetailActivity;
import com.valneria.vkan.ui.activitys.profile.setting.EditPictureActivity;
import com.valneria.vkan.ui.activitys.user.SubMagazineActivity;
import com.valneria.vkan.ui.activitys.user.UserAddressActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and wallet screens that a server page opens through control.callActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends UserTestSupport {

    /** A page's control.callActivity names the screen and its extras (key, type, value triples); the screen opens. */
    static <T extends Activity> T openFromPage(Class<T> cls, String... extras) {
        // Each extra takes three arguments: the key, then the type name, then the value. The
        // subscription tests use this to pass an ActionDomain serialized with Gson.
        return PageOpener.open(cls, extras);
    }

    /** The list laid out at a phone's size, so that its rows are there to read. */
    static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Returns the same list, so it can be laid out and read inside one waitFor condition.
        return rows;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tradingDetailShowsThePaidOrderRowByRow() {
        login("13800002861");
        // Creates an order through the pay API and takes the data of the first emission
        // synchronously. The order is then marked paid on the test server, which must report
        // success.
        PayContent order = RxUtil.createApi(PayApi.class)
                .requestThinkPayInfo("[{\"zk_id\":\"0\",\"attr_id\":\"9\",\"num\":\"1\"}]", "1").blockingFirst().data;
        assertTrue(server.markPaid(order.id));

        // The content_id value joins the order id and 0 with a comma; an order id of 57 gives
        // 57,0.
        TradingDetailActivity a = openFromPage(TradingDetailActivity.class, "content_id", "String", order.id + ",0");
        // The details load asynchronously, so the price text appearing is the sign that they have
        // arrived.
        waitFor(() -> "- 18.00".equals(text(a, R.id.tv_price)));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals("- 18.00", text(a, R.id.tv_price));
        assertEquals("单期购买x1", text(a, R.id.tv_price_desc));
        assertEquals("已支付", text(a, R.id.tv_status_desc));
        assertEquals(order.order_number, text(a, R.id.tv_number_desc));
        assertEquals("支付宝", text(a, R.id.tv_pay_desc));
        assertEquals("支付时间", text(a, R.id.tv_time));
        // For a paid purchase only the payment section is shown; the user and refund sections stay
        // hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_pay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_user).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_refund).getVisibility());
    }

    @Test
    public void addressIsPickedSavedAndKept() {
        login("13800002862");
        UserAddressActivity a = openFromPage(UserAddressActivity.class);
        assertEquals("添加地址", text(a, R.id.tv_title_info));
        // A new address starts with an empty area field that shows only its hint.
        assertEquals("请选择地区", ((TextView) a.findViewById(R.id.tv_area)).getHint().toString());

        ((EditText) a.findViewById(R.id.tv_name)).setText("林晓");
        ((EditText) a.findViewById(R.id.tv_phone)).setText("13800002862");
        a.findViewById(R.id.tv_area).performClick();
        // The picker dialog may appear only after a delay, so the test waits for a dialog that has
        // a confirm button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without scrolling keeps the picker's initial choice, which the screen writes
        // as three names separated by single spaces.
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("北京 北京 东城区", text(a, R.id.tv_area));
        ((EditText) a.findViewById(R.id.tv_area_detail)).setText("东四十条1号");
        a.findViewById(R.id.tv_edit).performClick();
        // Saving ends with a toast and the screen finishing; both must hold before the test reads
        // the saved user.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The saved address detail reaches the user domain held by UserManager.
        assertEquals("东四十条1号", UserManager.getInstance().getUserDomain().address.detail);
    }

    @Test
    public void identityIsCheckedByTheServer() {
        login("13800002863");
        IDCertificationActivity a = openFromPage(IDCertificationActivity.class);
        assertEquals("身份认证", text(a, R.id.tv_title_info));
        ((EditText) a.findViewById(R.id.et_actual_name)).setText("林晓");
        ((EditText) a.findViewById(R.id.et_id_card)).setText("110105194912310021");
        a.findViewById(R.id.tv_edit).performClick();
        waitFor(() -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("姓名或身份证号不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        // The form is submitted again on the same screen, because the rejected attempt left it
        // open.
        a.findViewById(R.id.tv_edit).performClick();
        waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // Success also sets the stored identity record's is_verify to 1.
        assertEquals("1", UserManager.getInstance().getUserDomain().id_message.is_verify);
        assertTrue(a.isFinishing());
    }

    @Test
    public void subscribedMagazinesOfAUserAreListed() {
        login("13800002864");
        // The list action takes its address from the vkan.server system property. It is passed as
        // JSON, with the ActionDomain class name as its type, together with the user_id whose
        // subscriptions are listed.
        ActionDomain list = new ActionDomain("my.subscribe", System.getProperty("vkan.server") + "v20/My/subscribe", "GET");
        SubMagazineActivity a = openFromPage(SubMagazineActivity.class,
                "my.subscribe", ActionDomain.class.getName(), new Gson().toJson(list), "user_id", "String", "101");
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        // Laying the list out on every poll turns loaded rows into children. The tv_name check
        // waits for a magazine row, not just any child.
        waitFor(() -> laidOut(rows).getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tv_name) != null);
        View row = rows.getChildAt(0);
        assertEquals("『财经札记』", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // In this list each row hides its title bar and its price, while the screen's own title
        // bar keeps a real height.
        assertEquals(View.GONE, row.findViewById(R.id.rl_title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_money).getVisibility());
        assertTrue(a.findViewById(R.id.rl_title).getHeight() > 0);
    }

    @Test
    public void aOnePageSubscriptionListEndsWithNoMoreInsteadOfWaiting() {
        login("13800002868");
        ActionDomain list = new ActionDomain("my.subscribe", System.getProperty("vkan.server") + "v20/My/subscribe", "GET");
        SubMagazineActivity a = openFromPage(SubMagazineActivity.class,
                "my.subscribe", ActionDomain.class.getName(), new Gson().toJson(list), "user_id", "String", "101");
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) rows.getAdapter();
        // Waits for the footer as well as the first row, since the footer is what shows whether
        // more pages follow.
        waitFor(() -> laidOut(rows).getChildCount() > 0 && adapter.getFooterLayoutCount() > 0);
        assertEquals(1, adapter.getData().size()); // its one magazine: the answer has no next page
        // The item count is the data plus the footers; with one magazine and one footer that gives
        // 1 + 1 = 2.
        assertEquals(1 + adapter.getFooterLayoutCount(), adapter.getItemCount()); // no row waits for more
        // The footer's text serves as the failure message and must contain the no-more notice.
        assertTrue(WalletScreensTest.texts(adapter.getFooterLayout()), WalletScreensTest.texts(adapter.getFooterLayout()).contains("没有更多了"));
    }

    @Test
    public void editProfileShowsTheAvatarAndTheNickname() {
        login("13800002865");
        EditProfileActivity a = openFromPage(EditProfileActivity.class);
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        // Row 0 holds the avatar and row 1 the nickname, so at least two rows must be laid out.
        waitFor(() -> laidOut(rows).getChildCount() > 1);
        View avatar = rows.getChildAt(0);
        View head = avatar.findViewById(R.id.iv_head);
        assertEquals(View.VISIBLE, head.getVisibility());
        TextView nickname = rows.getChildAt(1).findViewById(R.id.tv_info);
        assertEquals(UserManager.getInstance().getUserDomain().nickname, nickname.getText().toString());
    }

    @Test
    public void editProfileSendsTheChosenSexAfterARename() {
        login("13800002868"); // a new user: sex unset, shown as 女
        // The current id_message object is kept by reference, so the wait below can tell when the
        // profile answer has replaced it.
        Object identity = UserManager.getInstance().getUserDomain().id_message;
        EditProfileActivity a = openFromPage(EditProfileActivity.class);
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        // the profile's answer stores a new id_message, then rebuilds the rows
        waitFor(() -> UserManager.getInstance().getUserDomain().id_message != identity && laidOut(rows).getChildCount() > 2);
        // Row 2 opens a choice dialog; item 0 is its first choice.
        rows.getChildAt(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 男

        // Row 1 starts the rename screen. The started Intent is reused to build that screen, so it
        // receives the same extras.
        rows.getChildAt(1).performClick();
        Intent rename = shadowOf(a).getNextStartedActivity();
        RenameActivity r = Robolectric.buildActivity(RenameActivity.class, rename).setup().get();
        ((EditText) r.findViewById(R.id.et_rename)).setText("新昵称");
        r.findViewById(R.id.tv_submit).performClick();
        // Feeds the rename screen's result code and Intent back into the profile screen as its
        // activity result.
        shadowOf(a).receiveResult(rename, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());

        // The chosen sex must survive the rows being rebuilt for the new nickname before submit
        // sends both.
        assertEquals("男", ((TextView) laidOut(rows).getChildAt(2).findViewById(R.id.tv_info)).getText().toString());
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        // The first choice is stored as sex 1.
        assertEquals(1, UserManager.getInstance().getUserDomain().sex);
    }

    @Test
    public void profileOpensForAUserWithoutAHeadImage() {
        login("13800002869");
        UserDomain user = UserManager.getInstance().getUserDomain();
        // Sets img_info to null on the object getUserDomain returns, before the screen opens, to
        // check that the screen opens without a head image.
        user.img_info = null;
        ProfileActivity a = openFromPage(ProfileActivity.class);
        assertFalse(a.isFinishing());
        assertEquals(user.nickname, ((EditText) a.findViewById(R.id.et_nickName)).getText().toString());
    }

    @Test
    public void aPresetBackgroundIsHandedBackWithPhotoAndAlbumStillShown() {
        login("13800002866");
        EditPictureActivity a = openFromPage(EditPictureActivity.class);
        GridView grid = a.findViewById(R.id.gridView);
        waitFor(() -> grid.getCount() > 2 && grid.getChildCount() > 2); // the presets, after the header row's two cells
        grid.getChildAt(2).requestLayout(); // a preset cell asks for a layout (as its picture loads)
        shadowOf(a.getMainLooper()).idle(); // the window is laid out again
        // Position 0 in the adapter is the header view itself; the first child of its rl_photo
        // holds the camera label.
        View header = (View) grid.getItemAtPosition(0);
        TextView photo = (TextView) ((ViewGroup) header.findViewById(R.id.rl_photo)).getChildAt(0);
        assertEquals("拍照", photo.getText().toString());
        Rect onScreen = new Rect(), gridOnScreen = new Rect();
        assertTrue(photo.isShown() && photo.getHeight() > 0);
        // The label's visible rectangle must lie inside the grid's, so the second layout has not
        // pushed the header out of view.
        assertTrue(photo.getGlobalVisibleRect(onScreen) && grid.getGlobalVisibleRect(gridOnScreen) && gridOnScreen.contains(onScreen));

        // Position 3 is a preset picture. Clicking it selects it, and tv_edit hands it back.
        ImageDomain preset = (ImageDomain) grid.getItemAtPosition(3);
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        a.findViewById(R.id.tv_edit).performClick();
        // The result carries the preset's file_id and src under extra_data_vkan, with RESULT_OK.
        ImgInfo handed = (ImgInfo) shadowOf(a).getResultIntent().getSerializableExtra("extra_data_vkan");
        assertEquals(preset.file_id, handed.file_id);
        assertEquals(preset.src, handed.src);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aNewNicknameIsSavedWithTheAvatarAndBackgroundKept() {
        login("13800000001"); // 林晓: her avatar and background have file ids
        UserDomain before = UserManager.getInstance().getUserDomain();
        // Kept before the rename, to show that the save neither drops nor replaces the avatar or
        // the background.
        String head = before.img_info.src, background = before.background.src;
        ProfileActivity a = openFromPage(ProfileActivity.class);
        ((EditText) a.findViewById(R.id.et_nickName)).setText("林晓读书");
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        UserDomain after = UserManager.getInstance().getUserDomain();
        assertEquals("林晓读书", after.nickname);
        assertEquals(head, after.img_info.src);
        assertEquals(background, after.background.src);
    }

    @Test
    public void aNewAvatarPickedFromTheAlbumIsUploadedAndSaved() throws Exception {
        login("13800002867");
        ProfileActivity a = openFromPage(ProfileActivity.class);
        // Tapping the avatar shows a source dialog; its gallery entry starts the album request.
        a.findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        File picked = new File(a.getCacheDir(), "album.jpg");
        // No album app runs here, so the test writes a picture itself and returns its file Uri as
        // the album's answer.
        AvatarTest.writePicture(picked);
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The album result starts a crop request whose EXTRA_OUTPUT Uri names where the cropped
        // picture must be written.
        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        // The test also writes the crop output itself, then reports it as a RESULT_OK crop result.
        AvatarTest.writePicture(cropped);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // The dialog shown after the crop is the upload's wait dialog; when it closes, the upload
        // is done.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        assertFalse(wait.isShowing());

        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        ImgInfo head = UserManager.getInstance().getUserDomain().img_info;
        // The stored URL ends with files/f and the file id; an id of 42 gives a URL ending in
        // files/f42.
        assertTrue(head.src, head.src.endsWith("files/f" + head.file_id));
        // Downloading that URL must return exactly the bytes of the cropped file.
        try (InputStream stored = new URL(head.src).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), stored.readAllBytes());
        }
    }
}
