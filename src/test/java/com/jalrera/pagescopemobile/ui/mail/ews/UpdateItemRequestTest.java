/*
 * Sends UpdateItemRequest to a StandInEws server on a free port. With the right password, item
 * msg3 becomes read and the answer carries a NoError response code. With a wrong password, send
 * throws KMAppAuthException. Each test starts and stops its own server.
 */
package com.jalrera.pagescopemobile.ui.mail.ews;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrera.pagescopemobile.ui.common.exception.KMAppAuthException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ews.StandInEws;

public class UpdateItemRequestTest {
    private StandInEws ews;

    @Before
    public void startEws() throws Exception {
        ews = StandInEws.onFreePort();
        ews.start();
    }

    @After
    public void stopEws() {
        ews.stop();
    }

    @Test
    public void updateItemMarksItemRead() throws Exception {
        assertFalse(ews.isRead("msg3"));
        String answer = new UpdateItemRequest(ews.getAddress(), "alice", "secret", "127.0.0.1", "msg3", "1").send();
        assertTrue(answer, answer.contains("<m:ResponseCode>NoError</m:ResponseCode>"));
        assertTrue(ews.isRead("msg3"));
    }

    @Test(expected = KMAppAuthException.class)
    public void wrongPasswordGivesAuthException() throws Exception {
        new UpdateItemRequest(ews.getAddress(), "alice", "wrong", "127.0.0.1", "msg3", "1").send();
    }
}
