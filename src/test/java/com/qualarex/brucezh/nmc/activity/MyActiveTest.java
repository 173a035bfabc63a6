package com.qualarex.brucezh.nmc.activity;

import android.widget.ListView;

import com.qualarex.brucezh.nmc.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** J14: "my activities" from the activities screen, and one of them in MyActiveDetailActivity. */
public class MyActiveTest extends ActivitiesAppTest {

    @Test
    public void listsMyActivitiesAndOpensOne() {
        loggedIn();
        PartyBuildActive active = start(PartyBuildActive.class);
        settle();
        click(active, R.id.tv_title_bar_right);
        MyActiveActivity my = next(active, MyActiveActivity.class);
        settle();
        // 张三 signed up for 16 and took part in 3 and 1
        ListView list = (ListView) my.findViewById(R.id.lv_my_active);
        assertEquals(Arrays.asList("社区文明交通劝导", "社区环境整治志愿服务", "主题党日：重温入党誓词"), PartyBuildActiveTest.names(list));

        list.performItemClick(null, 0, 0);
        MyActiveDetailActivity detail = next(my, MyActiveDetailActivity.class);
        settle();
        assertEquals("社区文明交通劝导（活动积分5分）", text(detail, R.id.tv_service_name));
        assertEquals("签到", text(detail, R.id.btn_service_left));
        assertEquals("取消报名", text(detail, R.id.btn_service_right));
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_feelings)).getAdapter().getCount());
    }

    /** An activity of the list that the service no longer has: its detail opens empty, without the activity. */
    @Test
    public void opensAnActivityThatIsGone() {
        loggedIn();
        MyActiveActivity my = start(MyActiveActivity.class);
        settle();
        server.store().all("Activities").removeIf(a -> "16".equals(a.get("Id").getAsString()));
        ((ListView) my.findViewById(R.id.lv_my_active)).performItemClick(null, 0, 0);
        MyActiveDetailActivity detail = next(my, MyActiveDetailActivity.class);
        settle();
        assertEquals("", text(detail, R.id.tv_service_name));
    }
}
