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
}
