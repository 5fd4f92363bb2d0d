package com.bravitor.travel.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallerTest {

    /** doGet answers a repeated GET from the request cache, removeSpecialCache drops it, an unreachable server is a WSError. */
    @Test
    public void doGetCachesAndUnreachableServerIsWSError() throws Throwable {
        Backend.start();
        Backend.reset();
        // a url that names its session is cached as it is (doGet adds no identity to it)
        String url = TourismGetApiImpl.getGET_API() + "service/common/province.action?currPage=1&requestSession=S1";

        String first = Caller.doGet(url);
        assertEquals(first, Caller.doGet(url));
        assertEquals(1, Backend.hits("service/common/province.action").size());
        assertTrue(first.contains("list"));

        assertTrue(Caller.removeSpecialCache(url));
        assertFalse(Caller.removeSpecialCache(url));
        Caller.doGet(url);
        assertEquals(2, Backend.hits("service/common/province.action").size());

        try {
            Caller.doGet("http://127.0.0.1:1/service/common/province.action?currPage=1&requestSession=S1");
            fail("no WSError");
        } catch (WSError expected) {
        }
    }
}
