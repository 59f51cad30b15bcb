/*
 * Opens profile screens the way a server page does, through PageOpener, after a login, and checks
 * what each one shows and hands back. The rename screen returns the edited nickname as its result.
 * Clicking a magazine card starts VkanMainActivity. The helpers card and text find a list child by
 * the text it contains.
 */
package com.valneria.vkan.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.profile.RenameActivity;
import com.valneria.vkan.ui.activitys.user.MyMagazineActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.valneria.vkan.web.PageOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile screens that a server page opens through `control.callActivity`. */
@RunWith(RobolectricTestRunner.class)
public class PageScreensTest extends UserTestSupport {

    @Test
    public void renameShowsTheNicknameAndHandsBackTheNewOne() {
        login("13900008801");
        RenameActivity a = PageOpener.open(RenameActivity.class);
        EditText name = (EditText) a.findViewById(R.id.et_rename);
        assertEquals(UserManager.getInstance().getUserDomain().nickname, name.getText().toString());

        // Clearing the field leaves submit disabled, so an empty nickname cannot be sent.
        a.findViewById(R.id.iv_clear).performClick();
        assertFalse(a.findViewById(R.id.tv_submit).isEnabled());
        name.setText("新昵称");
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(a.isFinishing());
        assertEquals("新昵称", shadowOf(a).getResultIntent().getStringExtra("extra_data_vkan"));
    }

    @Test
    public void myCollectionListsMyMagazinesAndOpensOne() {
        login("13800000002");
        MyMagazineActivity a = PageOpener.open(MyMagazineActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Cards arrive after an asynchronous load, so the test polls until a card carrying the
        // name has been laid out.
        waitFor(() -> card(list, "财经札记") != null);
        View card = card(list, "财经札记");
        assertTrue(card != null);
        later(1100);
        card.performClick();
        assertEquals(VkanMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first child whose combined text contains the name, or null so that waitFor can
     * keep polling.
     */
    private static View card(RecyclerView list, String name) {
        MyCenterTest.layOutTall(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Joins the text of all TextViews under the view, depth first, with no separator. For example,
     * a title split as 财经 and 札记 across two views still gives 财经札记 and matches.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
