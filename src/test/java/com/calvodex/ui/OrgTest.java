/*
 * Robolectric tests that drive the organisation screens against an in-process backend: the
 * searchable list, the detail with joining, posts and paged comments, and the settle-in form. Each
 * test first seeds `backend.store` with users, orgs, articles, comments or members, then builds
 * the activity. Only then does it wait for the screen to show what the store holds, so the seeding
 * must come before `buildActivity`. The static helpers share the same steps across tests: seeding
 * an org, clicking after the main looper has idled, reading adapter contents in display order, and
 * walking the area dialog level by level. Failure paths are forced through `withNotFound`,
 * `withServer` and `backend.on` around single actions, and each test then checks that the screen
 * and the store are left unchanged.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.calvodex.AppTestBase;
import com.calvodex.R;
import com.calvodex.bean.AddressBean;
import com.calvodex.bean.CommentBean;
import com.calvodex.bean.JoinOrgBean;
import com.calvodex.ui.adapter.CommentAdapter;
import com.calvodex.ui.adapter.JoinOrgListAdapter;
import com.calvodex.ui.dialog.AddressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

/** Organisations: the list by name and area, the detail with joining and posts, settling one in. */
public class OrgTest extends AppTestBase {

    /**
     * Each org gets its own owner user with role 3, and the org's `uid` points at that owner.
     * Articles inserted under the returned row's `uid` therefore appear as the org's posts.
     * `codes` must hold at least three entries (province, city, area); with fewer, the index into
     * `codes` throws.
     */
    private static Map<String, Object> org(String name, String... codes) {
        Map<String, Object> owner = backend.store.insert("users", Store.row("role", 3, "userName", name + "负责人"));
        // Status 2 is set on every seeded org, and the list tests expect all of them to be listed.
        return backend.store.insert("orgs", Store.row("uid", owner.get("id"), "name", name, "province", codes[0],
                "city", codes[1], "area", codes[2], "desc", name + "简介", "status", 2));
    }

    /** A click as a user makes it: ButterKnife takes one click per frame. */
    private static void click(Activity activity, int id) {
        // Idling also runs any replies already posted to the main thread, so the view is clicked
        // in the state those replies left it in.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** The names listed, once a reply has filled the list. */
    private static List<String> names(JoinOrgActivity join) {
        List<String> names = new ArrayList<>();
        // The casts assume the search list's adapter is a `JoinOrgListAdapter`. The order returned
        // is the adapter's, and the tests compare it against an exact expected order.
        for (JoinOrgBean.DataBean row : ((JoinOrgListAdapter) ((RecyclerView) join.findViewById(R.id.searchRecycle))
                .getAdapter()).getData()) {
            names.add(row.getOrgName());
        }
        return names;
    }

    /** Opens the area dialog from the view and picks the areas by name, level by level. */
    private static AddressDialog pickAreas(FragmentActivity host, int opener, String... areas) throws Exception {
        click(host, opener);
        settle();
        AddressDialog dialog = null;
        // The loop keeps the last `AddressDialog` among the fragments. If none is attached,
        // `dialog` stays null and the `getView` call below throws.
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof AddressDialog ? (AddressDialog) f : dialog;
        }
        ListView list = dialog.getView().findViewById(R.id.list_item);
        for (String area : areas) {
            List<String> shown = new ArrayList<>();
            // Each level's list arrives after the previous pick, so `shown` is rebuilt on every
            // check. A missing adapter counts as an empty list, and the wait ends once the wanted
            // name appears.
            waitFor(() -> {
                shown.clear();
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    shown.add(((AddressBean.DataBean) list.getAdapter().getItem(i)).getAreaName());
                }
                return shown.contains(area);
            });
            // Clicks by position in the list as shown. For example, picking province then city
            // means the province's index in the first list, then the city's index in the list that
            // replaces it.
            list.performItemClick(null, shown.indexOf(area), 0);
        }
        settle();
        return dialog;
    }

    @Test
    public void filteringByNameAndByAreaEachNarrowsTheList() throws Exception {
        // The two orgs differ both in name and in province/city/area codes, so each filter should
        // leave exactly one of them.
        org("西湖助老队", "330000", "330100", "330106");
        org("东城河道守护者", "110000", "110100", "110101");
        JoinOrgActivity join = Robolectric.buildActivity(JoinOrgActivity.class).setup().get();
        simulateLocation(30.25, 120.15);
        // Both are listed before any filter is applied.
        waitFor(() -> names(join).size() == 2);

        ((EditText) join.findViewById(R.id.search_text)).setText("河道");
        // The name filter matches a substring, which only the second org's name contains.
        click(join, R.id.search_image);
        waitFor(() -> names(join).equals(Collections.singletonList("东城河道守护者")));

        ((EditText) join.findViewById(R.id.search_text)).setText("");
        // The name text is cleared first so that only the area narrows the list. Saving after the
        // city level leaves the district unpicked.
        pickAreas(join, R.id.choose_addr_text, "浙江省", "杭州市").getView().findViewById(R.id.save_address).performClick();
        waitFor(() -> names(join).equals(Collections.singletonList("西湖助老队")));
        // The opener shows the last level picked, not the whole path.
        assertEquals("杭州市", ((TextView) join.findViewById(R.id.choose_addr_text)).getText().toString());
    }

    @Test
    public void applyingFromTheDetailCreatesAnApplicationAndItsPostsAreListed() throws Exception {
        Map<String, Object> org = org("滨江环保社", "330000", "330100", "330108");
        // An article under the owner's `uid` is what the detail and the post list show as the
        // org's post.
        backend.store.insert("articles", Store.row("uid", org.get("uid"), "content", "周末捡拾垃圾", "time", Store.now()));
        Map<String, Object> user = loginAs("13700000011", 1);
        Intent open = new Intent().putExtra("id", Store.integer(org.get("id")));
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.join_button);
        // The name is awaited first, because the post text and the button label are only checked
        // once the detail reply has been applied.
        waitFor(() -> "滨江环保社".equals(((TextView) detail.findViewById(R.id.detail_name)).getText().toString()));
        assertEquals("周末捡拾垃圾", ((TextView) detail.findViewById(R.id.content_find)).getText().toString());
        assertEquals("加入组织", button.getText().toString());

        button.performClick();
        waitFor(() -> "取消申请".equals(button.getText().toString()));
        // An application is stored with status 1, while the avatar test seeds accepted members
        // with status 2.
        Map<String, Object> application = backend.store.first("members", "orgId", org.get("id"), "uid", user.get("id"));
        assertEquals(1, Store.integer(application.get("status")));

        click(detail, R.id.look_all);
        // The post list is built from the intent the detail started, so it receives whatever
        // extras the detail put in.
        DynamicListActivity posts = Robolectric.buildActivity(DynamicListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = posts.findViewById(R.id.active_child_recycle);
        waitFor(() -> texts(list).contains("周末捡拾垃圾"));
        // Clicking a post row must open `FindDetailActivity`.
        list.getChildAt(0).findViewById(R.id.find_linear).performClick();
        assertEquals(FindDetailActivity.class.getName(),
                shadowOf(posts).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls the detail to its very bottom, where the next page of comments is asked for. */
    private static void toBottom(OrgDetailActivity detail) {
        NestedScrollView scroll = detail.findViewById(R.id.temp_scroll);
        // Jumping to the top first makes the next `scrollTo` a real change even when the view
        // already sits at the bottom, so a scroll is registered every time.
        scroll.scrollTo(0, 0);
        // The bottom offset is the content height minus the viewport height. For example, 3000 −
        // 800 puts the scroll position at 2200.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    private static List<String> comments(OrgDetailActivity detail) {
        List<String> shown = new ArrayList<>();
        // The contents are in adapter order, which is newest first in the comment test.
        for (CommentBean.DataBean.ResultListBean row : ((CommentAdapter) ((RecyclerView) detail
                .findViewById(R.id.comment_recycle)).getAdapter()).getData()) {
            shown.add(row.getContent());
        }
        return shown;
    }

    @Test
    public void theDetailOutlivesServerErrorsAndAFailedCommentPageIsAskedAgain() throws Exception {
        Map<String, Object> org = org("拱墅助学团", "330000", "330100", "330105");
        backend.store.insert("articles", Store.row("uid", org.get("uid"), "content", "周末支教", "time", Store.now()));
        Map<String, Object> user = loginAs("13700000012", 1);
        List<String> all = new ArrayList<>();
        // `add(0, …)` leaves `all` running from message 25 down to message 1, the newest-first
        // order the detail is expected to show.
        for (int i = 1; i <= 25; i++) {
            all.add(0, "留言" + i);
            backend.store.insert("comments", Store.row("objType", 3, "objId", org.get("id"), "uid", user.get("id"),
                    "content", "留言" + i, "time", Store.now()));
        }
        Intent open = new Intent().putExtra("id", Store.integer(org.get("id")));
        // A detail whose first query is answered "not found" must come up and settle without
        // throwing. That instance is then discarded.
        withNotFound("/app/org/querydetail.app", () -> {
            Robolectric.buildActivity(OrgDetailActivity.class, open).setup();
            settle();
        });

        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.join_button);
        // The first page holds 10 comments.
        waitFor(() -> "加入组织".equals(button.getText().toString()) && comments(detail).size() == 10);
        settle();
        // This bottom scroll's page request fails because no server answers, so the list stays at
        // 10.
        withServer(NO_SERVER, () -> {
            toBottom(detail);
            settle();
        });
        toBottom(detail);
        waitFor(() -> comments(detail).size() > 10);
        // Exactly the 20 newest, in order: a page loaded twice would show duplicates, and a
        // skipped page would leave a gap.
        assertEquals(all.subList(0, 20), comments(detail));
        // The short last page ends the paging: messages left since wait for a reload
        settle();
        toBottom(detail);
        // The third page is short, 5 comments, bringing the total to 25.
        waitFor(() -> comments(detail).size() == 25);
        // These ten comments are stored after paging has ended, so the next scroll to the bottom
        // must not append them.
        for (int i = 1; i <= 10; i++) {
            backend.store.insert("comments", Store.row("objType", 3, "objId", org.get("id"), "uid", user.get("id"),
                    "content", "新留言" + i, "time", Store.now()));
        }
        settle();
        toBottom(detail);
        settle();
        assertEquals(all, comments(detail));

        // The like and the join each fail. The button label and the store must stay as they were,
        // with no members row for this user.
        withNotFound("/app/article/dohit.app", () -> {
            click(detail, R.id.good_linear);
            settle();
        });
        withNotFound("/app/org/joinOrg.app", () -> {
            click(detail, R.id.join_button);
            settle();
        });
        assertEquals("加入组织", button.getText().toString());
        assertNull(backend.store.first("members", "orgId", org.get("id"), "uid", user.get("id")));
    }

    @Test
    public void theOrgListPagesOnePageAtATimeAgainAfterAFailureAndOutlivesAServerError() throws Exception {
        // A failed fix, as AMap hands it on without a permission or a signal, leaves the list to the
        // area picker; leaving the screen stops the location client
        ActivityController<JoinOrgActivity> unplaced = Robolectric.buildActivity(JoinOrgActivity.class).setup();
        // The location result is handed straight to the activity's listener, without going through
        // the client.
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        unplaced.get().onLocationChanged(failed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("定位失败，请选择地区", ShadowToast.getTextOfLatestToast());
        unplaced.pause().stop().destroy();
        settle();
        assertFalse(unplaced.get().mLocationClient.isStarted());

        List<String> all = new ArrayList<>();
        // Inserted oldest first, so `all` (newest first) matches the list order. The first page is
        // `all[0..9]`.
        for (int i = 1; i <= 25; i++) {
            all.add(0, "义工站" + i);
            org("义工站" + i, "330000", "330100", "330102");
        }
        JoinOrgActivity join = Robolectric.buildActivity(JoinOrgActivity.class).setup().get();
        simulateLocation(30.25, 120.15);
        waitFor(() -> !names(join).isEmpty());
        ((EditText) join.findViewById(R.id.search_text)).setText("义工站");
        click(join, R.id.search_image);
        waitFor(() -> names(join).equals(all.subList(0, 10)));
        RecyclerView list = join.findViewById(R.id.searchRecycle);
        // After a failed page and the next successful one, the list must hold exactly 20 names.
        swipePastAFailedPage(list);
        waitFor(() -> names(join).size() >= 20);
        // Settling before the exact check makes sure no further page arrives after the 20th name.
        settle();
        assertEquals(all.subList(0, 20), names(join));

        // A reply without a body is dropped.
        withNotFound("/app/org/orglist.app", () -> {
            // No assertion follows: the search must simply settle without throwing.
            click(join, R.id.search_image);
            settle();
        });
    }

    /** The settle-in form with its pictures, area and fields filled, all but the SMS code. */
    private static SetInOrgActivity settleInForm() throws Exception {
        // Granting the permissions before the form is built lets each picture row open the picker
        // directly, instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SetInOrgActivity form = Robolectric.buildActivity(SetInOrgActivity.class).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        // A real 4×4 PNG on disk gives the form a readable file at the path it is handed back.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        for (int picker : new int[]{R.id.org_image, R.id.org_latter_linear, R.id.org_license_linear}) {
            click(form, picker);
            // Taking the started intent both consumes it and supplies the exact intent that
            // `receiveResult` answers, so each of the three rows gets its own result.
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            ArrayList<String> paths = new ArrayList<>(Collections.singletonList(picture.getPath()));
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        }
        // All three levels are picked, and `info_address` shows the three names joined by spaces.
        pickAreas(form, R.id.org_address_linear, "浙江省", "宁波市", "海曙区");
        assertEquals("浙江省 宁波市 海曙区", ((TextView) form.findViewById(R.id.info_address)).getText().toString());
        // `fields` and `values` are parallel arrays of ten, paired by index. The SMS code field is
        // left empty.
        int[] fields = {R.id.org_designation, R.id.org_detail, R.id.org_code, R.id.org_legal, R.id.org_idcard,
                R.id.org_name, R.id.org_phone, R.id.org_address, R.id.ogr_describe, R.id.receive_reason};
        String[] values = {"海曙义工联", "中山路1号", "12330200", "王五", "330203199001011234", "赵六", "13700000022",
                "中山路1号", "社区志愿服务", "服务社区"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        return form;
    }

    @Test
    public void thePictureRowsOpenThePickerOnceThePermissionsAreGranted() throws Exception {
        loginAs("13700000023", 3);
        SetInOrgActivity form = Robolectric.buildActivity(SetInOrgActivity.class).setup().get();
        click(form, R.id.org_image);
        // Without the permissions, the click starts an activity for result with request code 2
        // instead of the picker.
        assertEquals("permissions asked", 2, shadowOf(form).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.org_image);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertTrue("the picker opens", pick != null && pick.requestCode == 102);
    }

    @Test
    public void settlingInWithTheSmsCodeListsItAndAWrongCodeIsRefused() throws Exception {
        Map<String, Object> user = loginAs("13700000021", 3);
        SetInOrgActivity form = settleInForm();
        click(form, R.id.submission_button);
        // With an empty SMS code, the submission is stopped before anything is sent.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        click(form, R.id.receive_code);
        // Requesting a code stores a `codes` row for the phone with state 2. The later steps read
        // the valid code from this row.
        waitFor(() -> backend.store.first("codes", "phone", "13700000021", "state", 2) != null);
        EditText code = form.findViewById(R.id.org_phone_code);
        code.setText("000000");
        click(form, R.id.submission_button);
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code creates no org for the user.
        assertNull(backend.store.first("orgs", "uid", user.get("id")));

        code.setText((String) backend.store.first("codes", "phone", "13700000021", "state", 2).get("code"));
        click(form, R.id.submission_button);
        waitFor(form::isFinishing);
        Map<String, Object> org = backend.store.first("orgs", "uid", user.get("id"));
        // The stored area is the district code of the three areas picked in the form.
        assertEquals("330203", org.get("area"));
        assertEquals(2, Store.integer(user.get("status")));

        JoinOrgActivity join = Robolectric.buildActivity(JoinOrgActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.search_text)).setText("海曙");
        click(join, R.id.search_image);
        waitFor(() -> names(join).equals(Collections.singletonList("海曙义工联")));

        // A refused or failed code request and a failed submission close the dialog, keeping the form
        SetInOrgActivity again = settleInForm();
        // The code request is made to throw `Refused`; its message must reach the toast and the
        // progress dialog must close.
        backend.on("/app/login/querycode.app", r -> {
            throw new Backend.Refused("请稍后再试");
        });
        click(again, R.id.receive_code);
        waitFor(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend.on("/app/login/querycode.app", null);
        click(again, R.id.receive_code);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) again.findViewById(R.id.org_phone_code)).setText("123456");
        backend.on("/app/org/joinorg.app", null);
        click(again, R.id.submission_button);
        settle();
        // The form must stay open after the failed submission, so the entered data is kept.
        assertFalse(again.isFinishing());
    }

    @Test
    public void avatarsFollowTheirOrganisationAndAClosedAreaDialogDropsItsReply() throws Exception {
        org("星光乙队", "330000", "330100", "330106");
        // The second org is inserted later, so it is listed first; only it gets members.
        Map<String, Object> full = org("星光甲队", "330000", "330100", "330106");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        for (int i = 0; i < 4; i++) {
            // Every member's avatar points at the same readable PNG.
            Map<String, Object> member = backend.store.insert("users", Store.row("userName", "队员" + i, "avatar", picture.getPath()));
            backend.store.insert("members", Store.row("orgId", full.get("id"), "uid", member.get("id"), "status", 2));
        }
        JoinOrgActivity join = Robolectric.buildActivity(JoinOrgActivity.class).setup().get();
        RecyclerView list = join.findViewById(R.id.searchRecycle);
        ((EditText) join.findViewById(R.id.search_text)).setText("星光");
        click(join, R.id.search_image);
        // The child count is awaited too, because the avatar slots exist only once the rows are
        // bound.
        waitFor(() -> names(join).equals(Arrays.asList("星光甲队", "星光乙队")) && list.getChildCount() == 2);
        int[] slots = {R.id.second_image, R.id.third_image, R.id.forth_image};
        for (int slot : slots) { // four members fill all three
            waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(slot)).getDrawable() != null);
        }

        ((EditText) join.findViewById(R.id.search_text)).setText("乙队");
        click(join, R.id.search_image);
        waitFor(() -> names(join).equals(Collections.singletonList("星光乙队")) && list.getChildCount() == 1);
        // Settling lets any late image load land, so an empty slot really stays empty.
        settle();
        for (int slot : slots) { // none shown for an organisation without members
            assertNull(((ImageView) list.getChildAt(0).findViewById(slot)).getDrawable());
        }

        // The area dialog closed while its first list is on the way
        click(join, R.id.choose_addr_text);
        // Running the pending transactions attaches the dialog and creates its view before its
        // first list reply arrives.
        join.getSupportFragmentManager().executePendingTransactions();
        AddressDialog dialog = null;
        for (android.support.v4.app.Fragment f : join.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof AddressDialog ? (AddressDialog) f : dialog;
        }
        assertNotNull(dialog.getView());
        dialog.dismiss();
        join.getSupportFragmentManager().executePendingTransactions();
        settle();
        // After dismissal and settling, the dialog has no view, and the reply arriving afterwards
        // must not throw.
        assertNull(dialog.getView());
    }
}
