/*
 * Checks folder sync through MailFactoryControl, and the folder parsing of
 * SyncFolderHierarchyRequest, against a StandInEws server. The sync test registers the
 * MailFactoryService binder with the shadow application and requests a sync for an account on that
 * server. It then idles the main looper until its Handler has recorded the result message. The
 * second test parses a hand-written answer directly.
 */
package com.jalrera.pagescopemobile.ui.mail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrera.pagescopemobile.ui.mail.PsMailAccount;
import com.jalrera.pagescopemobile.ui.mail.ews.SyncFolderHierarchyRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ews.StandInEws;

@RunWith(RobolectricTestRunner.class)
public class MailFactoryControlTest {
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
    public void syncGivesFolderListWithDepthToHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MailFactoryService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app,
                MailFactoryService.class), Robolectric.setupService(MailFactoryService.class).onBind(intent));
        final List<Object> got = new ArrayList<Object>();
        // Records what, arg1, the folder list and the sync total in that order, so one
        // assertEquals checks the whole message.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MailFactoryControl.MailFactoryControlExecute.FolderListResult result =
                        (MailFactoryControl.MailFactoryControlExecute.FolderListResult) msg.obj;
                got.add(msg.what);
                got.add(msg.arg1);
                got.add(result.folderList);
                got.add(result.syncTotal);
            }
        };

        assertTrue(new MailFactoryControl(app).requestSync(
                new PsMailAccount(ews.getAddress(), "alice", "secret", "127.0.0.1"), handler));
        // The result is delivered on the main looper, so it is idled for up to about 5 s until the
        // handler has run.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Nesting shows as one leading tab per level: Work sits under Inbox and Reports under
        // Work. The total of 4 matches the four entries.
        assertEquals(List.of(1, MailFactoryService.REQUEST_SYNC, List.of("Inbox", "\tWork", "\t\tReports",
                "Sent Items"), 4), got);
        // The executing flag is already cleared by the time the result is delivered.
        assertFalse(MailFactoryControl.isExecuting);
    }

    @Test
    public void answerWithNoCreatedFolderGivesEmptyList() throws Exception {
        // The Changes element is empty, so the answer lists no created folder.
        String answer = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<m:SyncFolderHierarchyResponse xmlns:m=\"m\" xmlns:t=\"t\"><m:Changes/>"
                + "</m:SyncFolderHierarchyResponse></s:Body></s:Envelope>";
        assertTrue(new SyncFolderHierarchyRequest(ews.getAddress(), "alice", "secret", "127.0.0.1")
                .parseFolders(answer).isEmpty());
    }
}
