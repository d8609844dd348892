/*
 * Drives each TCP socket IF call through its public entry point against a StandInMfp started fresh
 * for every test. Calls for the same address share one connection pooled in the ConnectionManager
 * singleton. The first call opens it on the port that device() enabled, later calls and
 * getTcpConnection(IP) reuse it, and tearDown closes it so the next test connects to its own
 * server. set() writes mfp.settings to change what the server answers. ErrorStackManager is reset
 * for each test because a failed login leaves the device's current error there. Several calls have
 * both a form that fills an object and returns a code and a callback form, which the test waits on
 * through a CompletableFuture.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.ScreenInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.accountlogout.AccountLogoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan.ScanCapabilityFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.customizedlogout.CustomizedLogoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.disconnect.DisconnectFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat.GetExtendedFormatInfoFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.getoptionalfunction.GetOptionalFunctionFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry.DeviceStatus;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry.InquireDeviceStatusFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.login.account.AccountLoginFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized.CustomizedLoginFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.logout.UserLogoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.readerror.ReadErrorFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.sessiontimeout.SetSessionTimeoutFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden.UserForbiddenFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden13.UserForbiddenFunc13;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.userlogin.UserLoginFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.version.TcpVersionFunc;
import jp.co.dalvolor.sdk.util.ErrorStackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.mfp.StandInMfp;

/** Each job of the TCP socket IF from its public call, against the stand-in MFP. */
@RunWith(RobolectricTestRunner.class)
public class TcpSocketIfTest {
    private static final String IP = "127.0.0.1";
    private StandInMfp mfp;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        mfp = StandInMfp.onFreePorts();
        mfp.start();
        ctx = RuntimeEnvironment.getApplication();
        // reset() is static, so without it getLatestError could return an error pushed by an
        // earlier test.
        ErrorStackManager.reset();
    }

    @After
    public void tearDown() {
        // The pool is keyed by address, and every test uses the same address, so without this the
        // next test would be handed the socket of a server that has already been stopped.
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.closeTcpConnection(IP, cm.getTcpConnection(IP));
        mfp.stop();
    }

    /** The device over plain TCP, or over TLS, with the version the stand-in holds. */
    private MfpInfo device(boolean ssl) {
        // Only one transport is enabled, so the flag picks plain TCP or TLS; version 4.4 is put
        // first in the list, and optionalFunctions replaces that entry to test the version check.
        MfpInfo info = new MfpInfo();
        info.ipAddr = IP;
        if (ssl) {
            info.tcp.port.ssl = mfp.getInt("tcp.sslPort");
            info.tcp.port.sslEnable = true;
        } else {
            info.tcp.port.nonSsl = mfp.getInt("tcp.port");
            info.tcp.port.nonSslEnable = true;
        }
        info.tcp.version.add(new Version(4, 4));
        return info;
    }

    private void set(String key, String value) {
        // Changes what the server answers for requests made after this call.
        mfp.settings.setProperty(key, value);
    }

    @Test
    public void version() {
        MfpInfo info = device(false);
        // With the list cleared, getTcpVersion2 gets the version from the device, and v ends up
        // holding 4 and 4.
        info.tcp.version.clear();
        Version v = new Version();
        assertEquals(0, TcpVersionFunc.getTcpVersion2(info, v));
        assertEquals("4.4", v.major + "." + v.minor);
        assertEquals(-1, TcpVersionFunc.getTcpVersion2(info, null));
    }

    @Test
    public void userLoginAndLogout() {
        MfpInfo info = device(false);
        info.userId = "alice";
        info.pass = "secret";
        assertEquals(0, UserLoginFunc.login(ctx, info));
        assertEquals(0, UserLogoutFunc.logoutUser2(info));

        set("tcp.currentError", "10002");
        info.pass = "wrong";
        assertEquals(-6, UserLoginFunc.login(ctx, info));
        assertEquals(10002, ErrorStackManager.getLatestError());

        info.pass = null;
        // A null password is refused with -1, while an MfpInfo with no address or port gets -6
        // from the attempt itself.
        assertEquals(-1, UserLoginFunc.login(ctx, info));
        assertEquals(-6, UserLoginFunc.login(ctx, new MfpInfo()));
        assertEquals(-6, UserLogoutFunc.logoutUser2(new MfpInfo()));
    }

    @Test
    public void accountLoginAndLogout() {
        MfpInfo info = device(false);
        info.accountId = "acct1";
        info.accountPass = "apw";
        // Login and logout each return 0 for the account and password the server accepts.
        assertEquals(0, AccountLoginFunc.login(ctx, info));
        assertEquals(0, AccountLogoutFunc.logout(info));
        // no account id: the password goes in NativeLibrary's cipher
        info.accountId = "";
        assertEquals(0, AccountLoginFunc.login(ctx, info));
        info.accountPass = "wrong";
        assertEquals(-6, AccountLoginFunc.login(ctx, info));

        // A null Context or a null account id is refused with -1; logout with an empty MfpInfo
        // gives -1 as well.
        assertEquals(-1, AccountLoginFunc.login(null, info));
        info.accountId = null;
        assertEquals(-1, AccountLoginFunc.login(ctx, info));
        assertEquals(-1, AccountLogoutFunc.logout(new MfpInfo()));
    }

    @Test
    public void customizedLoginAndLogout() throws Exception {
        MfpInfo info = device(false);
        CustomizedLoginInfo login = new CustomizedLoginInfo();
        login.screenInfo = new ArrayList<>(Arrays.asList(screen("UsrName", "bob"), screen("UsrPass", "pw")));
        CustomizedLoginFunc.LoginOutcome outcome = new CustomizedLoginFunc.LoginOutcome();
        // The outcome object carries the device's message as well as the result code.
        assertEquals(0, CustomizedLoginFunc.login(info, login, outcome));
        assertEquals("Logged in", outcome.message);
        CustomizedLogoutFunc.Result result = new CustomizedLogoutFunc.Result();
        assertEquals(0, CustomizedLogoutFunc.logout(info, result));
        assertEquals(0, result.code);
        // The login is repeated so that the callback form of logout has a session to end.
        assertEquals(0, CustomizedLoginFunc.login(info, login, outcome));
        CompletableFuture<CustomizedLogoutFunc.Result> async = new CompletableFuture<>();
        assertEquals(0, CustomizedLogoutFunc.logout(info, async::complete));
        assertEquals(0, async.get(10, TimeUnit.SECONDS).code);

        login.screenInfo.set(1, screen("UsrPass", "wrong"));
        // The return value is not checked here; outcome.resultCode holds the -6 for the rejected
        // password.
        CustomizedLoginFunc.login(info, login, outcome);
        assertEquals(-6, outcome.resultCode);
        // A null login info and a null MfpInfo for logout both give -6.
        assertEquals(-6, CustomizedLoginFunc.login(info, null, outcome));
        assertEquals(-6, CustomizedLogoutFunc.logout(null, result));
    }

    private static ScreenInfo screen(String id, String value) {
        // Builds one screen field with its value in a mutable one-element list, so a field can be
        // replaced through set() later.
        ScreenInfo s = new ScreenInfo();
        s.id = id;
        s.valueList = new ArrayList<>(Arrays.asList(value));
        return s;
    }

    @Test
    public void sessionTimeout() {
        MfpInfo info = device(false);
        // Reading the current error opens and pools the connection that getTcpConnection then
        // returns; the server's default error is 500.
        assertEquals(500, ReadErrorFunc.readCurrentError2(info));
        ConnectionManager.TcpConnection con = ConnectionManager.getInstance().getTcpConnection(IP);
        assertEquals(0, SetSessionTimeoutFunc.setSessionTimeout2(ctx, con, 50));
        // A null connection is refused with -1.
        assertEquals(-1, SetSessionTimeoutFunc.setSessionTimeout2(ctx, null, 50));
    }

    @Test
    public void currentError() throws Exception {
        MfpInfo info = device(false);
        assertEquals(500, ReadErrorFunc.readCurrentError2(info));
        set("tcp.currentError", "10507");
        // readCurrentError2 returns the device's error code itself, so the value set above comes
        // back unchanged.
        assertEquals(10507, ReadErrorFunc.readCurrentError2(info));
        assertEquals(-1, ReadErrorFunc.readCurrentError2(null));
        // The pooled socket is closed directly, without ConnectionManager knowing, so the next
        // read fails with -5 instead of returning the error code.
        ConnectionManager.getInstance().getTcpConnection(IP).socket.close();
        assertEquals(-5, ReadErrorFunc.readCurrentError2(info));
    }

    @Test
    public void deviceStatus() throws Exception {
        set("tcp.deviceStatus", "000000:240043");
        DeviceStatus status = new DeviceStatus();
        // The two parts of the setting come back as primaryStatus and secondaryStatus.
        assertEquals(0, InquireDeviceStatusFunc.inquire(device(false), status));
        assertEquals(0, status.primaryStatus);
        assertEquals(240043, status.secondaryStatus);
        assertTrue(status.isCodeOfCategory(status.secondaryStatus, false));
        assertEquals(-1, InquireDeviceStatusFunc.inquire(device(false), null));
        CompletableFuture<DeviceStatus> async = new CompletableFuture<>();
        // inquireDeviceStatus is the callback form of inquire, and its result is waited on for at
        // most 10 seconds.
        assertEquals(0, InquireDeviceStatusFunc.inquireDeviceStatus(device(false), async::complete));
        assertEquals(240043, async.get(10, TimeUnit.SECONDS).secondaryStatus);
    }

    @Test
    public void paperInAdf() {
        MfpInfo info = device(false);
        // The answer itself is the return value: 101 by default, 100 once tcp.adfPaper is 0, and
        // -1 for an MfpInfo with no address.
        assertEquals(101, jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf.InquirePaperInAdfFunc.inquire(info));
        set("tcp.adfPaper", "0");
        assertEquals(100, jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf.InquirePaperInAdfFunc.inquire(info));
        assertEquals(-1, jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf.InquirePaperInAdfFunc.inquire(new MfpInfo()));
    }

    @Test
    public void forbiddenFunctions() throws Exception {
        set("tcp.forbidden.user", "5");
        set("tcp.forbidden.account", "0x1001");
        UserForbiddenFunc.Permissions user = new UserForbiddenFunc.Permissions();
        assertEquals(0, UserForbiddenFunc.queryForbidden(device(false), user));
        // The expected flags follow the bits of 5, binary 101: flag1 and flag3 set, flag2 clear.
        assertTrue(user.flag1 && !user.flag2 && user.flag3);
        UserForbiddenFunc13.Permissions13 account = new UserForbiddenFunc13.Permissions13();
        assertEquals(0, UserForbiddenFunc13.queryForbidden(device(false), account));
        // Likewise 0x1001 has bits 0 and 12 set, matching flag1 and flag13 set with flag12 clear.
        assertTrue(account.flag1 && !account.flag12 && account.flag13);
        assertEquals(-1, UserForbiddenFunc.queryForbidden(device(false), null));
        // A null output and a null MfpInfo are each refused with -1.
        assertEquals(-1, UserForbiddenFunc13.queryForbidden(null, account));
        CompletableFuture<UserForbiddenFunc13.Permissions13> async = new CompletableFuture<>();
        assertEquals(0, UserForbiddenFunc13.queryForbidden(device(false), async::complete));
        assertTrue(async.get(10, TimeUnit.SECONDS).flag13);
    }

    @Test
    public void scanCapability() throws Exception {
        ScanCapabilityFunc.ScanCapability cap = new ScanCapabilityFunc.ScanCapability();
        // The capability values come from the server and are checked after a 0 result.
        assertEquals(0, ScanCapabilityFunc.getScanCapability2(device(false), cap));
        assertEquals(600, cap.maxResolutionX);
        assertEquals(5, cap.maxColorLowDensity);
        assertTrue(cap.isAdfSupported && cap.color.color && cap.compress.jpeg && cap.paper.size_8_by_13);
        assertEquals(-1, ScanCapabilityFunc.getScanCapability2(device(false), null));
        CompletableFuture<ScanCapabilityFunc.ScanCapability> async = new CompletableFuture<>();
        assertEquals(0, ScanCapabilityFunc.getScanCapability(device(false), async::complete));
        assertEquals(600, async.get(10, TimeUnit.SECONDS).maxResolutionX);
    }

    @Test
    public void authCapability() throws Exception {
        MfpInfo info = device(false);
        info.productId = "1.2.3";
        AuthCapabilityFunc.AuthTypeIndex index = new AuthCapabilityFunc.AuthTypeIndex();
        // The server's single authentication entry comes back with option flag 1.
        assertEquals(0, AuthCapabilityFunc.getAuthCapability2(info, index));
        assertEquals(1, index.entries.size());
        assertTrue(index.entries.get(0).name.startsWith("Server1"));
        assertEquals(1, index.optionFlag);
        // getAuthType turns the filled index into one of MfpInfo's authentication constants.
        assertEquals(MfpInfo.AUTHENTICATION_USER_AND_ACCOUNT, info.getAuthType(index));
        assertEquals(-1, AuthCapabilityFunc.getAuthCapability2(info, null));
        CompletableFuture<AuthCapabilityFunc.AuthTypeIndex> async = new CompletableFuture<>();
        assertEquals(0, AuthCapabilityFunc.getAuthCapability(info, async::complete));
        assertEquals(1, async.get(10, TimeUnit.SECONDS).optionFlag);
    }

    @Test
    public void optionalFunctions() {
        MfpInfo info = device(false);
        info.tcp.version.set(0, new Version(4, 0));
        GetOptionalFunctionFunc.OptionalFunction f = new GetOptionalFunctionFunc.OptionalFunction();
        // With version 4.0 the call returns -9, and no connection is left in the pool; after going
        // back to 4.4 the same call succeeds.
        assertEquals(-9, GetOptionalFunctionFunc.getOptionalFunction(info, f));
        assertNull(ConnectionManager.getInstance().getTcpConnection(IP));
        info.tcp.version.set(0, new Version(4, 4));
        assertEquals(0, GetOptionalFunctionFunc.getOptionalFunction(info, f));
        assertTrue(f.isPdfSupport && !f.isTiffSupport && f.isCompactPDFSupport && f.isJPEGSupport);
        assertEquals(-1, GetOptionalFunctionFunc.getOptionalFunction(info, null));
    }

    @Test
    public void extendedFormatInfo() throws Exception {
        GetExtendedFormatInfoFunc.ExtendedFormatInfo out = new GetExtendedFormatInfoFunc.ExtendedFormatInfo();
        assertEquals(0, GetExtendedFormatInfoFunc.getExtendedFormatInfo2(device(false), out));
        assertEquals(1, out.mode);
        assertEquals(Arrays.asList(1, 2, 4), out.formatList);
        // Width and height are packed into one number so a single assert checks both: width 100
        // and height 120 give 100120.
        assertEquals(100 * 1000 + 120, out.width * 1000 + out.height);
        assertEquals(-1, GetExtendedFormatInfoFunc.getExtendedFormatInfo2(device(false), null));
        CompletableFuture<GetExtendedFormatInfoFunc.ExtendedFormatInfo> async = new CompletableFuture<>();
        assertEquals(0, GetExtendedFormatInfoFunc.getExtendedFormatInfo(device(false), async::complete));
        assertEquals(Arrays.asList(1, 2, 4), async.get(10, TimeUnit.SECONDS).formatList);
    }

    @Test
    public void disconnect() throws Exception {
        // Reading the error first opens and pools the connection whose socket is then taken.
        assertEquals(500, ReadErrorFunc.readCurrentError2(device(false)));
        Socket socket = ConnectionManager.getInstance().getTcpConnection(IP).socket;
        DisconnectFunc.disconnect(socket);
        // read returns -1 at end of stream; getInputStream would throw on a socket closed on this
        // side, so the end comes from the device after disconnect.
        assertEquals(-1, socket.getInputStream().read());
        // A null socket must not throw.
        DisconnectFunc.disconnect(null);
    }

    @Test
    public void overTls() throws Exception {
        MfpInfo info = device(true);
        Version v = new Version();
        // device(true) enables only the SSL port, so the connection this opens is TLS, and the
        // pool marks it with ssl.
        assertEquals(0, TcpVersionFunc.getTcpVersion2(info, v));
        assertEquals(4, v.major);
        assertTrue(ConnectionManager.getInstance().getTcpConnection(IP).ssl);
        // only the platform's default protocols and cipher suites, not every supported one
        SSLSocket tls = (SSLSocket) ConnectionManager.getInstance().getTcpConnection(IP).socket;
        // Enabled protocols and cipher suites must be subsets of the platform's defaults.
        SSLParameters defaults = SSLContext.getDefault().getDefaultSSLParameters();
        assertTrue(Arrays.asList(defaults.getProtocols()).containsAll(Arrays.asList(tls.getEnabledProtocols())));
        assertTrue(Arrays.asList(defaults.getCipherSuites()).containsAll(Arrays.asList(tls.getEnabledCipherSuites())));
        info.userId = "alice";
        info.pass = "secret";
        // User and account logins then run over the same pooled TLS connection, and a wrong
        // password still gives -6.
        assertEquals(0, UserLoginFunc.login(ctx, info));
        assertEquals(0, UserLogoutFunc.logoutUser2(info));
        info.accountId = "acct1";
        info.accountPass = "apw";
        assertEquals(0, AccountLoginFunc.login(ctx, info));
        assertEquals(0, AccountLogoutFunc.logout(info));
        info.pass = "wrong";
        assertEquals(-6, UserLoginFunc.login(ctx, info));
    }
}
