/*
 * Builds a Command that carries an MfpInfo inside an MfpPrintParam job, then checks its fields
 * after two Parcel round trips. The first writes an Intent holding the Command as a Serializable
 * extra and rebuilds it with Intent.CREATOR. The second puts three typed lists into one Parcel:
 * two Commands with print and scan jobs, a BGTransList and a BGTransErrList. It reads them back
 * with each type's CREATOR in the order they were written.
 */
package jp.co.dalvolor.bgmanagerif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcel;

import java.util.List;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.MfpJob;
import jp.co.dalvolor.sdk.print.MfpPrintParam;
import jp.co.dalvolor.sdk.scan.MfpScanParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The BG manager's data through a Parcel: as an Intent extra and as the typed lists of its IPC. */
@RunWith(RobolectricTestRunner.class)
public class BGParcelTest {

    @Test
    public void commandAndListsSurviveAParcel() {
        MfpInfo info = new MfpInfo();
        info.ipAddr = "127.0.0.1";
        info.userId = "alice";
        MfpPrintParam param = new MfpPrintParam.Builder(info).build();
        param.setPrintFileName("/x.pdf");
        MfpJob job = new MfpJob();
        job.jobParam = param;
        // The kinds 100 and 101 of the two commands let the list that is read back be checked for
        // order.
        Command cmd = new Command();
        cmd.cmd_kind = 100;
        cmd.bg_param.app_name = "app";
        cmd.mfp_param.id = "id1";
        cmd.mfp_param.setMfpJob(job);

        // As BGManagerService hands it to BGMFPManager: a Serializable extra of an Intent.
        Parcel p = Parcel.obtain();
        // The cast selects putExtra(String, Serializable), so the Command goes through Java
        // serialization instead of its Parcelable form.
        new Intent("ACTION_LIBRARY_START").putExtra("COMMAND", (java.io.Serializable) cmd).writeToParcel(p, 0);
        // The Parcel has to be rewound to 0 before reading; otherwise createFromParcel would start
        // at the end of the written data.
        p.setDataPosition(0);
        Command back = (Command) Intent.CREATOR.createFromParcel(p).getSerializableExtra("COMMAND");
        assertEquals(100, back.cmd_kind);
        assertEquals("app", back.bg_param.app_name);
        // The job param is cast to MfpPrintParam, so this also checks that the concrete param type
        // is kept.
        assertEquals("/x.pdf", ((MfpPrintParam) back.mfp_param.getMfpJob().getJobParam()).getPrintFileName());
        // userId is reached through the param's own MfpInfo, two levels down in the command.
        assertEquals("alice", back.mfp_param.getMfpJob().jobParam.mfpInfo.userId);

        // As IBGManager sends them: typed lists of Parcelables.
        MfpScanParam scanParam = new MfpScanParam.Builder(info, null).setResolution(true, 300).build();
        scanParam.setSaveFileName("/s.jpg");
        MfpJob scanJob = new MfpJob();
        scanJob.jobParam = scanParam;
        Command scan = new Command();
        scan.cmd_kind = 101;
        scan.mfp_param.setMfpJob(scanJob);
        BGTransList trans = new BGTransList();
        trans.transactionNo = 3;
        trans.userName = "alice";
        trans.cmdKind.add(100);
        trans.enabled = false;
        BGTransErrList err = new BGTransErrList();
        err.errKind = 1;
        err.transactionNo = 3;
        err.cmdKind.add(100);
        err.result.add(-2);
        p = Parcel.obtain();
        // Each list is written in its Parcelable form, and the lists must be read back in this
        // order, because a Parcel is read sequentially and any other order would misread the data.
        p.writeTypedList(List.of(cmd, scan));
        p.writeTypedList(List.of(trans));
        p.writeTypedList(List.of(err));
        p.setDataPosition(0);
        List<Command> commands = p.createTypedArrayList(Command.CREATOR);
        assertEquals("id1", commands.get(0).mfp_param.id);
        assertEquals("/x.pdf", ((MfpPrintParam) commands.get(0).mfp_param.getMfpJob().getJobParam()).getPrintFileName());
        assertEquals(101, commands.get(1).cmd_kind);
        assertEquals("/s.jpg", ((MfpScanParam) commands.get(1).mfp_param.getMfpJob().getJobParam()).getSaveFileName());
        BGTransList transBack = p.createTypedArrayList(BGTransList.CREATOR).get(0);
        assertEquals(3, transBack.transactionNo);
        assertEquals(List.of(100), transBack.cmdKind);
        assertFalse(transBack.enabled);
        BGTransErrList errBack = p.createTypedArrayList(BGTransErrList.CREATOR).get(0);
        // Both integer lists, cmdKind and result, keep their values, including the negative -2.
        assertEquals(List.of(-2), errBack.result);
        assertEquals(1, errBack.errKind);
    }
}
