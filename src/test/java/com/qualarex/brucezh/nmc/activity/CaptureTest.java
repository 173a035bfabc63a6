package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.fragment.CaptureFragment;
import com.qualarex.brucezh.nmc.fragment.HomepageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: check in at an activity by scanning its QR code. */
public class CaptureTest extends ActivitiesAppTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * From MainActivity's scan tab: the camera refused (or its request interrupted), then granted
     * (CaptureActivity opens); a code naming no activity is refused, the activity's code checks in
     * and opens its detail.
     */
    @Test
    public void checksInFromTheScanTab() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        settle();
        int points = server.store().points("1");
        int participations = server.store().all("MemberParticipateInActivities").size();
        click(main, R.id.rl_active);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(12, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未授权，无法扫码！", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(12, new String[0], new int[0]); // an interrupted request: the same
        assertEquals("未授权，无法扫码！", ShadowToast.getTextOfLatestToast());
        shadowOf((Application) context()).grantPermissions(CAMERA);
        main.onRequestPermissionsResult(12, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        CaptureActivity capture = next(main, CaptureActivity.class);

        scan(capture, "999");
        waitForToast("签到失败！");
        assertEquals(participations, server.store().all("MemberParticipateInActivities").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        scan(capture, "11");
        waitForToast("签到成功");
        assertTrue(capture.isFinishing());
        assertEquals(1, ActiveDetailTest.mine("MemberParticipateInActivities", "11").size());
        assertEquals(points + 5, server.store().points("1"));
        ActiveDetailActivity detail = next(capture, ActiveDetailActivity.class);
        settle();
        assertEquals("支部书记讲党课（活动积分5分）", text(detail, R.id.tv_service_name));
        participated(detail);
        // the detail opened by a scan sends MainActivity back to its home tab
        assertFalse(page(main, HomepageFragment.class).isHidden());
        assertTrue(page(main, CaptureFragment.class).isHidden());

        // back on the scan tab, its own camera reads the code again: a second check-in is refused
        click(main, R.id.rl_active);
        shadowOf(Looper.getMainLooper()).idle();
        scan(page(main, CaptureFragment.class), "11");
        waitForToast("签到失败！");
        assertEquals(1, ActiveDetailTest.mine("MemberParticipateInActivities", "11").size());
    }

    /**
     * From the detail's "check in" (after signing up): another activity's code is refused, this
     * one's checks in and the scan's result shows "participated".
     */
    @Test
    public void checksInFromTheDetail() throws Exception {
        loggedIn();
        shadowOf((Application) context()).grantPermissions(CAMERA);
        ActiveDetailActivity detail = detail("11");
        click(detail, R.id.btn_service_left);
        waitForToast("报名成功");
        settle();
        click(detail, R.id.btn_service_left);
        Intent scanning = shadowOf(detail).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = next(detail, CaptureActivity.class);
        scan(capture, "12");
        waitForToast("该二维码不是本活动的签到码！");
        assertEquals(0, ActiveDetailTest.mine("MemberParticipateInActivities", "12").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scan(capture, "11");
        waitForToast("签到成功");
        shadowOf(detail).receiveResult(scanning, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        participated(detail);
        assertEquals(1, ActiveDetailTest.mine("MemberParticipateInActivities", "11").size());
    }

    /** The camera of the screen (or tab) hands it an NV21 preview frame showing the QR code of the text. */
    static void scan(Object screen, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "svPreview"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height) * 2 / 3;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xFF);
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    static void participated(ActiveDetailActivity detail) {
        ImageView badge = (ImageView) detail.findViewById(R.id.iv_service_sign_status);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.mipmap.participate, image(badge));
    }

    static Fragment page(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
