/*
 * Runs each USP and OTA worker synchronously against a local UspOtaServer, seeded before every
 * test with applets for two ICCIDs, with both managers' static server URLs pointing at it. Every
 * worker must end with exactly one listener call. That call is captured as a type, result code and
 * value triple, and the tests check it against applet states, transaction ids and error codes.
 */
package com.cysanix.smarttouch.sem.tools.network.usp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.STAppletInfo;
import com.cysanix.smarttouch.sem.tools.dao.STUsimCardInfo;
import com.cysanix.smarttouch.sem.tools.network.AbstractWorker;
import com.cysanix.smarttouch.sem.tools.network.ota.OTAManager;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.UspOtaServer;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
	private static final String ICCID = "8982000123456789";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the listener; run() clears it before each worker, so the count check only sees
	 * that worker's calls.
	 */
	private final List<Object[]> ends = new ArrayList<>();
	private final AbstractWorker.OnWorkerListener listener = (type, code, value) -> ends.add(new Object[] {type, code, value});
	/**
	 * A card with no overrides, in contrast to the refusing card built in errorsReachTheListener.
	 */
	private final AbstractSmartcard card = new AbstractSmartcard() {
	};
	private UspOtaServer server;

	@Before
	public void start() throws Exception {
		server = new UspOtaServer(0);
		// B1 sits under a different ICCID, which is why the card list for ICCID counts two.
		server.addApplet(ICCID, "A1", "PERSONALIZED");
		server.addApplet(ICCID, "A2", "BLOCKED");
		server.addApplet("8982000999999999", "B1", "ENABLED");
		// The URL is built from port(), not from the 0 passed to the constructor, and both
		// managers share the one server.
		USPManager.serverUrl = OTAManager.serverUrl = "http://127.0.0.1:" + server.port();
	}

	@After
	public void stop() {
		server.stop();
	}

	private Object[] run(AbstractWorker worker) {
		ends.clear();
		worker.run();
		// A worker that calls the listener twice, or not at all, fails here.
		assertEquals(1, ends.size());
		return ends.get(0);
	}

	@Test
	public void uspWorkersReachTheServer() {
		Object[] end = run(new WorkerToGetUsimInfo(context, "st", ICCID, "pkg", "comp", listener));
		assertEquals(APIResultCode.SUCCESS, end[1]);
		assertEquals(ICCID, ((STUsimCardInfo) end[2]).getIccid());
		end = run(new WorkerToGetFirstPersoStatus(context, "st", ICCID, "pkg", "comp", "A1", listener));
		assertEquals("PERSONALIZED", end[2]);
		end = run(new WorkerToRequestCreditCardList(context, "st", ICCID, "pkg", "comp", listener));
		assertEquals(2, ((List<STAppletInfo>) end[2]).size());
		end = run(new WorkerToPostSecondPersoResult(context, "st", ICCID, "pkg", "comp", "DATA", listener));
		assertEquals(true, end[2]);
		// The server kept the posted data under this ICCID.
		assertEquals("DATA", server.secondPersoResult(ICCID));
	}

	@Test
	public void otaWorkersChangeTheAppletsAndReportTheListenersTid() {
		Object[] end = run(new WorkerToRequestEnableApplet(context, card, "st", ICCID, "pkg", "comp", "A2", "", listener));
		assertEquals(APITypeCode.MGR_APPLET_REQUEST_ENABLE_APPLET, end[0]);
		// Transaction ids are counted per server, and @Before makes a new server for each test. So
		// the first OTA request in this test gets T1 and the later ones get T2 to T4.
		assertEquals("T1", end[2]);
		assertEquals("ENABLED", run(new WorkerToGetFirstPersoStatus(context, "st", ICCID, "pkg", "comp", "A2", listener))[2]);
		assertEquals("T2", run(new WorkerToRequestBlockingApplet(context, card, "st", ICCID, "pkg", "comp", "A2", "", listener))[2]);
		assertEquals("BLOCKED", run(new WorkerToGetFirstPersoStatus(context, "st", ICCID, "pkg", "comp", "A2", listener))[2]);
		assertEquals("T3", run(new WorkerToRequestDeleteApplet(context, card, "st", ICCID, "pkg", "comp", "A1", "", listener))[2]);
		assertEquals("T4", run(new WorkerToRequestDeletePostPay(context, card, "st", ICCID, "pkg", "comp", "A2", "", listener))[2]);
		// After the two delete requests, one of the two applets is still listed.
		assertEquals(1, ((List<?>) run(new WorkerToRequestCreditCardList(context, "st", ICCID, "pkg", "comp", listener))[2]).size());
	}

	@Test
	public void errorsReachTheListener() {
		// A five-digit ICCID fails at the USP step and comes back with no value.
		Object[] end = run(new WorkerToGetUsimInfo(context, "st", "89820", "pkg", "comp", listener));
		assertEquals(APIResultCode.ERROR_USP_INTERACTION_FAIL, end[1]);
		assertNull(end[2]);
		AbstractSmartcard refusing = new AbstractSmartcard() {
			@Override
			public byte[] transmit(byte[] command) {
				// Every command is answered with 6A 82. The failure still reports T1, the id the
				// fresh server gave to this first OTA request.
				return new byte[] {0x6A, (byte) 0x82};
			}
		};
		end = run(new WorkerToRequestBlockingApplet(context, refusing, "st", ICCID, "pkg", "comp", "A1", "", listener));
		assertEquals(APIResultCode.ERROR_OTA_INTERACTION_FAIL, end[1]);
		assertEquals("T1", end[2]);
		end = run(new WorkerToRequestEnableApplet(context, card, "st", ICCID, "pkg", "comp", "ZZ", "", listener));
		// An unknown applet brings the server's 404 back as the result code's message.
		assertEquals("404", ((APIResultCode) end[1]).getMessage());
		// From here on the server answers with E100; the worker passes it through as the code's
		// message and gives a null value.
		server.failWith("E100");
		end = run(new WorkerToRequestCreditCardList(context, "st", ICCID, "pkg", "comp", listener));
		assertEquals("E100", ((APIResultCode) end[1]).getMessage());
		assertNull(end[2]);
	}
}
