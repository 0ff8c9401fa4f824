/*
 * Runs the remote-access sign-in dialog. It takes an email and password, validates them, reads the
 * controller's MAC address and signs in through SignIn. On success it assumes an authenticated
 * role through Cognito and asks BASClient to create remote client certificates, which are passed
 * to the caller's callback. Control runs from the login button in ViewHolder through login(), then
 * authenticatedListener, then roleAssumedListener. Email, password and MAC are kept in the
 * "TioAwsIotCertificate" shared preferences, and holder must be built in onCreateView before any
 * callback touches it.
 */
package com.cyverel.tiopro.remote.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.ResourceNotFoundException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.DefinitionFetcher;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Trackable;
import com.cyverel.metrics.userpropertyvalue.SignInMethod;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.remote.AwsIotGateway;
import com.cyverel.tiopro.remote.Cognito;
import com.cyverel.tiopro.remote.DroplitHelper;
import com.cyverel.tiopro.remote.model.MacAddress;
import com.cyverel.tiopro.remote.model.SizeLimitedString;
import com.cyverel.tiopro.remote.service.SignIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginDialogSignUpFragment extends DialogFragment {

    private static final Logger LOG = LoggerFactory.getLogger(LoginDialogSignUpFragment.class.getSimpleName());
    /**
     * One client per fragment serves the MAC lookup, remote access setup and certificate creation,
     * so they all act on the same BASClient instance.
     */
    private final BASClient cli = new BASClient();
    private final FragmentActivity ctx;
    private final SharedPreferences prefs;
    private final ToastHelper toast;
    private final DefinitionFetcher df;
    private final Metrics metrics;
    /**
     * Supplied by the caller and handed to createRemoteClientCertificates after the role is
     * assumed; this fragment never invokes it itself.
     */
    private final AwsIotGateway.CertificatesCreatedCallback onCertificatesCreated;

    /**
     * Last step of the chain. On success it records the remote sign-in method on the injected
     * Metrics, tracks the signup event through the Metrics singleton, then requests client
     * certificates. On failure it only shows an expired-role message.
     */
    private final SignIn.AwsRoleAssumedListener roleAssumedListener = new SignIn.AwsRoleAssumedListener() {

        public void onFail(Throwable e) {
            LOG.error("roleAssumedListener#onFail: {}", e.getMessage());

            toast.toastLong(R.string.remote_login_role_err_expired);
        }

        public void onSuccess(String authenticatedIdentityId) {
            LOG.debug("roleAssumedListener#onSuccess");

            toast.toastLong(R.string.remote_login_role_ok_signup_page);

            metrics.setSignInMethod(SignInMethod.remote);

            Metrics.getInstance().track(Trackable.remoteAccessSignup());

            toast.toastLong(R.string.remote_confirm_authorize_device);
            cli.createRemoteClientCertificates(onCertificatesCreated);

        }
    };
    /**
     * Null until onCreateView runs, so authenticatedListener.onFail assumes the view was created
     * before a login could start.
     */
    private ViewHolder holder;
    /**
     * Receives the SignIn result. onFail re-enables the buttons that the login click disabled,
     * because otherwise the dialog stays locked; onSuccess moves on to role assumption.
     */
    private final SignIn.AwsAuthenticatedListener authenticatedListener = new SignIn.AwsAuthenticatedListener() {

        public void onFail(Throwable e) {
            LOG.error("authenticatedListener#onFail: {}", e.getMessage());

            holder.toggleButtons(true);

            // Missing resource, unknown user and unconfirmed user all show the same no-such-user
            // message, filled with the email currently typed in the field.
            if ((e instanceof ResourceNotFoundException) || (e instanceof UserNotFoundException) || (e instanceof UserNotConfirmedException)) {
                toast.toastLong(String.format(getString(R.string.remote_login_err_no_such_user), holder.getEmail().value));
            } else if (e instanceof NotAuthorizedException) {
                toast.toastLong(R.string.remote_login_err_password);
            } else {
                toast.toastLong(R.string.remote_login_err);
            }
        }

        public void onSuccess(CognitoUserSession session, String authenticatedIdentityId) {
            // Role assumption starts before the dialog closes; its listener uses the fragment's
            // toast and metrics fields rather than any view, so it still works after dismissal.
            Cognito.assumeAuthenticatedRole(session, authenticatedIdentityId, roleAssumedListener);
            if (LoginDialogSignUpFragment.this.getDialog() != null) {
                LoginDialogSignUpFragment.this.getDialog().dismiss();
            }
        }
    };

    /**
     * The framework recreates fragments through this constructor. The activity and its callbacks
     * aren't kept, so the restored dialog closes in onCreate.
     */
    public LoginDialogSignUpFragment() {
        this.ctx = null;
        this.toast = null;
        this.onCertificatesCreated = null;
        this.prefs = null;
        this.df = null;
        this.metrics = null;
    }

    public LoginDialogSignUpFragment(FragmentActivity ctx, DefinitionFetcher df, Metrics metrics, AwsIotGateway.CertificatesCreatedCallback onCertificatesCreated) {
        this.ctx = ctx;
        this.toast = new ToastHelper(ctx);
        this.onCertificatesCreated = onCertificatesCreated;
        // Every stored value (email, password, MAC) goes to this private preferences file.
        this.prefs = ctx.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
        this.df = df;
        this.metrics = metrics;
    }

    private void clearPassword() {
        // Removes only the password; the saved email remains for the next prefill.
        prefs.edit().remove("tio.remote.pass").apply();
    }

    private String loadEmail() {
        return prefs.getString("tio.remote.email", "");
    }

    /**
     * Fetches the MC's MAC address and caches it in the preferences when valid.
     */
    private MacAddress loadMacAddress() {
        final MacAddress mac = cli.getMcMacAddress();

        // Compared by identity with the Nil sentinel. On failure nothing is written, so any MAC
        // cached earlier stays in the preferences.
        if (mac != MacAddress.Nil) {
            prefs.edit().putString("tio.mc.mac", mac.hexString).apply();
        } else {
            LOG.error("loadMacAddress: failed");
        }

        return mac;
    }

    private String loadPassword() {
        return prefs.getString("tio.remote.pass", "");
    }

    private String loadUsername() {
        return prefs.getString("tio.remote.user", "");
    }

    /**
     * A fresh SignIn bound to the listener first signs out any existing session, so the new
     * credentials are not mixed with an old one. The result arrives asynchronously through the
     * listener.
     */
    private void login(String username, String password, SignIn.AwsAuthenticatedListener listener) {
        final SignIn signIn = new SignIn(listener);

        signIn.signOut();
        signIn.signIn(username, password);
    }

    private void saveEmail(SizeLimitedString email) {
        prefs.edit().putString("tio.remote.email", email.value).apply();
    }

    private void savePassword(SizeLimitedString password) {
        prefs.edit().putString("tio.remote.pass", password.value).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ctx == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Android requires window features to be requested before content is set, so this line
        // must stay ahead of setContentView.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setContentView(R.layout.dialog_remote_access_login);
        this.getDialog().setCanceledOnTouchOutside(false);

        // Built after setContentView so that findViewById on the dialog can resolve the layout's
        // widgets.
        holder = new ViewHolder(this.getDialog());
        holder.init(loadPassword(), loadEmail());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds the dialog's widgets and their click handlers, and turns their text into
     * SizeLimitedString values for validation.
     */
    class ViewHolder {
        EditText passwordInput;
        EditText usernameInput;
        Button forgotPasswordButton;
        Button loginButton;
        Button helpButton;
        Switch rememberToggle;
        /**
         * Switching off deletes the stored password at once; switching on stores nothing until the
         * next successful validation in the login click.
         */
        private final CompoundButton.OnCheckedChangeListener rememberToggle_onCheckedChange = (buttonView, checked) -> {
            if (!checked) {
                clearPassword();
            }
        };
        /**
         * Needs a valid email first, then saves it before opening the forgot-password dialog on
         * the activity's fragment manager with tag "FORGOT_PASSWORD".
         */
        private final View.OnClickListener forgotPasswordButton_onClick = v -> {
            final SizeLimitedString email = getEmail();
            if (!validateUser(email)) {
                return;
            }

            saveEmail(email);
            new ForgotPasswordDialogFragment(ctx).show(ctx.getSupportFragmentManager(), "FORGOT_PASSWORD");
        };
        /**
         * The email is saved before the password is checked, so a valid email persists even when
         * the password is rejected. Each failed check returns after its own toast, and buttons
         * stay enabled. Remote access is initialised with the MAC before sign-in starts.
         */
        private final View.OnClickListener loginButton_onClick = v -> {
            final SizeLimitedString email = getEmail();
            if (!validateUser(email)) {
                return;
            }
            saveEmail(email);
            // Gets the raw field text, not the validated SizeLimitedString value.
            DroplitHelper.setUserName(getContext(),usernameInput.getText().toString());
            final SizeLimitedString pass = getPass();
            if (!validatePassword(pass)) {
                return;
            }
            if (isRememberChecked()) {
                savePassword(pass);
            }
            final MacAddress mac = loadMacAddress();
            if (!validateMac(mac)) {
                return;
            }

            cli.remoteAccessInit(ctx.getApplicationContext(), mac);
            login(email.value, pass.value, authenticatedListener);
            // Buttons are disabled after the login request is issued; only
            // authenticatedListener.onFail re-enables them, because success dismisses the dialog.
            toggleButtons(false);

            toast.toast(R.string.remote_logging_in);
        };
        private final View.OnClickListener helpButton_onClick = v -> {
            final String supportPhoneNumber = getString(R.string.support_phone_number);
            // Posts the help dialog to the UI thread, with the support phone number formatted into
            // the body text.
            LoginDialogSignUpFragment.this.getActivity().runOnUiThread(() -> new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.startup_help_dialog_title)
                    .setMessage(String.format(getString(R.string.startup_help_dialog_body), supportPhoneNumber))
                    .setPositiveButton(R.string.dismiss, (dialog, which) -> { })
                    .show());
        };
        public ViewHolder(Dialog dlg) {
            passwordInput = (EditText) dlg.findViewById(R.id.password_txt);
            usernameInput = (EditText) dlg.findViewById(R.id.username_txt);
            forgotPasswordButton = (Button) dlg.findViewById(R.id.forgot_password_btn);
            forgotPasswordButton.setOnClickListener(forgotPasswordButton_onClick);
            loginButton = (Button) dlg.findViewById(R.id.login_btn);
            loginButton.setOnClickListener(loginButton_onClick);
            helpButton = (Button) dlg.findViewById(R.id.startup_help_button);
            helpButton.setOnClickListener(helpButton_onClick);
            rememberToggle = (Switch) dlg.findViewById(R.id.remember_toggle);
            // Set before the listener is attached, so this initial change cannot trigger
            // clearPassword.
            rememberToggle.setChecked(true); // turn on remember always
            rememberToggle.setOnCheckedChangeListener(rememberToggle_onCheckedChange);
        }

        private SizeLimitedString getEmail() {
            String username = usernameInput.getText().toString();
            Log.w("The Email Is ","-------------------------------------"+SizeLimitedString.createUsername(username));
            // createUsername returns SizeLimitedString.NIL for text it rejects, which validateUser
            // detects by identity.
            return SizeLimitedString.createUsername(username);
        }

        private SizeLimitedString getPass() {
            return SizeLimitedString.createPassword(passwordInput.getText().toString());
        }

        private boolean validateMac(MacAddress mac) {
            final boolean ok = mac != MacAddress.Nil;

            if (!ok) {
                // On failure the message shows the display form of the Nil address itself.
                toast.toastLong(String.format(getString(R.string.mac_address_invalid), mac.toDisplayString()));
            }

            return ok;
        }

        private boolean validatePassword(SizeLimitedString password) {
            // Identity check against the NIL sentinel that createPassword returns for rejected
            // input.
            final boolean ok = (password != SizeLimitedString.NIL);

            if (!ok) {
                toast.toast(R.string.password_invalid);
            }

            return ok;
        }

        private boolean validateUser(SizeLimitedString user) {
            final boolean ok = (user != SizeLimitedString.NIL);

            if (!ok) {
                toast.toast(R.string.username_invalid);
            }

            return ok;
        }

        public void init(String pass, String email) {
            // Both values must be present to prefill. For example, with an email stored but the
            // password cleared by the switch, neither field is filled.
            final boolean ok = !pass.isEmpty() && !email.isEmpty();

            if (!ok) {
                return;
            }
            usernameInput.setText(email);
            passwordInput.setText(pass);
            rememberToggle.setChecked(true);
        }

        boolean isRememberChecked() {
            return rememberToggle.isChecked();
        }

        /**
         * Leaves the help button enabled during sign-in.
         */
        public void toggleButtons(boolean enabled) {
            forgotPasswordButton.setEnabled(enabled);
            loginButton.setEnabled(enabled);
        }
    }
}
