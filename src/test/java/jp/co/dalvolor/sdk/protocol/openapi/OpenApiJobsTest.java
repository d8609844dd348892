/*
 * Runs the OpenAPI calls against one StandInMfp that every test of the class shares: ability,
 * login, the customized login screen and its key, raw and TCP ports, and the job list and history.
 * Most calls start from ability(), which fetches a fresh OapAbility each time. device() puts that
 * ability's versions into an MfpInfo, login() turns the device's operator info into an auth key,
 * and withKey() hands such a key to the calls that need one. Because the server lives for the
 * whole class, a test that changes mfp.settings puts the old value back in finally. Comparing
 * mfp.openApi.requests() before and after a call shows that null input is turned away before any
 * request is sent.
 */
package jp.co.dalvolor.sdk.protocol.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.JobHistoryItem;
import jp.co.dalvolor.sdk.common.JobListItem;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.OapRawPortInfo;
import jp.co.dalvolor.sdk.common.ScreenInfo;
import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.protocol.openapi.ability.GetAbilityFunc;
import jp.co.dalvolor.sdk.protocol.openapi.auth.AuthRequest;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.protocol.openapi.customauthkey.GetCustomAuthKeyFunc;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc;
import jp.co.dalvolor.sdk.protocol.openapi.joblist.JobListApi;
import jp.co.dalvolor.sdk.protocol.openapi.rawport.GetRawPortInfoFunc;
import jp.co.dalvolor.sdk.protocol.openapi.tcpinfo.GetTcpInfoFunc;
import jp.co.dalvolor.sdk.util.CollectingTrustManager;
import jp.co.dalvolor.sdk.util.TlsSocketFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.mfp.StandInMfp;

/**
 * The OpenAPI jobs against the stand-in MFP's SOAP server. Conscrypt is off: its signatures do not
 * take the JDK key of the stand-in's HTTPS server in the same process.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OpenApiJobsTest {
    private static final String IP = "127.0.0.1";
    private static StandInMfp mfp;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // The server starts once for the class, and its OpenAPI port goes into the static
        // GetAbilityFunc.defaultPort, which the address-only ability requests below rely on.
        mfp = StandInMfp.onFreePorts();
        mfp.start();
        GetAbilityFunc.defaultPort = mfp.getInt("oap.port");
    }

    @AfterClass
    public static void stopStandIn() {
        mfp.stop();
    }

    private static Context context() {
        // Robolectric's application supplies the Context that the operator-info,
        // customized-setting and job-list calls take.
        return RuntimeEnvironment.getApplication();
    }

    private static OapAbility ability() {
        // Each call sends a new ability request and fails the test unless it returns 0, so a
        // caller gets either a filled OapAbility or a failed test.
        OapAbility ability = new OapAbility();
        assertEquals(0, GetAbilityFunc.getAbility(IP, ability));
        return ability;
    }

    /** A device as the app keeps it: its ability, and alice's login. */
    private static MfpInfo device(int authType) {
        // Each device() call costs one ability request, because setOapVersion is given the ability
        // of the running server.
        MfpInfo info = new MfpInfo();
        info.ipAddr = IP;
        info.authType = authType;
        info.userId = "alice";
        info.pass = "secret";
        info.setOapVersion(ability());
        return info;
    }

    private static OperatorInfo withKey(String authKey) {
        // Only token is set, which is all the raw-port and TCP-info calls here read from the
        // operator; a token the server did not issue, such as AK-bogus, gets -4 from them.
        OperatorInfo op = new OperatorInfo();
        op.token = authKey;
        return op;
    }

    private static String login() {
        // Builds alice's operator info for user authentication and trades it for an auth key; the
        // result is null if the server refuses the login.
        return AuthRequest.getAuthKey(IP, ability(), device(MfpInfo.AUTHENTICATION_USER)
                .getOperatorInfo(context(), MfpInfo.AUTHENTICATION_USER), 0, 0);
    }

    @Test
    public void abilityReportsTheDeviceItsVersionsAndPorts() {
        OapAbility ability = ability();
        assertEquals(mfp.get("device.productId"), ability.deviceInfo.productId);
        assertEquals("SIM 1", ability.deviceInfo.modelName);
        assertEquals(2, ability.versionInfo.versions.size());
        assertEquals(5, ability.versionInfo.versions.get(1).major);
        assertEquals(mfp.getInt("oap.port"), ability.portInfo.port.nonSsl);
        assertEquals(mfp.getInt("oap.sslPort"), ability.portInfo.port.ssl);
        assertEquals(1, ability.portInfo.encryption.type);
        assertTrue(ability.isValid());

        // The request counter must not move: getAbility rejects a null address with -1 before
        // anything is sent.
        int before = mfp.openApi.requests();
        assertEquals(-1, GetAbilityFunc.getAbility(null, new OapAbility()));
        assertEquals(before, mfp.openApi.requests());
    }

    @Test
    public void loginGivesAnAuthKeyOnlyForTheRightPassword() {
        // A key the server issued begins with AK-, so the prefix tells a real key apart from any
        // other non-null result.
        assertTrue(login().startsWith("AK-"));

        // SSL only: the same login over HTTPS
        OapAbility ssl = ability();
        // ability() returns a new object, so changing its encryption.type to 2 affects only this
        // one login; the first test shows that the server itself reports 1.
        ssl.portInfo.encryption.type = 2;
        MfpInfo info = device(MfpInfo.AUTHENTICATION_USER);
        assertNotNull(AuthRequest.getAuthKey(IP, ssl, info.getOperatorInfo(context(), info.authType), 0, 0));

        info.pass = "wrong";
        OapAbility ability = ability();
        // The same operator built with the wrong password gives null instead of a key.
        assertNull(AuthRequest.getAuthKey(IP, ability, info.getOperatorInfo(context(), info.authType), 0, 0));

        // A null operator info also gives null, and the unchanged counter shows it is refused
        // before any request.
        int before = mfp.openApi.requests();
        assertNull(AuthRequest.getAuthKey(IP, ability, null, 0, 0));
        assertEquals(before, mfp.openApi.requests());

        // a password without a user id still gives an operator
        info.userId = null;
        assertEquals("wrong", info.getOperatorInfo(context(), info.authType).userPassword);
    }

    @Test
    public void httpsEnablesOnlyTheDefaultProtocolsAndCipherSuites() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS");
        // CollectingTrustManager is the context's only trust manager; passing null for the key
        // managers and the random source leaves both to the provider's defaults.
        tls.init(null, new TrustManager[] {new CollectingTrustManager()}, null);
        int port = mfp.getInt("oap.sslPort");
        try (Socket plain = new Socket(IP, port)) {
            // TlsSocketFactory layers TLS over an already connected plain socket; autoClose true
            // makes closing the TLS socket close that one too, and try-with-resources closes the
            // plain socket at the end.
            SSLSocket s = (SSLSocket) new TlsSocketFactory(tls).createSocket(plain, IP, port, true);
            SSLParameters defaults = tls.getDefaultSSLParameters();
            // containsAll checks that the enabled lists are subsets of the context's defaults, so
            // the factory turns on no protocol or cipher suite beyond them.
            assertTrue(Arrays.asList(defaults.getProtocols()).containsAll(Arrays.asList(s.getEnabledProtocols())));
            assertTrue(Arrays.asList(defaults.getCipherSuites()).containsAll(Arrays.asList(s.getEnabledCipherSuites())));
        }
    }

    @Test
    public void customizedLoginScreenIsParsedIntoItsControls() {
        MfpInfo info = device(MfpInfo.AUTHENTICATION_CUSTOMIZED);
        GetCustomizedSettingFunc.SettingsResponse screen = new GetCustomizedSettingFunc.SettingsResponse();
        // getCustomizedSetting3 fills the response passed in and returns 0; the three controls
        // keep the server's order, with the user name first and the department list third.
        assertEquals(0, GetCustomizedSettingFunc.getCustomizedSetting3(context(), info, 0, 0, screen));
        assertEquals("SCR1", screen.screenId);
        assertEquals("En", screen.language);
        assertEquals(3, screen.controls.size());

        GetCustomizedSettingFunc.SettingItem name = screen.controls.get(0);
        assertEquals("UsrName", name.id);
        assertEquals("User name", name.customName);
        assertEquals(3, name.editType);
        // The type of control depends on the field: the text field casts to IntResult, carrying
        // keyboard type and maximum length, and the list at index 2 casts to ValueListResult.
        GetCustomizedSettingFunc.IntResult text = (GetCustomizedSettingFunc.IntResult) name.control;
        assertEquals(2, text.keyboardType);
        assertEquals(32, text.max);

        GetCustomizedSettingFunc.ValueListResult dept = (GetCustomizedSettingFunc.ValueListResult) screen.controls.get(2).control;
        assertEquals("s1", dept.value);
        assertEquals(1, dept.listType);    // the device's 5 is out of range
        assertEquals("Development", dept.selections.get(1).name);

        // a selection control that carries no SelectionList
        Object selections = mfp.settings.remove("device.customLogin.control.Dept.SelectionList");
        GetCustomizedSettingFunc.SettingsResponse bare = new GetCustomizedSettingFunc.SettingsResponse();
        try {
            assertEquals(0, GetCustomizedSettingFunc.getCustomizedSetting3(context(), info, 0, 0, bare));
        } finally {
            mfp.settings.put("device.customLogin.control.Dept.SelectionList", selections);
        }
        assertEquals(3, bare.controls.size());
        // Without a SelectionList the list control is still built, with an empty selections list
        // rather than null, because size() is called on it.
        assertEquals(0, ((GetCustomizedSettingFunc.ValueListResult) bare.controls.get(2).control).selections.size());

        // A null MfpInfo is refused with -1; getCustomizedSetting2 likewise refuses a null
        // response object.
        assertEquals(-1, GetCustomizedSettingFunc.getCustomizedSetting3(context(), null, 0, 0, screen));
        assertEquals(-1, GetCustomizedSettingFunc.getCustomizedSetting2(context(), info, 0, 0, null));
    }

    @Test
    public void customizedLoginGivesAnAuthKeyForTheScreensValues() {
        CustomizedLoginInfo login = new CustomizedLoginInfo();
        login.screenId = "SCR1";
        login.screenInfo = new ArrayList<>();
        // Each field id matches a control of screen SCR1, and each value goes into a one-element
        // ArrayList so the list can be changed later.
        for (String[] entry : new String[][] {{"UsrName", "bob"}, {"UsrPass", "pw"}}) {
            ScreenInfo field = new ScreenInfo();
            field.id = entry[0];
            field.valueList = new ArrayList<>(Arrays.asList(entry[1]));
            login.screenInfo.add(field);
        }
        OapAbility ability = ability();
        // getCustomAuthKey2 returns the key itself, or null when the server refuses the values.
        assertTrue(GetCustomAuthKeyFunc.getCustomAuthKey2(IP, ability, login, 0, 0).startsWith("AK-"));

        login.screenId = "OTHER";
        // The same values sent under a screen id the server did not publish get null.
        assertNull(GetCustomAuthKeyFunc.getCustomAuthKey2(IP, ability, login, 0, 0));

        int before = mfp.openApi.requests();
        // A null login info gives null, and the unchanged counter shows that no request was made.
        assertNull(GetCustomAuthKeyFunc.getCustomAuthKey2(IP, ability, null, 0, 0));
        assertEquals(before, mfp.openApi.requests());
    }

    @Test
    public void rawPortsComeWithAnAuthKey() {
        ArrayList<OapRawPortInfo> ports = new ArrayList<>();
        // With a key from a real login, the server lists one raw port, equal to its print.ports
        // setting, and marks it enabled.
        assertEquals(0, GetRawPortInfoFunc.getRawPortInfo(IP, ability(), withKey(login()), 0, 0, ports));
        assertEquals(1, ports.size());
        assertEquals(mfp.getInt("print.ports"), ports.get(0).portNo);
        assertTrue(ports.get(0).isEnabled);

        // An unknown key gets -4 from the device; the ports list is reused here, and nothing about
        // its contents is checked afterwards.
        assertEquals(-4, GetRawPortInfoFunc.getRawPortInfo(IP, ability(), withKey("AK-bogus"), 0, 0, ports));
        // A null output list is refused with -1, whatever the key.
        assertEquals(-1, GetRawPortInfoFunc.getRawPortInfo(IP, ability(), withKey("AK-1"), 0, 0, null));
    }

    @Test
    public void tcpPortsOverOpenApi() {
        TcpInfo tcp = new TcpInfo();
        // One call fills both the plain and the SSL port of the TCP socket IF, each enabled, as
        // the server's tcp.port and tcp.sslPort settings give them.
        assertEquals(0, GetTcpInfoFunc.getTcpInfo2(IP, ability(), withKey(login()), 0, 0, tcp));
        assertTrue(tcp.nonSslEnable && tcp.sslEnable);
        assertEquals(mfp.getInt("tcp.port"), tcp.nonSslPort);
        assertEquals(mfp.getInt("tcp.sslPort"), tcp.sslPort);

        assertEquals(-4, GetTcpInfoFunc.getTcpInfo2(IP, ability(), withKey("AK-bogus"), 0, 0, new TcpInfo()));
        assertEquals(-1, GetTcpInfoFunc.getTcpInfo2(IP, ability(), null, 0, 0, tcp));
        // An empty OapAbility, holding nothing from the device, is refused with -1 just as a
        // missing operator is.
        assertEquals(-1, GetTcpInfoFunc.getTcpInfo2(IP, new OapAbility(), withKey("AK-1"), 0, 0, tcp));
    }

    @Test
    public void printJobListAndHistory() throws Exception {
        MfpInfo info = device(MfpInfo.AUTHENTICATION_USER);
        ArrayList<JobListItem> jobs = new ArrayList<>();
        // getJobList fills the list given to it and returns 0; this login uses alice's correct
        // password, which the last step of the test changes.
        assertEquals(0, JobListApi.getJobList(context(), info, 0, 0, jobs));
        assertEquals(3, jobs.size());
        assertEquals("102", jobs.get(1).jobId);
        assertEquals("Waiting", jobs.get(1).status);

        ArrayList<JobHistoryItem> history = new ArrayList<>();
        assertEquals(0, JobListApi.getJobHistory(context(), info, 0, 0, history));
        assertEquals(2, history.size());    // the print jobs only
        assertEquals("92", history.get(1).jobId);
        assertEquals(0, history.get(1).copyNumber);    // "3.0" is no whole number
        assertEquals(2, history.get(0).copyNumber);

        // The cast picks the list overload; a bare null would be ambiguous between it and the
        // callback overload. A null list gives -6.
        assertEquals(-6, JobListApi.getJobList(context(), info, 0, 0, (ArrayList<JobListItem>) null));
        CompletableFuture<ArrayList<JobListItem>> asyncJobs = new CompletableFuture<>();
        // The callback overloads return 0 and later pass the list to complete; get waits at most
        // 10 seconds, so a callback that never comes fails the test instead of hanging it.
        assertEquals(0, JobListApi.getJobList(context(), info, 0, 0, asyncJobs::complete));
        assertEquals(3, asyncJobs.get(10, TimeUnit.SECONDS).size());
        CompletableFuture<ArrayList<JobHistoryItem>> asyncHistory = new CompletableFuture<>();
        assertEquals(0, JobListApi.getJobHistory(context(), info, 0, 0, asyncHistory::complete));
        assertEquals(2, asyncHistory.get(10, TimeUnit.SECONDS).size());
        // oap.refused names the OpenAPI operation the server turns down, which makes getJobList
        // return -4; it is reset in finally because the server is shared.
        mfp.settings.setProperty("oap.refused", "AppReqGetJobList");
        try {
            assertEquals(-4, JobListApi.getJobList(context(), info, 0, 0, jobs));
        } finally {
            mfp.settings.setProperty("oap.refused", "");
        }
        info.pass = "wrong";
        // The wrong password is tried last, since info is not used after it; it gets -6, the same
        // code as a null list.
        assertEquals(-6, JobListApi.getJobList(context(), info, 0, 0, jobs));
    }
}
