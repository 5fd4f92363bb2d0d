package com.bravitor.travel.api.impl;

import static org.junit.Assert.assertEquals;

import com.bravitor.travel.api.FtSpotEntity;
import com.bravitor.travel.stubs.Backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TourismGetApiImpl against the backend stand-in: the calls reach their endpoints with their parameters. */
@RunWith(RobolectricTestRunner.class)
public class TourismGetApiImplTest {

	private final TourismGetApiImpl api = new TourismGetApiImpl();

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		Backend.reset();
	}

	private static ArrayList<NameValuePair> pairs(String... kv) {
		ArrayList<NameValuePair> l = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return l;
	}

	@Test
	public void pagesOfAFilteredListAddUpToItsCount() throws Throwable {
		int count = Integer.parseInt(api.getFtSpotCount(pairs("sheng", "4", "hotType", "3")));
		Set<String> ids = new HashSet<String>();
		int page = 1;
		List<FtSpotEntity> l;
		while ((l = api.getFtSpotList(pairs("sheng", "4", "hotType", "3", "currPage", "" + page, "pageSize", "2"))) != null) {
			for (FtSpotEntity s : l) {
				ids.add(s.getId());
				assertEquals("3", s.getJingQuLeiXing());
			}
			page++;
		}
		assertEquals(count, ids.size());
		assertEquals((count + 1) / 2, page - 1);
	}

	@Test
	public void aSessionSignsInAndAutoLoginFollowsIt() throws Throwable {
		String session = api.getSessionId();
		assertEquals("-1", api.autoLogin(pairs("sessionId", "unknown")).getResult());
		assertEquals("0", api.autoLogin(pairs("sessionId", session)).getResult());
		assertEquals("2", api.getResultSignIn(pairs("sessionId", session, "phone", "13800000001",
				"password", "wrong", "type", "0")).getResult());
		assertEquals("0", api.getResultSignIn(pairs("sessionId", session, "phone", "13800000001",
				"password", "123456", "type", "0")).getResult());
		assertEquals("13800000001", api.autoLogin(pairs("sessionId", session)).getLoginInfo().getLoginAccount());
		assertEquals("1", api.exit(pairs("sessionId", session)));
		assertEquals("0", api.autoLogin(pairs("sessionId", session)).getResult());
	}
}
