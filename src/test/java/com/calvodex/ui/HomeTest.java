package com.calvodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvodex.AppStart;
import com.calvodex.AppTestBase;
import com.calvodex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import backend.Store;

/** The home tab: banner, volunteer count and the seeded news, newest first, and a news item's page. */
public class HomeTest extends AppTestBase {

    private static final List<String> NEWS = Arrays.asList("河道清洁行动圆满结束", "年度优秀志愿者名单公布",
            "社区图书角招募周末管理员", "冬季关爱老人志愿服务启动");

    private static RecyclerView newsList(Activity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.temp_recycle);
        waitFor(() -> list.getChildCount() == NEWS.size());
        return list;
    }

    @Test
    public void launchShowsBannerVolunteerCountAndNews() throws Exception {
        backend.store.insert("users", Store.row("phone", "13500000001", "role", 1));
        backend.store.insert("users", Store.row("phone", "13500000002", "role", 1));
        backend.store.insert("users", Store.row("phone", "13500000003", "role", 3));
        Activity main = AppStart.launch();
        RecyclerView list = newsList(main);
        TextView count = main.findViewById(R.id.volunteer_count);
        waitFor(() -> count.length() > 0);

        assertEquals("2名志愿者", count.getText().toString());
        assertEquals("冬季关爱老人志愿服务启动", ((TextView) main.findViewById(R.id.banner_title)).getText().toString());
        List<String> texts = texts(list);
        assertEquals(NEWS, Arrays.asList(texts.get(0), texts.get(2), texts.get(4), texts.get(6)));
        assertEquals("2026-12-12", texts.get(1));
    }

    @Test
    public void aNewsRowOpensItsDetail() throws Exception {
        Activity main = AppStart.launch();
        View row = newsList(main).getChildAt(NEWS.indexOf("社区图书角招募周末管理员"));
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), open.getComponent().getClassName());

        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.new_content);
        waitFor(() -> content.length() > 0);
        assertEquals("社区图书角招募周末管理员", ((TextView) detail.findViewById(R.id.new_title)).getText().toString());
        assertEquals("2026-12-05 10:30", ((TextView) detail.findViewById(R.id.new_time)).getText().toString());
        assertTrue(content.getText().toString().startsWith("图书角每周六、周日开放"));
    }
}
