/*
 * Starts the program once so its record store exists, then gives ParseVC hand-built sign-in
 * answers and checks the AppInfo statics it sets and the config record it writes. A MainView built
 * afterwards must restore the same fields from that record. The settings record is checked by a
 * save followed by a load through MainView. The AppInfo statics and the record store are shared
 * across the tests, so each test resets the fields it checks before the call under test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import pelvebex.HttpTools;
import renriVio.ParseVC;
import talriria.MarketTime;
import tools.Rms;
import view.MainView;

/**
 * The rules the start-up rests on: ParseVC's reading of the sign-in answer (service URLs, station,
 * trading sessions, clock, registration code), the config record 40 that it writes and the next
 * start reads back by position, and the settings record 41. The program runs (no stand-in, it
 * waits on the operator choice) for its record store.
 */
public class StartRulesTest {
    /**
     * Stations are name|url pairs joined by commas; the one on the signed-in host is second, which
     * the QuoteUrls[1][1] check after the reload relies on.
     */
    private static final String STATIONS = "甲|http://127.0.0.2:8088/v2cnservice,本机|http://127.0.0.1:8088/v2cnservice";

    @BeforeClass
    public static void start() {
        // The program stays on the operator choice, but by then its record store can be used.
        Phone.start();
        Phone.waitFor("选择运营商", 20000);
    }

    private static ParseVC parse(String tags) throws Exception {
        ParseVC vc = new ParseVC(null, new String[][] { { "本机", "http://127.0.0.1:8088/v2cnservice" } });
        vc.curUrl = "http://127.0.0.1"; // the host that the sign-in went to
        // The tags are wrapped in an XML prolog and a SevList root and encoded as UTF-8, so the
        // Chinese errmsg reaches the parser intact.
        vc.parserStruct(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SevList>\n" + tags + "</SevList>\n").getBytes("UTF-8"));
        return vc;
    }

    @Test
    public void answerSetsTheServicesAndTheNextStartReadsThemBack() throws Exception {
        // Cleared so that the assertion below can only pass if the parse set it.
        AppInfo.netStation = "";
        ParseVC vc = parse("<Update>2</Update><UpdateUrl>http://127.0.0.1:8088/dl</UpdateUrl><SevLstVer>7</SevLstVer>"
                + "<Quote>" + STATIONS + "</Quote><Trade>http://127.0.0.1:8088/trade</Trade>"
                + "<AuthLongin>http://127.0.0.1:8088/reg/login</AuthLongin><OpenNav>http://127.0.0.1:8088/fund/opennav</OpenNav>"
                + "<TradeLoginType>2</TradeLoginType><ConnectionType>wap</ConnectionType>"
                + "<Market id=\"1\" firstopen=\"930\" firstclose=\"1130\" midscale=\"1300\" secondopen=\"1300\" secondclose=\"1500\"/>"
                + "<SyncTime>20240315093000</SyncTime><retcode>2</retcode><errmsg>号码不对</errmsg>");
        assertEquals("http://127.0.0.1:8088/v2cnservice", AppInfo.netStation); // the listed station on the signed-in host
        assertEquals("http://127.0.0.1:8088/trade/", AppInfo.m_sTradeUrl);
        assertEquals("http://127.0.0.1:8088/reg/login?", AppInfo.m_sLogin);
        assertEquals("http://127.0.0.1:8088/fund/opennav?", AppInfo.m_sOpenNav);
        assertEquals(1, AppInfo.m_bGprsMode);
        MarketTime sh = (MarketTime) AppInfo.marketTimeVec.lastElement();
        assertEquals(1, sh.marketId);
        // 9:30 to 11:30 and 13:00 to 15:00 are 120 minutes each, plus one end point per session:
        // 242.
        assertEquals(120 + 120 + 2, sh.maxMinCount);
        assertEquals("2024", AppInfo.m_curYear);
        assertEquals("15", AppInfo.m_curDay);
        assertEquals("2", vc.regMsgCode);
        assertEquals("号码不对", vc.regErrorMsg);
        // record 40 as the next start's MainView reads it, field by field
        AppInfo.appUpdate = AppInfo.appUpdateUrl = AppInfo.m_VCid = AppInfo.m_sQuoteUrl = AppInfo.m_sTradeUrl = "";
        AppInfo.m_sLogin = AppInfo.m_sOpenNav = AppInfo.tradeLoginType = "";
        AppInfo.QuoteUrls = null;
        final Object done = new Object();
        // The lock is held before the task is posted, so its notify cannot come before the wait;
        // the wait gives up after 10 seconds.
        synchronized (done) {
            // callSerially runs the constructor on the display's event thread.
            javax.microedition.lcdui.Display.getDisplay(AppInfo.m_MiDlet).callSerially(new Runnable() {
                public void run() { // between two paints, as at a start
                    new MainView(0, 0, AppInfo.nWidth, AppInfo.nHeight);
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(10000);
        }
        assertEquals("2", AppInfo.appUpdate);
        assertEquals("http://127.0.0.1:8088/dl", AppInfo.appUpdateUrl);
        assertEquals("7", AppInfo.m_VCid);
        assertEquals(STATIONS, AppInfo.m_sQuoteUrl);
        assertEquals("http://127.0.0.1:8088/v2cnservice", AppInfo.QuoteUrls[1][1]);
        assertEquals("http://127.0.0.1:8088/trade/", AppInfo.m_sTradeUrl);
        assertEquals("http://127.0.0.1:8088/reg/login?", AppInfo.m_sLogin);
        assertEquals("http://127.0.0.1:8088/fund/opennav?", AppInfo.m_sOpenNav);
        assertEquals("2", AppInfo.tradeLoginType); // the last field
    }

    @Test
    public void aSessionTimeThatIsNoNumberStopsTheAnswerAndKeepsNothing() throws Exception {
        // A well-formed answer first, so record 40 holds version 8 and trade URL t1.
        parse("<SevLstVer>8</SevLstVer><Trade>http://127.0.0.1:8088/t1/</Trade>");
        // The first session opens at "9:30", which is no number; SevLstVer comes before the Market
        // tag and Trade after it.
        parse("<SevLstVer>9</SevLstVer>"
                + "<Market id=\"1\" firstopen=\"9:30\" firstclose=\"1130\" midscale=\"1300\" secondopen=\"1300\" secondclose=\"1500\"/>"
                + "<Trade>http://127.0.0.1:8088/t2/</Trade>");
        assertEquals("9", AppInfo.m_VCid); // read before the session
        assertEquals("http://127.0.0.1:8088/t1/", AppInfo.m_sTradeUrl); // not after it
        String kept = new String(Rms.getInstance().getItemAll(Rms.RMS_CONTRL)[0], "UTF-8");
        // Record fields are separated by "|||"; the third still holds the first answer's version,
        // so the failed answer wrote nothing.
        assertEquals("8", kept.split("\\|\\|\\|")[2]);
    }

    @Test
    public void settingsRecordKeepsModeAndStationForTheNextStart() throws Exception {
        AppInfo.m_bGprsMode = 1;
        AppInfo.netStation = "http://127.0.0.1:8088/v2cnservice";
        // Mode 1 and the station are written to the settings record, then both are reset in
        // memory.
        MainView.saveStateToRms();
        AppInfo.m_bGprsMode = 0;
        AppInfo.netStation = "";
        HttpTools.isWapGateway = false;
        // Loading mode 1 also turns on the WAP gateway flag.
        MainView.getStateFromRms();
        assertEquals(1, AppInfo.m_bGprsMode);
        assertTrue(HttpTools.isWapGateway);
        assertEquals("http://127.0.0.1:8088/v2cnservice", AppInfo.netStation);
        AppInfo.m_bGprsMode = 0;
        // A second round with mode 0 shows that loading also turns the flag off.
        MainView.saveStateToRms();
        MainView.getStateFromRms();
        assertFalse(HttpTools.isWapGateway);
    }
}
