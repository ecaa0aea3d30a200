/*
 * Drives the publishing screens end to end in Robolectric against the test backend. choose(...)
 * picks a kind, next(...) follows each started intent into a freshly built screen, fillCommon(...)
 * fills the fields all three forms share, and publish(...) taps send, then checks that the screens
 * closed and what row was stored. Picker and location results are handed back with receiveResult,
 * because each screen here is built on its own and nothing routes results between them. Waits poll
 * with waitFor, and waits that depend on location call simulateLocation on every poll. Tests rely
 * on grant() having run first unless they deny the permissions themselves.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvodex.AppTestBase;
import com.calvodex.LocationActivity;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.ui.dialog.SureDialog;
import com.calvodex.ui.fragment.ActivityFragment;
import com.calvodex.ui.fragment.ActivityHelpFragment;
import com.calvodex.ui.fragment.ActivityOrgFragment;
import com.calvodex.ui.fragment.ActivityPersonFragment;

import org.junit.Before;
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

/** Publishing: the kind, the real-name step, the three forms and where their activities show. */
public class PublishTest extends AppTestBase {

    @Before
    public void grant() {
        // Runs before every test so that opening a form does not start a permission request; the
        // tests that need that request deny the permissions again, and one calls grant() a second
        // time mid-test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the kind screen, waits for the user's state, taps a kind and the step button. */
    private static ActivityController<ChooseActionTypeActivity> choose(int kind) throws Exception {
        ActivityController<ChooseActionTypeActivity> choose = Robolectric.buildActivity(ChooseActionTypeActivity.class).setup();
        // The screen loads the user's state asynchronously, so tapping before it settles would act
        // on stale state.
        settle();
        tap(choose.get().findViewById(kind));
        // With real-name missing this opens a SureDialog instead of starting a form, which the
        // first test relies on.
        tap(choose.get().findViewById(R.id.action_step_button));
        return choose;
    }

    /** Clicks a view and lets ButterKnife's click guard, which waits for the main looper, reset. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the next
        // screen started, not the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps its extras, so the new screen sees what the
        // caller sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A picture file of this size, as the image picker hands back. */
    private static ArrayList<String> photo(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank size-by-size RGB PNG; a size of 8 gives a tiny file and 300 a larger one.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        // Wrapped in a mutable list so a caller can addAll a second path into it and hand both
        // back in one result.
        return new ArrayList<>(Collections.singletonList(file.getPath()));
    }

    /** Sets the time picker that tapping the view opens and confirms it. */
    private static void pickTime(Activity form, int id, int day, int hour) {
        tap(form.findViewById(id));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Wheel values in order year, month, day, hour, minute. For example pickTime(form,
        // R.id.start_time, 1, 9) shows "2030-05-01 09:00", the signStart that publish() expects.
        int[] values = {2030, 5, day, hour, 0};
        int[] wheels = {R.id.picker_year, R.id.picker_month, R.id.picker_day, R.id.picker_hour, R.id.picker_minute};
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) picker.findViewById(wheels[i])).setValue(values[i]);
        }
        tap(picker.findViewById(R.id.picker_sure));
    }

    /** Title, content, two pictures (one large enough to be compressed), times, place and phone. */
    private static void fillCommon(Activity form, String title, int placeRow) throws Exception {
        type(form, R.id.publish_title, title);
        type(form, R.id.describe, "一起来参加");
        GridView grid = form.findViewById(R.id.picture_grid);
        // A zero height would mean the add cell is not laid out, and the item clicks below would
        // test nothing visible.
        assertTrue("the add cell shows", grid.getChildAt(0).findViewById(R.id.imageView6).getHeight() > 0);
        for (int size : new int[]{300, 8}) {
            // The add cell is always the last cell, so its position is the item count minus one: 0
            // before any picture, then 1.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", photo(title + size + ".png", size)));
        }
        // Two pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());
        // Sign-up opens May 1 09:00 and closes May 2 09:00; the activity runs May 3 from 09:00 to
        // 17:00. Each time is later than the one before, so none of the refusals that the last
        // test exercises fire.
        pickTime(form, R.id.start_time, 1, 9);
        pickTime(form, R.id.end_time, 2, 9);
        pickTime(form, R.id.action_start, 3, 9);
        pickTime(form, R.id.action_end, 3, 17);
        assertEquals("2030-05-03 17:00", text(form, R.id.action_end));

        tap(form.findViewById(placeRow));
        ShadowActivity.IntentForResult toPlace = shadowOf(form).getNextStartedActivityForResult();
        LocationActivity place = Robolectric.buildActivity(LocationActivity.class, toPlace.intent).setup().get();
        // The fix is simulated on each poll because the screen may start listening only after its
        // first layout pass.
        waitFor(() -> {
            simulateLocation(30.25, 120.15);
            return text(place, R.id.location_state).startsWith("已定位");
        });
        type(place, R.id.location_province, "浙江省");
        type(place, R.id.location_city, "杭州市");
        type(place, R.id.location_district, "西湖区");
        type(place, R.id.location_address, "文三路1号");
        tap(place.findViewById(R.id.location_sure));
        // The location screen's result code and intent are passed into the form by hand, as the
        // picker results are above.
        shadowOf(form).receiveResult(toPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        type(form, R.id.phone_number, "13900000000");
    }

    /** Publishes, sees the chain close, and returns the stored activity. */
    private static Map<String, Object> publish(Activity form, Activity choose, String title) throws Exception {
        tap(form.findViewById(R.id.sure_publish));
        // Publishing is asynchronous; the form finishes only after the backend accepts.
        waitFor(form::isFinishing);
        // The kind screen closing too shows that publishing ends the whole chain, not just the
        // form.
        assertTrue(choose.isFinishing());
        Map<String, Object> row = backend.store.first("activities", "title", title);
        assertEquals("2030-05-01 09:00", row.get("signStart"));
        assertEquals("2030-05-03 17:00", row.get("endTime"));
        assertEquals("文三路1号", row.get("address"));
        assertEquals("西湖区", row.get("area"));
        // The stored longitude comes from the simulated fix, 120.15, not from the typed address.
        assertEquals(120.15, (Double) row.get("longitude"), 0.01);
        // Two pictures were picked in fillCommon; the add cell is not sent.
        assertEquals(2, ((List<?>) row.get("pics")).size());
        return row;
    }

    /** The activities tab's list page of this kind (1 help, 2 organisation, 3 person) shows the title. */
    private static void listed(int page, Class<? extends Fragment> kind, String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pages are 1 help, 2 organisation and 3 person, as in the javadoc above.
        main.fragmentShow(page);
        waitFor(() -> {
            simulateLocation(30.25, 120.15);
            // ActivityFragment.fragment is read statically; its child fragments are the list
            // pages, and only the page of the requested class counts.
            for (Fragment list : ActivityFragment.fragment.getChildFragmentManager().getFragments()) {
                if (list.getClass() == kind && texts(list.getView().findViewById(R.id.active_child_recycle)).contains(title)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aPersonWithoutRealNameIsSentToItAndThenPublishes() throws Exception {
        // Account type 1 with no isrealname key, so the kind screen asks for real-name first.
        Map<String, Object> user = loginAs("13700000001", 1);
        ActivityController<ChooseActionTypeActivity> choose = choose(R.id.person_action);
        SureDialog sure = (SureDialog) ShadowDialog.getLatestDialog();
        assertEquals("你还没有实名认证，是否去实名", ((TextView) sure.findViewById(R.id.txt_msg)).getText().toString());
        tap(sure.findViewById(R.id.btn_pos));
        RealNameActivity real = next(choose.get(), RealNameActivity.class);

        tap(real.findViewById(R.id.real_name_row));
        // The name and the ID number are both typed in IdCardActivity; which field it edits
        // depends on the row tapped.
        IdCardActivity name = next(real, IdCardActivity.class);
        type(name, R.id.id_card_edit, "张三");
        tap(name.findViewById(R.id.commit));
        tap(real.findViewById(R.id.real_idcard_row));
        IdCardActivity idCard = next(real, IdCardActivity.class);
        // Seventeen digits, one short of an ID number, so submitting must fail with the format
        // toast and leave isrealname unset.
        type(idCard, R.id.id_card_edit, "33010619900101123");
        tap(idCard.findViewById(R.id.commit));
        tap(real.findViewById(R.id.real_submit));
        waitFor(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, user.get("isrealname"));

        tap(real.findViewById(R.id.real_idcard_row));
        idCard = next(real, IdCardActivity.class);
        // The reopened editor is prefilled with the rejected value, so the user corrects it rather
        // than retyping.
        assertEquals("33010619900101123", text(idCard, R.id.id_card_edit));
        // The same digits with an eighteenth check character X are accepted.
        type(idCard, R.id.id_card_edit, "33010619900101123X");
        tap(idCard.findViewById(R.id.commit));
        assertEquals("张三", text(real, R.id.real_name_text));
        tap(real.findViewById(R.id.real_submit));
        waitFor(real::isFinishing);
        assertEquals(1, user.get("isrealname"));

        // Pausing and resuming makes the kind screen read the user's new real-name state; without
        // it the step button would still show the dialog.
        choose.pause().resume();
        settle();
        tap(choose.get().findViewById(R.id.action_step_button));
        PublishPersonActivity form = next(choose.get(), PublishPersonActivity.class);
        fillCommon(form, "周末读书会", R.id.person_address);
        type(form, R.id.person_name, "李四");
        Map<String, Object> row = publish(form, choose.get(), "周末读书会");
        // Person activities are stored as activeType 1; help is 3 and organisation 2 in the tests
        // below.
        assertEquals(1, row.get("activeType"));
        assertEquals("李四", row.get("contact"));
        listed(3, ActivityPersonFragment.class, "周末读书会");
    }

    @Test
    public void anHttpErrorOnPublishingKeepsTheFilledForm() throws Exception {
        // Setting isrealname directly skips the real-name chain this test does not cover.
        loginAs("13700000007", 1).put("isrealname", 1);
        PublishPersonActivity form = Robolectric.buildActivity(PublishPersonActivity.class).setup().get();
        fillCommon(form, "周末读书会二", R.id.person_address);
        type(form, R.id.person_name, "李四");
        // The publish endpoint is made to fail; the form must stay open so nothing typed is lost.
        backend.on("/app/active/activepub.app", null);
        tap(form.findViewById(R.id.sure_publish));
        settle();
        assertFalse(form.isFinishing());
    }

    @Test
    public void aHelpActivityCarriesItsBeneficiary() throws Exception {
        // Account type 2 opens the help form from the kind screen.
        loginAs("13700000002", 2).put("isrealname", 1);
        ActivityController<ChooseActionTypeActivity> choose = choose(R.id.help_action);
        PublishActionActivity form = next(choose.get(), PublishActionActivity.class);
        fillCommon(form, "帮扶王奶奶", R.id.address);
        type(form, R.id.phone_name, "赵六");
        type(form, R.id.help_object, "王奶奶");
        type(form, R.id.IDcard, "330106194001011234");
        tap(form.findViewById(R.id.sure_publish));
        // The beneficiary photo is checked only at publish time, after the other fields are
        // already valid.
        assertEquals("选择帮扶对象照片", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.help_linear));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photo("grandma.png", 8)));
        // A 404 on the first send must leave the form open; publish() below then sends again to
        // the working endpoint.
        withNotFound("/app/active/activepub.app", () -> {
            tap(form.findViewById(R.id.sure_publish));
            settle();
        });
        assertFalse(form.isFinishing());
        Map<String, Object> row = publish(form, choose.get(), "帮扶王奶奶");
        assertEquals(3, row.get("activeType"));
        assertEquals("王奶奶", row.get("beneficiaryPerson"));
        assertNotNull(row.get("beneficiaryHeadIcon"));
        listed(1, ActivityHelpFragment.class, "帮扶王奶奶");
    }

    @Test
    public void anOrganisationActivityCarriesItsSkillTag() throws Exception {
        // Account type 3 with status 2 may publish organisation activities; this test does not set
        // isrealname.
        loginAs("13700000003", 3).put("status", 2);
        ActivityController<ChooseActionTypeActivity> choose = choose(R.id.organization_action);
        PublishActionOrgActivity form = next(choose.get(), PublishActionOrgActivity.class);
        fillCommon(form, "社区义诊", R.id.org_linear);

        tap(form.findViewById(R.id.btn_add));
        PersonTagActivity tags = next(form, PersonTagActivity.class);
        RecyclerView list = tags.findViewById(R.id.person_tag_list);
        waitFor(() -> texts(list).contains("医疗"));
        // Taps the text of the row labelled 医疗, found by its index among the list's texts.
        tap(list.getChildAt(texts(list).indexOf("医疗")).findViewById(R.id.tag_text));
        tap(tags.findViewById(R.id.person_tag_save));
        assertEquals("医疗", text(form, R.id.IDcard));

        withNotFound("/app/active/activepub.app", () -> {
            tap(form.findViewById(R.id.sure_publish));
            settle();
        });
        assertFalse(form.isFinishing());
        Map<String, Object> row = publish(form, choose.get(), "社区义诊");
        assertEquals(2, row.get("activeType"));
        // The form shows the tag's name, but the row stores the tag's id as a string.
        assertEquals("24", row.get("skill"));
        listed(2, ActivityOrgFragment.class, "社区义诊");
    }

    @Test
    public void theAddCellOpensThePickerOnceAllowedAndRemovingEveryPictureLeavesOneAddCell() throws Exception {
        loginAs("13700000006", 2);
        // Both forms share the picture grid, so each is checked the same way.
        for (Class<? extends Activity> kind : Arrays.asList(PublishActionActivity.class, PublishActionOrgActivity.class)) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Activity form = Robolectric.buildActivity(kind).setup().get();
            GridView grid = form.findViewById(R.id.picture_grid);
            // With no pictures, position 0 is the add cell.
            grid.performItemClick(null, 0, 0);
            // Request code 2 is the permission request, not the picker.
            assertEquals(2, shadowOf(form).getNextStartedActivityForResult().requestCode);
            grant();
            grid.performItemClick(null, 0, 0);
            ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
            // Request code 18 is the picker, started only once the permissions are granted.
            assertEquals(18, picker.requestCode);
            Intent pick = picker.intent;
            ArrayList<String> two = photo(kind.getSimpleName() + "1.png", 8);
            two.addAll(photo(kind.getSimpleName() + "2.png", 8));
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", two));
            for (int i = 0; i < 2; i++) {
                // Idling before each delete lets the grid redraw, so child 0 is always the current
                // first picture.
                shadowOf(Looper.getMainLooper()).idle();
                grid.getChildAt(0).findViewById(R.id.clean_img).performClick();
            }
            // Deleting every picture leaves only the add cell, not zero cells and not two.
            assertEquals(1, grid.getAdapter().getCount());
            type(form, R.id.publish_title, "义卖");
            type(form, R.id.describe, "一起来");
            tap(form.findViewById(R.id.sure_publish));
            // Title and description are filled so the missing-pictures check is the first one to
            // fail.
            assertEquals("选择活动图片", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void chosenTagsAreSavedAsTheUsersOwnAndANinthIsRefused() throws Exception {
        Map<String, Object> user = loginAs("13700000005", 1);
        // The user already holds tag 22, so seven more reach the limit of eight.
        user.put("tags", new ArrayList<>(Collections.singletonList(22)));
        PersonTagActivity tags = Robolectric.buildActivity(PersonTagActivity.class).setup().get();
        RecyclerView list = tags.findViewById(R.id.person_tag_list);
        waitFor(() -> texts(list).contains("动物保护"));
        for (String name : new String[]{"助老", "环保", "医疗", "文化", "应急", "助残", "社区"}) {
            tap(list.getChildAt(texts(list).indexOf(name)).findViewById(R.id.tag_text));
        }
        // The ninth tap is refused, and 扶贫 stays unchosen.
        tap(list.getChildAt(texts(list).indexOf("扶贫")).findViewById(R.id.tag_text));
        assertEquals("最多添加8个标签", ShadowToast.getTextOfLatestToast());
        // A chosen tag can still be taken back, which makes room for another.
        tap(list.getChildAt(texts(list).indexOf("助学")).findViewById(R.id.tag_text));
        tap(list.getChildAt(texts(list).indexOf("扶贫")).findViewById(R.id.tag_text));
        tap(tags.findViewById(R.id.person_tag_save));
        waitFor(tags::isFinishing);
        // The saved list is exactly the eight chosen ids in ascending order; 22 is gone because 助学
        // was taken back.
        assertEquals(Arrays.asList(21, 23, 24, 25, 26, 27, 28, 29), user.get("tags"));
    }

    @Test
    public void thePictureCellOpensThePickerOnceThePermissionsAreGranted() throws Exception {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denied before the form opens, overriding what grant() set for this test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        loginAs("13700000006", 1);
        PublishPersonActivity form = Robolectric.buildActivity(PublishPersonActivity.class).setup().get();
        // The person form asks on opening, unlike the grid-first checks above.
        assertEquals("permissions asked on opening", 2, shadowOf(form).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        ((GridView) form.findViewById(R.id.picture_grid)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertTrue("the picker opens", pick != null && pick.requestCode == 18);
    }

    @Test
    public void aFormWithoutTitleSendsNothingAndAnEndBeforeItsStartIsRefused() throws Exception {
        Map<String, Object> user = loginAs("13700000004", 1);
        PublishPersonActivity form = Robolectric.buildActivity(PublishPersonActivity.class).setup().get();
        tap(form.findViewById(R.id.sure_publish));
        assertEquals("填写活动标题", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.action_start, 3, 9);
        // The end is a day before the start, so it is refused and the field cleared.
        pickTime(form, R.id.action_end, 2, 9);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.action_end));
        // Equal to the start, which is also refused.
        pickTime(form, R.id.action_end, 3, 9);
        assertEquals("结束时间不能等于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.action_end));
        pickTime(form, R.id.start_time, 1, 9);
        // The sign-up end equal to its start is refused in the same way.
        pickTime(form, R.id.end_time, 1, 9);
        assertEquals("结束时间不能等于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.end_time));
        settle();
        // Waits for any stray request, then checks that nothing was stored for this user.
        assertTrue(backend.store.where("activities", "uid", user.get("id")).isEmpty());
    }
}
