/*
 * Drives the account screens against the portal server that AppTest starts for each test. Each
 * test launches activities, types into fields and clicks buttons, waits for the network reply, and
 * then checks four things: toasts, SpManager login state, on-screen text and the user records the
 * server holds. The user helper reads those records straight from the server's data, so an
 * assertion sees what a request changed there. A logged-in state is reached in one of two ways:
 * through the real login screen, or seeded directly with loginAs, which sends no request. Tests of
 * local validation also check that no request with the action under test was recorded by the
 * server.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Manager.SpManager;
import com.braraTra.ComWebActivity;
import com.code.activity.BJHZ_OwnerActivity;
import com.code.activity.ChangePassWdActivity;
import com.code.activity.LoginActivity;
import com.code.activity.MainActivity;
import com.code.activity.RegistActivity;
import com.code.activity.SettingActivity;
import com.code.activity.UserInfoActivity;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-14, 18 and 20: login, register, member centre, profile, password, summary, settings. */
public class AccountTest extends AppTest {

    /**
     * The push alias lives on a process-wide singleton and an admin login sets it, so it is
     * cleared here to keep one test's login from satisfying another test's alias check.
     */
    @Before
    public void resetPush() {
        PushManager.getInstance().alias = null;
    }

    /**
     * Scans the server's users array linearly by user_id and returns the stored JSONObject itself,
     * so a put on it changes what the server answers later, as
     * adminLoginStoresAdminFieldsAndShowsCounts relies on; it returns null when no id matches.
     */
    private JSONObject user(String id) throws Exception {
        for (int i = 0; i < server.data.getJSONArray("users").length(); i++) {
            JSONObject u = server.data.getJSONArray("users").getJSONObject(i);
            if (u.getString("user_id").equals(id)) return u;
        }
        return null;
    }

    /**
     * Casts without a check, so the id must name a TextView, or a subclass such as an EditText, in
     * that activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the member centre logged out, logs in on the login screen it starts. */
    private static MainActivity loginFromMemberCentre(String account) throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Tapping the member tab while logged out makes MainActivity start LoginActivity;
        // nextStarted hands over that intent so the login screen is built from it, extras
        // included.
        click(main, R.id.tab_rb_b);
        LoginActivity login = launch(LoginActivity.class, nextStarted());
        type(login, R.id.user_name, account);
        type(login, R.id.pass_wd, "123456");
        click(login, R.id.login);
        // A successful login finishes the login screen, so waiting for isFinishing marks that the
        // reply has arrived and been handled.
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        return main;
    }

    @Test
    public void userLogsInFromMemberCentreAndOut() throws Exception {
        MainActivity main = loginFromMemberCentre("zhangsan01");
        assertTrue(SpManager.isLogin());
        assertFalse(SpManager.isAdmin());
        // u1001 is the id the server data gives to the account zhangsan01; a regular user gets the
        // user panel and not the admin one.
        assertEquals("u1001", SpManager.getLString("user_id"));
        assertEquals("zhangsan01", SpManager.getLString("user_name"));
        assertTrue(main.findViewById(R.id.user).isShown());
        assertFalse(main.findViewById(R.id.admin).isShown());
        assertEquals("欢迎你：zhangsan01", text(main, R.id.user_welcome));
        // Logging out leaves user_id as an empty string rather than removing it, and the screen
        // goes back to the first tab.
        click(main, R.id.user_exit);
        assertFalse(SpManager.isLogin());
        assertEquals("", SpManager.getLString("user_id"));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_a)).isChecked());
    }

    @Test
    public void adminLoginStoresAdminFieldsAndShowsCounts() throws Exception {
        // Sets is_tj on the server record before login, so the stored flags are expected as is_tj
        // 1 and is_bj 0.
        user("a2002").put("is_tj", "1");
        MainActivity main = loginFromMemberCentre("lh002");
        assertTrue(SpManager.isAdmin());
        // The five stored values are joined into one string, so a single assertion reports every
        // mismatch at once.
        assertEquals("a2002 d02 n02 1 0", SpManager.getLString("user_id") + " " + SpManager.getLString("dept_id") + " "
                + SpManager.getLString("nuit_id") + " " + SpManager.getLString("is_tj") + " " + SpManager.getLString("is_bj"));
        // An admin login registers the admin's user id as the push alias.
        assertEquals("a2002", PushManager.getInstance().alias);
        assertTrue(main.findViewById(R.id.admin).isShown());
        assertFalse(main.findViewById(R.id.user).isShown());
        // The counts come from a separate request answered on another thread, so the test polls
        // until the fourth label holds its two-line text before it reads all four labels.
        waitFor(() -> text(main, R.id.admin_4).contains("\n"));
        assertEquals("待办件\n 3|到期件 \n1|超期件 \n1|今日办结 \n0", text(main, R.id.admin_1) + "|" + text(main, R.id.admin_2)
                + "|" + text(main, R.id.admin_3) + "|" + text(main, R.id.admin_4));
        // In this data the third label, with a count of 1, is enabled and the fourth, with 0, is
        // not.
        assertTrue(main.findViewById(R.id.admin_3).isEnabled());
        assertFalse(main.findViewById(R.id.admin_4).isEnabled());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity a = launch(LoginActivity.class);
        // With only the name filled in, the check fails on the device, so no login request may be
        // recorded yet.
        type(a, R.id.user_name, "zhangsan01");
        click(a, R.id.login);
        assertEquals("用户名或密码不能为空", toast());
        assertNull(server.lastRequest("login"));
        // The wrong password does reach the server; the failure toast arrives asynchronously, and
        // the screen stays open and logged out.
        type(a, R.id.pass_wd, "654321");
        click(a, R.id.login);
        waitFor(() -> "登录失败，请重新登录".equals(toast()));
        assertFalse(SpManager.isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerLandsLoggedInOnMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Registration is reached from the login screen's register button, and its intent is
        // passed on to launch.
        click(login, R.id.regist);
        RegistActivity a = launch(RegistActivity.class, nextStarted());
        type(a, R.id.user_name, "wangwu");
        type(a, R.id.pass_wd, "abc123");
        type(a, R.id.repass_wd, "abc123");
        click(a, R.id.regist);
        waitFor(a::isFinishing);
        assertEquals("注册成功", toast());
        // After registering, the screen starts MainActivity directly instead of going back to
        // login, and the user is already logged in.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SpManager.isLogin());
        // Reads the new id from preferences and checks that the server stored the typed password,
        // which shows the register request carried it.
        assertEquals("abc123", user(SpManager.getLString("user_id")).getString("pw"));
    }

    @Test
    public void registerChecksBeforeSending() throws Exception {
        RegistActivity a = launch(RegistActivity.class);
        // Each row holds account, password, repeat and expected toast: five and twenty-one
        // characters fall outside the 6-20 length rule, then an empty password, then two passwords
        // that differ.
        String[][] cases = {{"abcde", "abc123", "abc123", "注册帐号必须6-20个字符"},
                {"abcdefghijklmnopqrstu", "abc123", "abc123", "注册帐号必须6-20个字符"},
                {"abcdef", "", "abc123", "用户名或密码不能为空"},
                {"abcdef", "abc123", "abc124", "两次输入的密码不一致，请重新输入"}};
        for (String[] c : cases) {
            // All three fields are retyped for every row, so values from an earlier row never
            // carry over.
            type(a, R.id.user_name, c[0]);
            type(a, R.id.pass_wd, c[1]);
            type(a, R.id.repass_wd, c[2]);
            click(a, R.id.regist);
            // The account is used as the assertion message, so a failing row can be told apart.
            assertEquals(c[0], c[3], toast());
        }
        // None of the rows may send a registration request.
        assertNull(server.lastRequest("mb_reg"));
    }

    @Test
    public void profileLoadsAndSaves() throws Exception {
        // Seeds the login state without a request, so the profile screen loads u1001's record
        // straight away.
        loginAs("u1001", "zhangsan01", false);
        UserInfoActivity a = launch(UserInfoActivity.class);
        // The profile is filled once its reply arrives; the name field showing the stored name
        // marks that moment.
        waitFor(() -> text(a, R.id.zsxm_edit).equals("小张"));
        assertEquals("13800000000 zs@example.com 城东示例路1号", text(a, R.id.phone_edit) + " "
                + text(a, R.id.email_edit) + " " + text(a, R.id.addr_edit));
        assertEquals("", text(a, R.id.sfzhm_edit));
        type(a, R.id.addr_edit, "城西示例路2号");
        click(a, R.id.save);
        waitFor(a::isFinishing);
        // Only the address was edited; phone and qq are checked to show that saving did not alter
        // or blank the other fields.
        assertEquals("城西示例路2号", user("u1001").getString("address"));
        assertEquals("13800000000", user("u1001").getString("phone"));
        assertEquals("", user("u1001").getString("qq"));
    }

    @Test
    public void profileRefusesEmptyNameOrPhone() throws Exception {
        loginAs("u1001", "zhangsan01", false);
        UserInfoActivity a = launch(UserInfoActivity.class);
        waitFor(() -> text(a, R.id.zsxm_edit).equals("小张"));
        type(a, R.id.zsxm_edit, "");
        click(a, R.id.save);
        type(a, R.id.zsxm_edit, "小张");
        type(a, R.id.phone_edit, "");
        click(a, R.id.save);
        // Both refused saves must show a toast with the same message; the count of two proves the
        // first attempt was refused as well.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("真实姓名和手机号码不能为空！", toast());
        assertNull(server.lastRequest("mb_info_edit"));
    }

    @Test
    public void userAndAdminChangePassword() throws Exception {
        // Each row pairs a user with the action the screen must send: mb_pw for a regular user,
        // edit_pw for an admin.
        String[][] who = {{"u1001", "mb_pw"}, {"a2001", "edit_pw"}};
        for (String[] w : who) {
            // The admin flag is derived from the expected action, so the second row logs in as an
            // admin.
            loginAs(w[0], "x", w[1].equals("edit_pw"));
            ChangePassWdActivity a = launch(ChangePassWdActivity.class);
            type(a, R.id.passwd, "654321");
            type(a, R.id.repass_wd, "654321");
            click(a, R.id.save);
            waitFor(a::isFinishing);
            assertEquals("修改成功", toast());
            // The recorded request for that action must carry the logged-in user's id, and the
            // server must now hold the new password.
            assertEquals(w[0], server.lastRequest(w[1]).get("user_id"));
            assertEquals("654321", user(w[0]).getString("pw"));
        }
    }

    @Test
    public void passwordChangeRefusesEmptyOrMismatch() throws Exception {
        loginAs("u1001", "zhangsan01", false);
        ChangePassWdActivity a = launch(ChangePassWdActivity.class);
        // The repeat field is first left empty and then given a different value; neither attempt
        // may send mb_pw.
        type(a, R.id.passwd, "654321");
        click(a, R.id.save);
        assertEquals("密码不能为空", toast());
        type(a, R.id.repass_wd, "654322");
        click(a, R.id.save);
        assertEquals("两次输入的密码不一致", toast());
        assertNull(server.lastRequest("mb_pw"));
    }

    /**
     * Clicking the field opens a DatePickerDialog and sets the date with a zero-based month, as
     * Calendar uses, so 2024, 5, 1 is shown as 2024-06-01. Idling the looper lets the positive
     * button's callback write the field.
     */
    private static void pick(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summaryOpensHzCountPage() throws Exception {
        // The summary page opens in the shared web screen; its URL carries the admin id and both
        // dates as yyyy-MM-dd.
        loginAs("a2001", "lh001", true);
        BJHZ_OwnerActivity a = launch(BJHZ_OwnerActivity.class);
        pick(a, R.id.stime, 2024, 5, 1);
        pick(a, R.id.etime, 2024, 5, 30);
        click(a, R.id.hz);
        Intent page = nextStarted();
        assertEquals(ComWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url")
                .endsWith("/phone_interface2.jsp?action_type=hz_count&user_id=a2001&st=2024-06-01&et=2024-06-30"));
    }

    @Test
    public void summaryNeedsCompleteOrderedRange() throws Exception {
        BJHZ_OwnerActivity a = launch(BJHZ_OwnerActivity.class);
        // An end date alone is refused, and nothing is started.
        pick(a, R.id.etime, 2024, 5, 30);
        click(a, R.id.hz);
        assertNull(nextStarted());
        // A start of 2024-07-02, after the end of 2024-06-30, is refused as well.
        pick(a, R.id.stime, 2024, 6, 2);
        click(a, R.id.hz);
        assertNull(nextStarted());
        // Equal start and end dates count as in order and open the page.
        pick(a, R.id.stime, 2024, 5, 30);
        click(a, R.id.hz);
        assertTrue(nextStarted().getStringExtra("url").endsWith("&st=2024-06-30&et=2024-06-30"));
    }

    @Test
    public void settingsSwitchesSendAndApply() throws Exception {
        loginAs("a2001", "lh001", true);
        // Both flags start off, so each switch click should turn exactly one of them on.
        SpManager.setLString("is_bj", "0");
        SpManager.setLString("is_tj", "0");
        SettingActivity a = launch(SettingActivity.class);
        click(a, R.id.slide_switch1);
        waitFor(() -> "1".equals(SpManager.getLString("is_bj")));
        // The first switch turns on is_bj both in preferences and on the server, and leaves is_tj
        // alone.
        assertEquals("1 0", user("a2001").getString("is_bj") + " " + user("a2001").getString("is_tj"));
        click(a, R.id.slide_switch2);
        waitFor(() -> "1".equals(SpManager.getLString("is_tj")));
        assertEquals("1 1", user("a2001").getString("is_bj") + " " + user("a2001").getString("is_tj"));
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // The third switch toggles the ringer between silent and normal.
        click(a, R.id.slide_switch3);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        click(a, R.id.slide_switch3);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // The fourth switch is expected to cancel vibration when first clicked, and to vibrate for
        // 1000 ms when clicked again.
        click(a, R.id.slide_switch4);
        assertTrue(shadowOf(vibrator).isCancelled());
        click(a, R.id.slide_switch4);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }
}
