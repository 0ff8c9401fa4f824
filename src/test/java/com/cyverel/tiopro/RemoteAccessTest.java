/*
 * Runs the app's remote access flows under Robolectric against CognitoStandIn, IotStandIn,
 * RelayStandIn and DroplitStandIn. setUp writes their endpoints into the Connection Settings
 * preferences, so the app's sign-in, certificate, MQTT and Droplit calls go to them. The relay is
 * built with the Home controller's port, so remote traffic ends at the same controller the
 * assertions read. The tests cover setup from the settings with a new or an existing account,
 * teardown, sign-in at the splash, password reset and refused input. tearDown cancels the app's
 * RemoteMessageGateway through reflection before it stops each service.
 */
package com.cyverel.tiopro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.tiopro.remote.RemoteMessageGateway;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.CognitoStandIn;
import standin.DroplitStandIn;
import standin.IotStandIn;
import standin.RelayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26, remote access, against the sign-in, certificate, relay and Droplit stand-ins. The relay is reached by its
 * host name (stubs/relay-hosts, surefire's argLine) over TLS that the JVM's trust store, IotStandIn's CA, accepts;
 * Conscrypt is off so the SDK's TLS runs on that JVM provider.
 */
@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteAccessTest {
    /**
     * The same account is used by every test. The sign-in tests register it first with addUser,
     * while the setup tests create it through the sign-up form.
     */
    private static final String EMAIL = "owner@maple.example";
    private static final String PASSWORD = "maple-remote-1";

    private Home home;
    /**
     * cognito and droplit are built with the test instance. iot and relay are built in setUp,
     * because the relay needs iot and the port of the controller that Home.start has just made.
     */
    private final CognitoStandIn cognito = new CognitoStandIn();
    private IotStandIn iot;
    private RelayStandIn relay;
    private final DroplitStandIn droplit = new DroplitStandIn();
    private SharedPreferences remotePrefs;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
        cognito.start(0);
        iot = new IotStandIn();
        iot.start(0);
        relay = new RelayStandIn(iot, "127.0.0.1", home.controller.getPort());
        relay.start();
        droplit.start(0);
        // System properties hold for the whole JVM, so each setUp points them at its own new trust
        // file. The file is only deleted when the JVM exits, not in tearDown.
        File trust = File.createTempFile("relay-trust", ".p12");
        trust.deleteOnExit();
        iot.writeTrustStore(trust, "changeit");
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so all six endpoints are stored by the time setUp returns
        // and the first activity is built.
        app.getSharedPreferences("Connection Settings", Context.MODE_PRIVATE).edit()
                .putString("tio.remote.userpool.endpoint", cognito.endpoint())
                .putString("tio.remote.identity.endpoint", cognito.endpoint())
                .putString("tio.remote.userpool.id", cognito.userPoolId())
                .putString("tio.remote.iot.endpoint", iot.endpoint())
                .putString("tio.remote.mqtt.endpoint", RelayStandIn.ENDPOINT)
                .putString("tio.remote.droplit.url", droplit.baseUrl())
                .commit();
        // The assertions read the certificate ARNs and the account from this preferences file, and
        // awayFromHome writes into it.
        remotePrefs = app.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        // the relay's MQTT client ends with the app's process too
        Field client = BASClient.class.getDeclaredField("bas");
        client.setAccessible(true);
        Object manager = client.get(null);
        if (manager != null) {
            Field remote = manager.getClass().getDeclaredField("remote");
            remote.setAccessible(true);
            ((RemoteMessageGateway) remote.get(manager)).cancel();
        }
        home.stop();
        relay.stop();
        iot.stop();
        cognito.stop();
        droplit.stop();
    }

    /**
     * System settings, remote access setup: sign up, the mailed code, confirm; the app signs in, has the device's and
     * the controller's certificates made and hands the controller its own. Then tearing it down removes the user's
     * Droplit environments, wipes the controller's certificate and brings the setup button back.
     */
    @Test
    public void setUpAndTearDownRemoteAccess() throws Exception {
        MainActivity main = openRemoteAccessSetup();
        // dialog idles the main looper first, so the REMOTE_SIGNUP fragment added by the setup
        // button's click is attached and its dialog is built.
        Dialog signup = dialog(main, "REMOTE_SIGNUP");
        ((EditText) signup.findViewById(R.id.email_txt)).setText(EMAIL);
        ((EditText) signup.findViewById(R.id.password_txt)).setText(PASSWORD);
        ((EditText) signup.findViewById(R.id.confirm_password_txt)).setText(PASSWORD);
        signup.findViewById(R.id.signup_btn).performClick();
        // CONFIRM_SIGNUP is a separate fragment that only appears after the sign-up call returns.
        // That is why this step waits, where the sign-up dialog above only needed an idle.
        Home.waitFor("the confirmation step", 20000, () -> main.getSupportFragmentManager().findFragmentByTag("CONFIRM_SIGNUP") != null);
        Dialog confirm = dialog(main, "CONFIRM_SIGNUP");
        ((EditText) confirm.findViewById(R.id.code_txt)).setText(cognito.lastCode(EMAIL));
        confirm.findViewById(R.id.confirm_btn).performClick();

        // The teardown button becoming visible marks the end of setup. The checks that follow
        // confirm each effect on its own.
        Home.waitFor("the teardown button", 60000, () -> CameraTest.visible(main.findViewById(R.id.remote_access_teardown_btn)));
        assertTrue(cognito.isConfirmed(EMAIL));
        // Exactly two certificates are expected: one for the device and one for the controller.
        assertEquals(2, iot.certificateIds().size());
        Home.waitFor("the controller's certificate at the controller", 10000, () -> home.controller.isRemoteEnabled());
        // remoteCertificate(3) at the controller must match the mc certificate ARN the app saved,
        // and remoteCertificate(1) must hold PEM text. Together they show the controller received
        // both.
        assertEquals(remotePrefs.getString("tio.aws.iot.mc.certificateArn", ""), home.controller.remoteCertificate(3));
        assertTrue(home.controller.remoteCertificate(1).contains("BEGIN CERTIFICATE"));
        String deviceArn = remotePrefs.getString("tio.aws.iot.certificateArn", "");
        // The id is the text after the ARN's last '/'; an ARN ending in "cert/abc" gives "abc",
        // which must be among iot's ids. The ARN itself is the message shown if the check fails.
        assertTrue(deviceArn, iot.certificateIds().contains(deviceArn.substring(deviceArn.lastIndexOf('/') + 1)));

        // tear down
        droplit.addEnvironment(EMAIL, "env-1", "Maple House");
        // The setup's notices are dismissed first. Otherwise getLatestDialog after the click could
        // return one of them instead of the confirmation AlertDialog.
        closeDialogs();
        main.findViewById(R.id.remote_access_teardown_btn).performClick();
        // Idling runs the work posted by the click, so the confirmation dialog exists before its
        // positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Home.waitFor("the setup button again", 10000, () -> CameraTest.visible(main.findViewById(R.id.remote_access_setup_btn)));
        Home.waitFor("the Droplit environment removed", 10000, () -> droplit.environmentsOf(EMAIL).isEmpty());
        // An empty remoteCertificate(3) shows the controller wiped its certificate. The assert
        // after it checks that the app also dropped its saved device ARN.
        Home.waitFor("the certificate wiped at the controller", 10000, () -> home.controller.remoteCertificate(3).isEmpty());
        assertFalse(remotePrefs.contains("tio.aws.iot.certificateArn"));
    }

    /** Setup with an account made earlier: from the sign-up form to its sign-in, which has the certificates made. */
    @Test
    public void setUpWithAnExistingAccount() throws Exception {
        // The account exists before the app starts, so this test leaves the sign-up form through
        // its sign-in link instead of signing up.
        cognito.addUser(EMAIL, EMAIL, PASSWORD);
        MainActivity main = openRemoteAccessSetup();
        dialog(main, "REMOTE_SIGNUP").findViewById(R.id.login_from_signup).performClick();

        Dialog login = dialog(main, "REMOTE_LOGIN");
        ((EditText) login.findViewById(R.id.username_txt)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_txt)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Sign-in alone must lead to the same end as a sign-up: the teardown button, two
        // certificates, and the ARN at the controller.
        Home.waitFor("the teardown button", 60000, () -> CameraTest.visible(main.findViewById(R.id.remote_access_teardown_btn)));
        assertEquals(2, iot.certificateIds().size());
        Home.waitFor("the controller's certificate at the controller", 10000, () -> home.controller.isRemoteEnabled());
        assertEquals(remotePrefs.getString("tio.aws.iot.mc.certificateArn", ""), home.controller.remoteCertificate(3));
    }

    /**
     * The controller isn't on the local network: the splash asks for the remote access sign-in, and the house is
     * loaded through the relay to the main screen.
     */
    @Test
    public void signInAtStartLoadsTheHouseThroughTheRelay() throws Exception {
        cognito.addUser(EMAIL, EMAIL, PASSWORD);
        // awayFromHome seeds the saved certificate, account and MAC and clears the controller's
        // address. That leaves the splash with the remote sign-in as its only route.
        awayFromHome();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // awaitDialog waits for the fragment rather than idling once, because the splash decides
        // to ask for the sign-in only after its own start-up work.
        Dialog login = awaitDialog(splash.get(), "REMOTE_LOGIN");
        ((EditText) login.findViewById(R.id.username_txt)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_txt)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();

        Intent[] next = new Intent[1];
        // This is the longest wait in the file, because loading the house here runs through the
        // relay to the controller.
        Home.waitFor("the main screen through the relay", 90000, () -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        // The captured intent is used to start MainActivity just as the splash would. The screen's
        // text must then include a room from the controller's house.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        String text = Home.textOf(main.getWindow().getDecorView());
        assertTrue(text, text.contains("Living Room"));
        assertTrue(new BASClient().isRemoteMode());
    }

    /** Sign-in at start, forgot password: the mailed code and a new password, which then signs in. */
    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        cognito.addUser(EMAIL, EMAIL, PASSWORD);
        awayFromHome();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The activity is held once because both the login dialog and the forgot password dialog
        // are looked up in its fragment manager.
        FragmentActivity activity = splash.get();
        Dialog login = awaitDialog(activity, "REMOTE_LOGIN");
        ((EditText) login.findViewById(R.id.username_txt)).setText(EMAIL);
        login.findViewById(R.id.forgot_password_btn).performClick();
        Dialog forgot = dialog(activity, "FORGOT_PASSWORD");
        forgot.findViewById(R.id.reset_btn).performClick();
        // Waiting for this toast makes sure the reset code was requested before lastCode is read
        // for it.
        Home.waitFor("the code sent notice", 20000, () -> "A code is on its way to your e-mail".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forgot.findViewById(R.id.code_txt)).setText(cognito.lastCode(EMAIL));
        ((EditText) forgot.findViewById(R.id.new_password_txt)).setText("maple-remote-2");
        forgot.findViewById(R.id.submit_btn).performClick();
        // The forgot password dialog closing marks a successful reset. The login dialog from the
        // start is then reused with the new password, and its closing proves the sign-in worked.
        Home.waitFor("the forgot password dialog to close", 20000, () -> !forgot.isShowing());

        ((EditText) login.findViewById(R.id.password_txt)).setText("maple-remote-2");
        login.findViewById(R.id.login_btn).performClick();
        Home.waitFor("the sign-in with the new password", 20000, () -> !login.isShowing());
    }

    /** Sign-in at start: a wrong password and an unknown account are refused with their own notices, the form stays. */
    @Test
    public void signInRefusesWrongPasswordAndUnknownUser() throws Exception {
        cognito.addUser(EMAIL, EMAIL, PASSWORD);
        awayFromHome();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog login = awaitDialog(splash.get(), "REMOTE_LOGIN");
        // The button is kept so it can be checked after each refusal: it must be enabled again,
        // ready for another try.
        View loginButton = login.findViewById(R.id.login_btn);

        ((EditText) login.findViewById(R.id.username_txt)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password_txt)).setText("not-the-password");
        loginButton.performClick();
        Home.waitFor("the wrong password notice", 20000, () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing() && loginButton.isEnabled());

        ((EditText) login.findViewById(R.id.username_txt)).setText("nobody@maple.example");
        loginButton.performClick();
        Home.waitFor("the unknown account notice", 20000,
                () -> "There is no account for nobody@maple.example".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing() && loginButton.isEnabled());
        // Neither refusal may leave the client in remote mode.
        assertFalse(new BASClient().isRemoteMode());
    }

    /** Setup: passwords that differ or that the service finds too weak, and a wrong code, create nothing. */
    @Test
    public void setupRefusesBadPasswordsAndWrongCode() throws Exception {
        MainActivity main = openRemoteAccessSetup();
        Dialog signup = dialog(main, "REMOTE_SIGNUP");
        ((EditText) signup.findViewById(R.id.email_txt)).setText(EMAIL);
        ((EditText) signup.findViewById(R.id.password_txt)).setText(PASSWORD);
        ((EditText) signup.findViewById(R.id.confirm_password_txt)).setText(PASSWORD + "x");
        signup.findViewById(R.id.signup_btn).performClick();
        // The test expects the mismatch toast after a single idle with no wait, so the check has
        // to happen before any network call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Password do not match..", ShadowToast.getTextOfLatestToast());

        ((EditText) signup.findViewById(R.id.password_txt)).setText("short1");
        ((EditText) signup.findViewById(R.id.confirm_password_txt)).setText("short1");
        signup.findViewById(R.id.signup_btn).performClick();
        Home.waitFor("the weak password notice", 20000, () -> "The password is too weak".equals(ShadowToast.getTextOfLatestToast()));
        // No code for the address means the weak password was refused before an account was
        // created.
        assertNull(cognito.lastCode(EMAIL));
        assertTrue(signup.findViewById(R.id.signup_btn).isEnabled());

        ((EditText) signup.findViewById(R.id.password_txt)).setText(PASSWORD);
        ((EditText) signup.findViewById(R.id.confirm_password_txt)).setText(PASSWORD);
        signup.findViewById(R.id.signup_btn).performClick();
        Home.waitFor("the confirmation step", 20000, () -> main.getSupportFragmentManager().findFragmentByTag("CONFIRM_SIGNUP") != null);
        Dialog confirm = dialog(main, "CONFIRM_SIGNUP");
        String code = cognito.lastCode(EMAIL);
        ((EditText) confirm.findViewById(R.id.code_txt)).setText(code.equals("000000") ? "000001" : "000000");
        confirm.findViewById(R.id.confirm_btn).performClick();
        Home.waitFor("the invalid code notice", 20000, () -> "That code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        // The code is refused only once the confirm button is enabled again. Only then is it
        // certain that nothing was confirmed and no certificate was made.
        Home.waitFor("the confirm button back", 5000, () -> confirm.findViewById(R.id.confirm_btn).isEnabled());
        assertFalse(cognito.isConfirmed(EMAIL));
        assertTrue(iot.certificateIds().isEmpty());
    }

    /** The app's start, settings button, remote access setup. */
    private static MainActivity openRemoteAccessSetup() throws InterruptedException {
        // startFromSplash passes through the splash to a running MainActivity. The settings screen
        // is then opened from its nav button.
        MainActivity main = Home.startFromSplash(MainActivity.class);
        main.findViewById(R.id.system_nav_settings_button).performClick();
        Home.waitFor("the remote access setup button", 10000, () -> CameraTest.visible(main.findViewById(R.id.remote_access_setup_btn)));
        main.findViewById(R.id.remote_access_setup_btn).performClick();
        return main;
    }

    /**
     * As remote access setup leaves the phone: the device certificate in the app's key store, the account and the
     * controller's MAC address saved; and the controller no longer at its saved address.
     */
    private void awayFromHome() throws Exception {
        // A POST of setAsActive to the keys-and-certificate path of the iot endpoint returns a
        // certificate ARN, its PEM and a private key, which are what the app's setup would keep.
        HttpURLConnection c = (HttpURLConnection) new URL(iot.endpoint() + "/keys-and-certificate").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{\"setAsActive\":true}".getBytes(StandardCharsets.UTF_8));
        JsonObject cert;
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            cert = JsonParser.parseReader(in).getAsJsonObject();
        }
        Context app = RuntimeEnvironment.getApplication();
        String arn = cert.get("certificateArn").getAsString();
        // The key store entry is named by the ARN's id after its last '/'. It is stored as
        // tio_iot_keystore in the app's files directory with the SDK's internal key store
        // password.
        AWSIotKeystoreHelper.saveCertificateAndPrivateKey(arn.substring(arn.lastIndexOf('/') + 1),
                cert.get("certificatePem").getAsString(), cert.getAsJsonObject("keyPair").get("PrivateKey").getAsString(),
                app.getFilesDir().getPath(), "tio_iot_keystore", AWSIotKeystoreHelper.AWS_IOT_INTERNAL_KEYSTORE_PASSWORD);
        remotePrefs.edit()
                .putString("tio.aws.iot.certificateArn", arn)
                .putString("tio.remote.email", EMAIL)
                .putString("tio.mc.mac", "0050c2a1b2c3")
                .commit();
        // Clearing tio.mc.ip takes away the saved local address of the controller.
        app.getSharedPreferences("Connection Settings", Context.MODE_PRIVATE).edit().putString("tio.mc.ip", "").commit();
    }

    private static Dialog dialog(FragmentActivity activity, String tag) {
        // Idling first runs pending fragment transactions, so a fragment added just before can be
        // found and its dialog exists. If the tag is absent, getDialog is called on null and
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static Dialog awaitDialog(FragmentActivity activity, String tag) throws InterruptedException {
        // Waits only for the fragment to be added; dialog then idles once more so that the
        // fragment's dialog is built.
        Home.waitFor(tag, 30000, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return dialog(activity, tag);
    }

    /** Closes the setup's closing notices (authorisation instructions, then the voice assistant one). */
    private static void closeDialogs() {
        // Makes at most five passes. Each dismisses the latest dialog that is still showing and
        // idles, so the next notice can appear. The loop stops early once no dialog shows.
        for (int i = 0; i < 5 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
