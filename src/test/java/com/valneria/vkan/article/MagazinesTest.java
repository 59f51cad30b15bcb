/*
 * Walks a user's magazines through their screens: a user's page and a magazine's home, creating,
 * re-covering and deleting a magazine, and the article-manager sheet. Each screen is built from
 * the Intent its caller started, taken from the caller's shadow, and then start() waits for a
 * condition that shows its data has arrived. firstRow and chooseInSheet give lists a fixed size so
 * their rows exist before they are tapped. The create test reads a private field by reflection and
 * feeds files through the gallery and crop results by hand, so the upload runs on real bytes.
 */
package com.valneria.vkan.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.vkan.ArticleManagerActivity;
import com.valneria.vkan.ui.activitys.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.ui.adapter.UserMagazineAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page, a magazine's home, create and edit my magazine (random and uploaded cover), delete it, manage its articles. */
@RunWith(RobolectricTestRunner.class)
public class MagazinesTest extends ArticleJobsBase {

    /**
     * Builds the page for one user id and waits for the magazines list to get its adapter, the
     * sign that its answer has been bound.
     */
    static UserDetailActivity userPage(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
        intent.putExtra("user_id", userId);
        UserDetailActivity a = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter() != null); // the magazines' answer
        return a;
    }

    /** Starts the screen and waits until it shows what it loads ({@code shown}). */
    static <T extends Activity> T start(Class<T> cls, Intent intent, Predicate<T> shown) {
        // setup() runs create, start and resume, so the screen's loading has begun before the
        // wait.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> shown.test(a));
        return a;
    }

    /** The screen's list has the answer's rows. */
    static boolean listed(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // getItemCount counts header and footer views as well, so a list showing only a header or
        // footer also counts as listed.
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }

    static View firstRow(Activity a, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // getChildAt(0) is the topmost child laid out, which is the first view the adapter shows,
        // even when that is a header.
        return list.getLayoutManager().getChildAt(0);
    }

    /**
     * Sheet options carry their label as a tag. The sheet must be the dialog shown most recently.
     */
    static void chooseInSheet(String tag) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        View list = sheet.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        // If no option carries the tag, findViewWithTag returns null and the click throws.
        list.findViewWithTag(tag).performClick();
    }

    @Test
    public void showsAUsersPageWithTheirMagazinesAndOpensOne() {
        UserDetailActivity page = userPage("102");
        // The user's name arrives in its own answer, apart from the magazines, so it gets its own
        // wait.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("周航")); // the user's own answer
        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周航"));
        View row = firstRow(page, R.id.recyclerView);
        row.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VkanMainActivity.class.getName(), next.getComponent().getClassName());

        // The magazine's home lists its articles (label "全部", id 0). This home has no label tabs
        // and no share item: the filter and sharing were in the older VkanMainActivity (ui/acitivty).
        // Its three articles, each in its own row layout, fill the first page: laying the list out loads
        // the next page, which comes back empty and ends the list; the first article opens.
        VkanMainActivity home = start(VkanMainActivity.class, next, MagazinesTest::listed);
        String homeTexts = texts(home.getWindow().getDecorView());
        assertTrue(homeTexts, homeTexts.contains("财经札记"));
        View article = firstRow(home, R.id.recycler_view);
        RecyclerView articles = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The footer is added only after the empty next page has come back.
        waitFor(() -> ((BaseQuickAdapter<?>) articles.getAdapter()).getFooterLayoutCount() > 0); // the end of the list
        // The list is laid out again so the footer's row exists before the count is checked: 3
        // articles plus 1 footer gives 4 items.
        firstRow(home, R.id.recycler_view);
        assertEquals(3 + 1, articles.getAdapter().getItemCount());
        assertTrue(texts(articles), texts(articles).contains("读懂央行的资产负债表"));
        article.performClick();
        assertEquals(ArticleDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createsMyMagazineWithARandomCoverUploadsACoverThenDeletesIt() throws Exception {
        login("13800000003");
        // answered() looks at the screen's first answer. That answer holds the covers to pick from
        // when creating, or the magazine itself when editing.
        CreateEditVkanActivity create = start(CreateEditVkanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateEditVkanActivity.class), MagazinesTest::answered);
        create.findViewById(R.id.tv_submit).performClick();
        // The empty-name check only shows a toast, so a short settle is enough before reading it.
        settle(100);
        assertEquals("微刊名字不能为空哦", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_vkan_name)).setText("我的新刊");
        create.findViewById(R.id.tv_submit).performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        UserDetailActivity page = userPage(userIdOf("13800000003"));
        View row = firstRow(page, R.id.recyclerView);
        assertTrue(texts(row), texts(row).contains("0文章"));
        // No cover was picked, so the server assigns one under its /img/ path. After the upload
        // below, the cover moves to /files/.
        assertTrue(coverOf(page), coverOf(page).contains("/img/f91"));

        // Edit it: pick a picture from the gallery, crop it, the app uploads it as the new cover.
        row.findViewById(R.id.rl_more).performClick();
        chooseInSheet("编辑");
        CreateEditVkanActivity edit = start(CreateEditVkanActivity.class, shadowOf(page).getNextStartedActivity(),
                MagazinesTest::answered);
        edit.findViewById(R.id.iv_default).performClick();
        // The gallery option starts an activity for a result; receiveResult below answers it with
        // the picked file's Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        File picked = new File(edit.getCacheDir(), "picked.png");
        Files.copy(new URL(System.getProperty("vkan.server").replace("index.php/", "img/picked.png")).openStream(),
                picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The app then asks for a crop. The crop Intent's EXTRA_OUTPUT names the file the crop
        // must be written to.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Files.copy without REPLACE_EXISTING throws if a file already sits at the crop path.
        Files.copy(picked.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // The upload shows a progress dialog. Submitting before its answer arrives would save the
        // old cover.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's answer closes its progress dialog
        edit.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());

        // The page is opened again so the edited cover is read from a fresh answer.
        page = userPage(userIdOf("13800000003"));
        row = firstRow(page, R.id.recyclerView);
        assertTrue(coverOf(page), coverOf(page).contains("/files/f"));
        row.findViewById(R.id.rl_more).performClick();
        chooseInSheet("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        // Deleting the magazine should leave this user with none, so the list is expected to end
        // up empty.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void managesMyMagazinesArticles() {
        login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VkanMainActivity.class);
        intent.putExtra("magazine_id", "501");
        VkanMainActivity home = start(VkanMainActivity.class, intent, MagazinesTest::listed);
        // img_right opens the sheet of magazine actions.
        home.findViewById(R.id.img_right).performClick();
        chooseInSheet("文章管理");
        ArticleManagerActivity manager = start(ArticleManagerActivity.class, shadowOf(home).getNextStartedActivity(),
                MagazinesTest::listed);
        String shown = texts(manager.getWindow().getDecorView());
        assertTrue(shown, shown.contains("五本适合假期读的书"));

        RecyclerView list = (RecyclerView) manager.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) list.getAdapter();
        firstRow(manager, R.id.recycler_view); // the last row asks for the next page, which comes back empty
        // Item count equal to header plus data plus footer means no load-more row is still waiting
        // for a page.
        waitFor(() -> adapter.getItemCount() == adapter.getHeaderLayoutCount() + adapter.getData().size()
                + adapter.getFooterLayoutCount()); // no row waits for more
        // Counted only after the list is final, so a delete must lower it by exactly one.
        int rows = list.getAdapter().getItemCount();
        firstRow(manager, R.id.recycler_view);
        // Read after a fresh layout so the view holder at position 2 exists.
        View article = list.findViewHolderForAdapterPosition(2).itemView;
        article.performClick();
        chooseInSheet("阅读文章");
        assertEquals(ArticleDetailActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        // The same row is tapped again to open its sheet a second time, this time to delete.
        article.performClick();
        chooseInSheet("删除");
        waitFor(() -> list.getAdapter().getItemCount() == rows - 1);
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }

    /** The magazine screen's first answer has come (the covers to create with, or the magazine to edit). */
    private static boolean answered(CreateEditVkanActivity a) {
        try {
            // Reflection reads the screen's private "result" field. If the field is renamed,
            // getDeclaredField throws, and the AssertionError fails the test.
            Field result = CreateEditVkanActivity.class.getDeclaredField("result");
            result.setAccessible(true);
            return result.get(a) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String coverOf(UserDetailActivity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        // The cover path of the page's first magazine.
        return ((UserMagazineAdapter) list.getAdapter()).getItem(0).img_info.src;
    }

    private static String userIdOf(String mobile) {
        // The id comes from the current session, so it belongs to whoever login() signed in last.
        return com.valneria.vkan.ui.activitys.user.manager.UserManager.getInstance().getUserId();
    }
}
