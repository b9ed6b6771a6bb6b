/*
 * Walks both seeded ICCIDs through every USP and OTA worker in a fixed order, printing each
 * listener call instead of asserting. The order is information, status, card list, second perso
 * post, enable, block, status again, both deletes and card list again. After that come a too-short
 * ICCID and a forced E100 error. One server serves the whole run, so each step sees the applet
 * states that earlier steps left behind.
 */
package examples;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.network.usp.USPManager;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetFirstPersoStatus;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToGetUsimInfo;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToPostSecondPersoResult;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestBlockingApplet;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestCreditCardList;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestDeleteApplet;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestDeletePostPay;
import com.cysanix.smarttouch.sem.tools.network.usp.WorkerToRequestEnableApplet;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.UspOtaServer;

/** Runs each USP/OTA worker against the server stand-in with two ICCIDs, and prints what each listener gets. */
@RunWith(RobolectricTestRunner.class)
public class WorkersExample {
    private static final String FIRST = "8982000123456789";
    private static final String SECOND = "8982000999999999";

    /**
     * Runs the worker on the calling thread; its only output is what the listener prints.
     */
    private static void run(AbstractWorker worker) {
        worker.run();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AbstractSmartcard card = new AbstractSmartcard() {
        };
        AbstractWorker.OnWorkerListener listener = (type, code, value) ->
                System.out.println("  ends: " + type + ", " + code + " (" + code.getMessage() + "), " + value);
        UspOtaServer server = new UspOtaServer(0);
        server.addApplet(FIRST, "A1", "PERSONALIZED");
        server.addApplet(FIRST, "A2", "BLOCKED");
        server.addApplet(SECOND, "B1", "ENABLED");
        // Unlike in WorkersTest, the second ICCID also gets two applets here.
        server.addApplet(SECOND, "B2", "PERSONALIZED");
        USPManager.serverUrl = OTAManager.serverUrl = "http://127.0.0.1:" + server.port();
        try {
            for (String iccid : new String[] {FIRST, SECOND}) {
                // A2 starts BLOCKED and B1 starts ENABLED, so the enable step changes only the
                // first ICCID's applet.
                String aid = iccid.equals(FIRST) ? "A2" : "B1";
                System.out.println("ICCID " + iccid + ", applet " + aid);
                run(new WorkerToGetUsimInfo(context, "st", iccid, "pkg", "comp", listener));
                run(new WorkerToGetFirstPersoStatus(context, "st", iccid, "pkg", "comp", aid, listener));
                run(new WorkerToRequestCreditCardList(context, "st", iccid, "pkg", "comp", listener));
                run(new WorkerToPostSecondPersoResult(context, "st", iccid, "pkg", "comp", "DATA", listener));
                run(new WorkerToRequestEnableApplet(context, card, "st", iccid, "pkg", "comp", aid, "", listener));
                run(new WorkerToRequestBlockingApplet(context, card, "st", iccid, "pkg", "comp", aid, "", listener));
                run(new WorkerToGetFirstPersoStatus(context, "st", iccid, "pkg", "comp", aid, listener));
                // The post-pay delete comes before the plain delete of the same applet, so the
                // final card list shows what both requests left.
                run(new WorkerToRequestDeletePostPay(context, card, "st", iccid, "pkg", "comp", aid, "", listener));
                run(new WorkerToRequestDeleteApplet(context, card, "st", iccid, "pkg", "comp", aid, "", listener));
                run(new WorkerToRequestCreditCardList(context, "st", iccid, "pkg", "comp", listener));
            }
            System.out.println("too-short ICCID");
            // Five digits is the ICCID length that WorkersTest shows ending in
            // ERROR_USP_INTERACTION_FAIL.
            run(new WorkerToGetUsimInfo(context, "st", "89820", "pkg", "comp", listener));
            System.out.println("server error code E100");
            // Every later response carries E100, so this last card list call prints it as the
            // code's message.
            server.failWith("E100");
            run(new WorkerToRequestCreditCardList(context, "st", FIRST, "pkg", "comp", listener));
        } finally {
            server.stop();
        }
    }
}
