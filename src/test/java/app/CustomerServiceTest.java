package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import standin.SmsLog;
import standin.sms.SmsDevice;

/**
 * 设置 → 帮助 and 关于; 客户服务's 客服 page with 拨打, its 网点 pages and its
 * WAP tab; 推荐 a friend by SMS. What the program hands the host with platformRequest shows as
 * the emulator's message "MIDlet requests that the device handle the following URL: ...".
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CustomerServiceTest {

    /**
     * A Vector, because the emulator's message thread adds to it while the test thread reads it;
     * Vector's add and toString are synchronized.
     */
    private static final List<String> hostRequests = new Vector<String>();

    /**
     * The tests run in name order, a_ to d_, and each but the last goes back home, because
     * Phone.openIcon counts its steps from where the previous test left the grid's focus.
     */
    @BeforeClass
    public static void signIn() throws Exception {
        new SmsDevice().registerImplementation(null); // what the emulator's --impl standin.sms.SmsDevice does
        // This is added before sign-in, so every message is kept, including those from
        // platformRequest. Title and text are joined, so "following URL: " matches whichever part
        // carries it.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                hostRequests.add(title + " " + text);
            }
        });
        String s = Phone.signIn();
        assertTrue(s, s.indexOf("掌上理财") >= 0);
    }

    /** Waits for the host to be asked to handle url. */
    private static void waitForHostRequest(String url) {
        // This searches the whole log, so a request left by an earlier test also counts; each test
        // here waits for a different URL. Gives up after 100 × 100 ms = 10 s, then the assert
        // fails showing the log.
        for (int i = 0; i < 100 && !hostRequests.toString().contains("following URL: " + url); i++) {
            Phone.sleep(100);
        }
        assertTrue(hostRequests.toString(), hostRequests.toString().contains("following URL: " + url));
    }

    @Test
    public void a_helpAndAbout() {
        Phone.openIcon(8);
        Phone.expect("参数设置");
        assertTrue(Phone.tapOn("帮助"));
        Phone.expect("请选择帮助主题：");
        // FIRE opens the first topic, which is already focused.
        Phone.key(Phone.FIRE); // 1. 自选股
        String s = Phone.expect("在主界面选择");
        assertTrue(s, s.indexOf("请选择帮助主题") < 0);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.expect("请选择帮助主题：");
        assertTrue(Phone.tapOn("关于"));
        s = Phone.expect("掌上理财 版本 JT002");
        assertTrue(s, s.indexOf("客服热线 4000000000") >= 0);
        Phone.home();
    }

    @Test
    public void b_customerServicePages() {
        Phone.openIcon(7);
        String s = Phone.expect("拨打客服热线 4000000000");
        assertTrue(s, s.indexOf("拨打") >= 0);
        Phone.key(Phone.SOFT_LEFT); // 拨打
        waitForHostRequest("tel:4000000000");
        assertTrue(Phone.tapOn("网点"));
        s = Phone.expect("请选择城市：");
        assertTrue(s, s.indexOf("北京（2家）") >= 0);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // 上海
        s = Phone.expect("上海陆家嘴营业部");
        assertTrue(s, s.indexOf("电话：02166000003") >= 0 && s.indexOf("北京") < 0);
        Phone.home();
    }

    @Test
    public void c_recommendAFriend() {
        Phone.openIcon(7);
        Phone.expect("客服中心");
        assertTrue(Phone.tapOn("推荐"));
        Phone.expect("请输入好友手机号码");
        Phone.type("12345");
        Phone.key(Phone.SOFT_LEFT); // 推荐
        Phone.expect("请输入正确手机号");
        Phone.key(Phone.FIRE);
        // Five LEFT presses, one for each digit of "12345" typed above.
        for (int i = 0; i < 5; i++) {
            Phone.key(Phone.LEFT); // deletes a digit
        }
        Phone.type("13912345678");
        Phone.key(Phone.SOFT_LEFT);
        // This waits on SmsLog rather than on sent(), since the log comes last; at most 10 s.
        for (int i = 0; i < 100 && SmsLog.reports().isEmpty(); i++) {
            Phone.sleep(100); // the log goes 3 s after the message
        }
        assertEquals(1, SmsDevice.sent().size());
        assertEquals("13912345678", SmsDevice.sent().get(0).number);
        assertTrue(SmsDevice.sent().get(0).text, SmsDevice.sent().get(0).text.endsWith("下载网址：http://127.0.0.1:8088/wml/site"));
        // Each report pairs the number registered in Phone.signIn with the friend's number.
        assertEquals("13800138000", SmsLog.reports().get(0)[0]); // the registered number
        assertEquals("13912345678", SmsLog.reports().get(0)[1]);
        Phone.home();
    }

    @Test
    public void d_siteTabOpensTheBrowserAndQuits() {
        Phone.openIcon(7);
        Phone.expect("客服中心");
        assertTrue(Phone.tapOn("WAP"));
        waitForHostRequest("http://127.0.0.1:8088/wml/site");
    }
}
