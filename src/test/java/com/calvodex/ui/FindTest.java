/*
 * Robolectric tests of the find tab and its screens, run against the backend store. They cover
 * publishing a post with picked photos and a topic, the paged list on MainActivity, likes, a
 * post's detail with its pictures and comments, and an author's profile. Helpers write picture
 * files, open the tab, and read ids or texts straight from the adapters. The newestFirst()
 * overloads build the order the lists are expected to show. The paging tests share a pattern: page
 * 1 of 10, a fling or scroll for the next page, a retry past a failed or offline page, a stop at
 * the short last page, and removal of the page while work is pending.
 */
package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calvodex.AppTestBase;
import com.calvodex.MainActivity;
import com.calvodex.R;
import com.calvodex.bean.CommentBean;
import com.calvodex.bean.FindBean;
import com.calvodex.ui.adapter.CommentAdapter;
import com.calvodex.ui.adapter.FindFirstAdapter;
import com.calvodex.ui.fragment.FindFragment;
import com.calvodex.utils.ImagePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;

/** The find tab: publishing a post with photos and a topic, the list, likes, the detail, profiles. */
public class FindTest extends AppTestBase {

    /** A small picture file, as the image picker hands back. */
    private static String photo(String name) throws Exception {
        // Writes a blank 4 × 4 RGB PNG into the app's cache dir and returns its path, the form the
        // picker result carries.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static String text(View row, int id) {
        // Reads the TextView with this id inside row; a missing view fails with a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPublishedPostIsListedFirstLikedAndOnItsAuthorsProfile() throws Exception {
        loginAs("13600000001", 1);
        // This activity row feeds the topic list, which shows its title as #河道清洁.
        backend.store.insert("activities", Store.row("title", "河道清洁", "content", "清理河岸", "deleted", 0));
        // Camera and storage permissions are granted first, so a tap on the add tile opens the
        // picker straight away, as the permission test below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PublishFindActivity publish = Robolectric.buildActivity(PublishFindActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.find_describe)).setText("今天清理了河岸");

        // Two photos from the picker, on the add tile
        ((GridView) publish.findViewById(R.id.picture_grid)).performItemClick(null, 0, 0);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("a.png"), photo("b.png")));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        // The topic, picked in TopicActivity
        publish.findViewById(R.id.topic_text).performClick();
        Intent toTopics = shadowOf(publish).getNextStartedActivityForResult().intent;
        // TopicActivity is built from the very intent publish started. Its result code and intent
        // are then handed back to publish with receiveResult.
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, toTopics).setup().get();
        RecyclerView topicList = topics.findViewById(R.id.topic_recycle);
        waitFor(() -> texts(topicList).contains("#河道清洁"));
        topicList.getChildAt(0).performClick();
        // Picking a topic row finishes TopicActivity.
        assertTrue(topics.isFinishing());
        shadowOf(publish).receiveResult(toTopics, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());

        publish.findViewById(R.id.sure_publish).performClick();
        // Polls until the publish screen is finishing after send.
        waitFor(publish::isFinishing);

        // A fresh MainActivity reads the list from the store, and the new post must be its first
        // row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = findTab(main).findViewById(R.id.active_child_recycle);
        waitFor(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("今天清理了河岸"));
        View row = list.getChildAt(0);
        // The topic is shown wrapped in # on both sides.
        assertEquals("#河道清洁#", text(row, R.id.find_topic));
        RecyclerView pictures = row.findViewById(R.id.recyclerView1);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The picture strip is visible and holds both picked photos.
        assertEquals(2, pictures.getAdapter().getItemCount());

        assertEquals("0", text(row, R.id.good_count));
        // A like toggles. The first tap stores one row in likes and shows 1; a second tap removes
        // that row and shows 0.
        row.findViewById(R.id.good_linear).performClick();
        waitFor(() -> "1".equals(text(list.getChildAt(0), R.id.good_count)));
        assertEquals(1, backend.store.table("likes").size());
        // getChildAt(0) is read again rather than reusing row, since the row may have been rebound
        // when the count changed.
        list.getChildAt(0).findViewById(R.id.good_linear).performClick();
        waitFor(() -> "0".equals(text(list.getChildAt(0), R.id.good_count)));
        assertTrue(backend.store.table("likes").isEmpty());

        list.getChildAt(0).findViewById(R.id.person_linear).performClick();
        // Tapping the author area starts PersonalCenterActivity, and the profile built from that
        // intent must list the post.
        Intent toAuthor = shadowOf(main).getNextStartedActivity();
        PersonalCenterActivity author = Robolectric.buildActivity(PersonalCenterActivity.class, toAuthor).setup().get();
        RecyclerView posts = author.findViewById(R.id.active_child_recycle);
        waitFor(() -> texts(posts).contains("今天清理了河岸"));
        assertEquals("用户0001", ((TextView) author.findViewById(R.id.person_name)).getText().toString());
    }

    private static Fragment findFragment(MainActivity main) {
        // Returns the first FindFragment among MainActivity's fragments, or null if there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindFragment) {
                return fragment;
            }
        }
        return null;
    }

    /** The find tab's page, opened. */
    private static View findTab(MainActivity main) {
        // The tab is clicked before the fragment is read. getView() throws a NullPointerException
        // if findFragment returns null.
        main.findViewById(R.id.tab_find).performClick();
        return findFragment(main).getView();
    }

    /** The ids of the posts a list shows, in order. */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // Casts to FindFirstAdapter, the adapter both the main list and the profile list use here.
        for (FindBean.DataBean.RecordsBean row : ((FindFirstAdapter) list.getAdapter()).getData()) {
            ids.add(row.getId());
        }
        return ids;
    }

    /** The ids of all stored posts, newest first, as the find list pages them. */
    private static List<Integer> newestFirst() {
        List<Integer> ids = new ArrayList<>();
        // Prepending reverses the table order; for example, ids stored as 1, 2, 3 come out as 3,
        // 2, 1.
        for (Map<String, Object> post : backend.store.table("articles")) {
            ids.add(0, Store.integer(post.get("id")));
        }
        return ids;
    }

    @Test
    public void theListLoadsOnePageAFlingRetriesAFailedPageStopsAtTheEndAndSurvivesBeingLeft() throws Exception {
        Map<String, Object> user = loginAs("13600000004", 1);
        for (int i = 0; i < 25; i++) {
            // 25 posts give pages of 10, 10 and 5.
            backend.store.insert("articles", Store.row("uid", user.get("id"), "content", "帖子" + i, "area", ",", "time", Store.now()));
        }
        List<Integer> posts = newestFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = findTab(main);
        RecyclerView list = page.findViewById(R.id.active_child_recycle);
        SwipeRefreshLayout refresh = page.findViewById(R.id.refresh);
        waitFor(() -> ids(list).size() == 10);
        // A pull while the next page is on its way ends with page 1 alone
        fling(list);
        pull(refresh);
        settle();
        later(1100);
        settle();
        assertEquals(posts.subList(0, 10), ids(list));
        // One fling at the bottom loads the next page once
        fling(list);
        settle();
        // One fling adds page 2 exactly once: ids 0 to 19 of posts, with no duplicates.
        assertEquals(posts.subList(0, 20), ids(list));
        // A page that fails, or is skipped offline, is asked for again
        flingPastAFailedAndASkippedPage(list);
        assertEquals(posts, ids(list));
        // Posts published after the last page leave the end where it was
        for (int i = 0; i < 10; i++) {
            backend.store.insert("articles", Store.row("uid", user.get("id"), "content", "新帖" + i, "area", ",", "time", Store.now()));
        }
        fling(list);
        settle();
        assertEquals(posts, ids(list));

        // A like answered with an error status changes nothing
        Backend gone = Backend.start();
        gone.on("/app/article/dohit.app", null);
        System.setProperty("server.url", gone.url());
        list.getChildAt(0).findViewById(R.id.good_linear).performClick();
        settle();
        System.setProperty("server.url", backend.url());
        gone.stop();
        // The like count still reads 0 after the failed like.
        assertEquals("0", text(list.getChildAt(0), R.id.good_count));
        // A pull offline stops its spinner
        setOnline(false);
        // Offline, the pull must have stopped its spinner after later(1100).
        pull(refresh);
        later(1100);
        setOnline(true);
        assertFalse(refresh.isRefreshing());

        // Left with a page and a pull's reload pending
        MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().get();
        View leftPage = findTab(left);
        RecyclerView leftList = leftPage.findViewById(R.id.active_child_recycle);
        waitFor(() -> ids(leftList).size() == 10);
        fling(leftList);
        pull((SwipeRefreshLayout) leftPage.findViewById(R.id.refresh));
        left.getSupportFragmentManager().beginTransaction().remove(findFragment(left)).commitNow();
        later(1100);
        settle();
    }

    @Test
    public void aPostsDetailShowsItAndOpensItsPictures() throws Exception {
        Map<String, Object> user = loginAs("13600000002", 1);
        // Two picture URLs are stored. Only the tile count and the viewer's title are checked, not
        // whether the images load.
        Map<String, Object> post = backend.store.insert("articles", Store.row("uid", user.get("id"),
                "content", "敬老院一日", "pics", Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"),
                "topicName", "关爱老人", "area", ",", "time", Store.now()));
        Intent intent = new Intent().putExtra("id", Store.integer(post.get("id")));
        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
        // The decor view is searched so that text() can reach any view on the screen.
        waitFor(() -> "敬老院一日".equals(text(detail.getWindow().getDecorView(), R.id.content_detail)));
        assertEquals("#关爱老人#", text(detail.getWindow().getDecorView(), R.id.type_detail));
        RecyclerView pictures = detail.findViewById(R.id.recyclerView1);
        // Waits until both picture tiles are laid out before tapping the second.
        waitFor(() -> pictures.getChildCount() == 2);

        // Tapping the second tile opens the viewer on it. The title reads position plus one over
        // the count: 2/2, then 1/2 after moving to item 0.
        pictures.getChildAt(1).findViewById(R.id.publish_pic).performClick();
        ImagePageActivity viewer = Robolectric.buildActivity(ImagePageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView title = viewer.findViewById(R.id.title_title);
        assertEquals("2/2", title.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.ViewPager)).setCurrentItem(0);
        assertEquals("1/2", title.getText().toString());
    }

    /** The texts of "text1".."textN" stored by add, newest first as the lists show them. */
    private static List<String> newestFirst(String text, int n, java.util.function.Consumer<String> add) {
        // With text "x" and n 3, add receives x1, x2 and x3 in that order, and the result is [x3,
        // x2, x1].
        List<String> texts = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            add.accept(text + i);
            texts.add(0, text + i);
        }
        return texts;
    }

    private static List<String> comments(FindDetailActivity detail) {
        // Reads the comment adapter's data, which includes rows not laid out inside the scroll
        // view.
        List<String> shown = new ArrayList<>();
        for (CommentBean.DataBean.ResultListBean row : ((CommentAdapter) ((RecyclerView) detail
                .findViewById(R.id.comment_recycle)).getAdapter()).getData()) {
            shown.add(row.getContent());
        }
        return shown;
    }

    private static List<String> posts(PersonalCenterActivity profile) {
        List<String> shown = new ArrayList<>();
        for (FindBean.DataBean.RecordsBean row : ((FindFirstAdapter) ((RecyclerView) profile
                .findViewById(R.id.active_child_recycle)).getAdapter()).getData()) {
            shown.add(row.getContent());
        }
        return shown;
    }

    @Test
    public void aPostsCommentsPageOnAfterAnOfflineTryAndARefreshOfflineStops() throws Exception {
        Map<String, Object> user = loginAs("13600000004", 1);
        Map<String, Object> post = backend.store.insert("articles", Store.row("uid", user.get("id"),
                "content", "植树节", "pics", new ArrayList<String>(), "time", Store.now()));
        // objType 1 marks comments on a post. 25 comments make pages of 10, 10 and 5.
        List<String> all = newestFirst("评论", 25, text -> backend.store.insert("comments", Store.row("objType", 1,
                "objId", post.get("id"), "uid", user.get("id"), "content", text, "time", Store.now())));
        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class,
                new Intent().putExtra("id", Store.integer(post.get("id")))).setup().get();
        waitFor(() -> comments(detail).size() == 10);
        SwipeRefreshLayout refresh = detail.findViewById(R.id.refresh);
        setOnline(false);
        pull(refresh);
        later(1500);
        // Offline, the pull must have stopped its spinner. The screen stays offline for the first
        // scroll below.
        assertFalse(refresh.isRefreshing());

        NestedScrollView scroll = detail.findViewById(R.id.temp_scroll);
        settle();
        // The bottom offset is the content height minus the viewport height. This first scroll to
        // the bottom comes while offline.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        setOnline(true);
        // Scrolling to the top and back to the bottom gives a fresh scroll change at the bottom,
        // now online. It must load page 2, and page 2 alone.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> comments(detail).size() > 10);
        assertEquals(all.subList(0, 20), comments(detail));
        // The short last page ends the paging: comments written since wait for a reload
        settle();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // A further return to the bottom brings the short page of 5, making 25.
        waitFor(() -> comments(detail).size() == 25);
        // Ten comments stored after the short page must not be fetched by another scroll to the
        // bottom, so the list stays equal to all.
        newestFirst("新评论", 10, text -> backend.store.insert("comments", Store.row("objType", 1,
                "objId", post.get("id"), "uid", user.get("id"), "content", text, "time", Store.now())));
        settle();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        settle();
        assertEquals(all, comments(detail));
    }

    @Test
    public void aProfilesPostsPageOnePageAtATimeAgainAfterAFailureAndALikeErrorChangesNothing() throws Exception {
        Map<String, Object> user = loginAs("13600000005", 1);
        List<String> all = newestFirst("动态", 25, text -> backend.store.insert("articles", Store.row("uid",
                user.get("id"), "content", text, "pics", new ArrayList<String>(), "time", Store.now())));
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent().putExtra("uid", Store.integer(user.get("id")))).setup().get();
        waitFor(() -> posts(profile).size() == 10);
        RecyclerView list = profile.findViewById(R.id.active_child_recycle);
        // Drives the profile list past a failed page. The next page must then arrive once, giving
        // the first 20 posts in order.
        swipePastAFailedPage(list);
        waitFor(() -> posts(profile).size() >= 20);
        settle();
        assertEquals(all.subList(0, 20), posts(profile));

        // Inside withNotFound the like path answers not found. The list is scrolled back to the
        // top so that row 0 is laid out before its like is tapped.
        withNotFound("/app/article/dohit.app", () -> {
            list.scrollToPosition(0);
            settle();
            list.getChildAt(0).findViewById(R.id.good_linear).performClick();
            settle();
        });
        // The failed like leaves the count at 0.
        assertEquals("0", text(list.getChildAt(0), R.id.good_count));
    }

    @Test
    public void theAddTileOpensThePickerOnceThePermissionsAreGranted() throws Exception {
        loginAs("13600000004", 1);
        PublishFindActivity publish = Robolectric.buildActivity(PublishFindActivity.class).setup().get();
        GridView grid = publish.findViewById(R.id.picture_grid);
        // With no permissions granted, the first tap yields request code 2. Only after granting
        // does the same tap start the picker, with code 18.
        grid.performItemClick(null, 0, 0);
        assertEquals("permissions asked", 2, shadowOf(publish).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertTrue("the picker opens", pick != null && pick.requestCode == 18);
    }

    @Test
    public void aPostWithoutTextOrTopicIsNotSent() throws Exception {
        loginAs("13600000003", 1);
        PublishFindActivity publish = Robolectric.buildActivity(PublishFindActivity.class).setup().get();
        // The checks run in order. With empty text the toast is 请填写内容; with text but no topic it
        // becomes 选择活动.
        publish.findViewById(R.id.sure_publish).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        settle();
        ((EditText) publish.findViewById(R.id.find_describe)).setText("没有话题");
        publish.findViewById(R.id.sure_publish).performClick();
        assertEquals("选择活动", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither attempt stores a post.
        assertTrue(backend.store.where("articles", "content", "没有话题").isEmpty());
    }

    @Test
    public void aRowScrolledBackToShowsNoTopicOfAnotherPost() throws Exception {
        Map<String, Object> user = loginAs("13600000004", 1);
        for (int i = 0; i < 9; i++) {
            // Eight posts carry the topic, and the ninth, 巡河第8天, has none. Shown newest first,
            // that ninth post is row 0.
            backend.store.insert("articles", Store.row("uid", user.get("id"), "content", "巡河第" + i + "天",
                    "topicName", i < 8 ? "河道清洁" : null, "time", Store.now()));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = findTab(main).findViewById(R.id.active_child_recycle);
        waitFor(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("巡河第8天"));
        // Scrolling far down and back makes row 0 bound again, possibly into a view that held
        // another post. Its topic must then be empty, not a leftover from that post.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        assertEquals("巡河第8天", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.content_find));
        assertEquals("", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.find_topic));
    }
}
