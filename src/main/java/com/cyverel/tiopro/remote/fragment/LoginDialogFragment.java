/*
 * Signs the user in for remote access through Cognito in two stages, then switches the `BASClient`
 * into remote mode. A login click validates the email and saves it, validates the password and may
 * save it, and loads and validates the MAC address from preferences. It then calls
 * `cli.remoteAccessInit` and starts the sign-in. When the sign-in succeeds,
 * `authenticatedListener` asks `Cognito` to assume the authenticated role and closes the dialog;
 * `roleAssumedListener` then records metrics, starts the load timer and enables remote mode. The
 * forgot-password button saves the email first, because `ForgotPasswordDialogFragment` reads it
 * back from the same preferences key.
 */
package com.cyverel.tiopro.remote.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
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
import com.cyverel.metrics.userpropertyvalue.SignInMethod;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.remote.Cognito;
import com.cyverel.tiopro.remote.DroplitHelper;
import com.cyverel.tiopro.remote.model.MacAddress;
import com.cyverel.tiopro.remote.model.SizeLimitedString;
import com.cyverel.tiopro.remote.service.SignIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides a form to enter the remote access username/password and initiate signing the user in
 */
public class LoginDialogFragment extends DialogFragment {
    private static final Logger LOG = LoggerFactory.getLogger(LoginDialogFragment.class.getSimpleName());
    /**
     * One client per fragment; `remoteAccessInit` in the login click and `setRemoteMode` in
     * `roleAssumedListener` act on this same instance.
     */
    private final BASClient cli = new BASClient();
    private final FragmentActivity ctx;
    private final DefinitionFetcher definitionFetcher;
    private final Metrics metrics;
    private final SharedPreferences prefs;
    private final ToastHelper toast;
    private ViewHolder holder;
    /**
     * First stage: the result of `SignIn.signIn`. Failures re-enable the buttons that the login
     * click disabled.
     */
    private final SignIn.AwsAuthenticatedListener authenticatedListener = new SignIn.AwsAuthenticatedListener() {
        @Override
        public void onFail(Throwable ex) {
            LOG.error("authenticatedListener#onFail: {}", ex.getMessage());
            holder.toggleButtons(true);

            if (ex instanceof ResourceNotFoundException || ex instanceof UserNotFoundException || ex instanceof UserNotConfirmedException) {
                // Re-reads the username field at failure time, so the message shows whatever text
                // the field holds now.
                String msg = String.format(getString(R.string.remote_login_err_no_such_user), holder.getEmail().value);
                toast.toastLong(msg);
            }
            else if (ex instanceof NotAuthorizedException)
                toast.toastLong(R.string.remote_login_err_password);
            else
                toast.toastLong(R.string.remote_login_err);
        }

        @Override
        public void onSuccess(CognitoUserSession session, String authenticatedIdentityId) {
            // The dialog is dismissed right after role assumption starts. Later results from
            // `roleAssumedListener` reach the user only as toasts and never touch `holder`.
            Cognito.assumeAuthenticatedRole(session, authenticatedIdentityId, roleAssumedListener);

            if (getDialog() != null)
                getDialog().dismiss();
        }
    };
    /**
     * Second stage, started from `authenticatedListener.onSuccess`. It does not use the holder, so
     * it still works after the dialog is dismissed.
     */
    private final SignIn.AwsRoleAssumedListener roleAssumedListener = new SignIn.AwsRoleAssumedListener() {
        @Override
        public void onFail(Throwable t) {
            LOG.error("roleAssumedListener#onFail: {}", t.getMessage());
            toast.toastLong(R.string.remote_login_role_err_expired);
        }

        @Override
        public void onSuccess(String authenticatedIdentityId) {
            LOG.debug("roleAssumedListener#onSuccess");
            toast.toastLong(R.string.remote_login_role_ok);

            // Metrics, the load timer and remote mode are set only after the role is assumed, not
            // on sign-in success alone.
            metrics.setSignInMethod(SignInMethod.remote);
            definitionFetcher.beginOverallLoadTimer();

            cli.setRemoteMode(true, authenticatedIdentityId);
        }
    };

    /**
     * The framework recreates fragments through this constructor. The activity and its callbacks
     * aren't kept, so the restored dialog closes in onCreate.
     */
    public LoginDialogFragment() {
        this.ctx = null;
        this.toast = null;
        this.prefs = null;
        this.definitionFetcher = null;
        this.metrics = null;
    }

    /**
     * The only constructor that provides the activity, collaborators and preferences used by the
     * listeners and buttons.
     */
    public LoginDialogFragment(@NonNull FragmentActivity ctx, @NonNull DefinitionFetcher definitionFetcher, @NonNull Metrics metrics) {
        this.ctx = ctx;
        toast = new ToastHelper(ctx);
        prefs = ctx.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
        this.definitionFetcher = definitionFetcher;
        this.metrics = metrics;
    }

    /**
     * Called when the remember switch is turned off. The email stays stored.
     */
    private void clearPassword() {
        prefs.edit().remove("tio.remote.pass").apply();
    }

    private String loadEmail() {
        return prefs.getString("tio.remote.email", "");
    }

    /**
     * An empty stored value returns the `Nil` sentinel without calling `MacAddress.create`. Any
     * other value goes through `create`, and `validateMac` checks the result either way.
     */
    private MacAddress loadMacAddress() {
        final String addr = prefs.getString("tio.mc.mac", "");

        if (addr.isEmpty())
            return MacAddress.Nil;
        else
            return MacAddress.create(addr);
    }

    /**
     * Returns "" when nothing was saved. `holder.init` then leaves both fields blank.
     */
    private String loadPassword() {
        return prefs.getString("tio.remote.pass", "");
    }

    /**
     * Each login uses a new `SignIn` and signs out before signing in, so no earlier session is
     * reused.
     */
    private void login(String email, String password, SignIn.AwsAuthenticatedListener authenticatedListener) {
        SignIn signIn = new SignIn(authenticatedListener);
        signIn.signOut();
        signIn.signIn(email, password);
    }

    /**
     * Stores the validated value from `createPassword`, not the raw field text.
     */
    private void savePassword(SizeLimitedString value) {
        prefs.edit().putString("tio.remote.pass", value.value).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ctx == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setContentView(R.layout.dialog_remote_access_login);
        getDialog().setCanceledOnTouchOutside(false);

        holder = new ViewHolder(getDialog());
        // Fills the fields only when both a password and an email are stored.
        holder.init(loadPassword(), loadEmail());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    class ViewHolder {
        Button forgotPasswordButton, loginButton, helpButton;
        EditText passwordInput, usernameInput;
        Switch rememberToggle;

        public ViewHolder(Dialog dialog) {
            passwordInput = dialog.findViewById(R.id.password_txt);
            usernameInput = dialog.findViewById(R.id.username_txt);

            forgotPasswordButton = dialog.findViewById(R.id.forgot_password_btn);
            forgotPasswordButton.setOnClickListener(forgotPasswordButton_onClick);

            loginButton = dialog.findViewById(R.id.login_btn);
            loginButton.setOnClickListener(loginButton_onClick);

            helpButton = dialog.findViewById(R.id.startup_help_button);
            helpButton.setOnClickListener(helpButton_onClick);

            rememberToggle = dialog.findViewById(R.id.remember_toggle);
            // On by default, so a password is saved on each login click unless the user turns the
            // switch off first.
            rememberToggle.setChecked(true);
            rememberToggle.setOnCheckedChangeListener(rememberToggle_onCheckedChange);
        }

        private SizeLimitedString getEmail() {
            return SizeLimitedString.createUsername(usernameInput.getText().toString());
        }

        private SizeLimitedString getPass() {
            return SizeLimitedString.createPassword(passwordInput.getText().toString());
        }

        boolean isRememberChecked() {
            return rememberToggle.isChecked();
        }

        /**
         * The email must be saved before the dialog opens, because
         * `ForgotPasswordDialogFragment.loadEmail` reads it from preferences rather than receiving
         * it.
         */
        private final View.OnClickListener forgotPasswordButton_onClick = v -> {
            SizeLimitedString email = getEmail();
            if (!validateUser(email))
                return;

            // save username
            saveEmail(email);

            ForgotPasswordDialogFragment forgotPasswordDialogFragment = new ForgotPasswordDialogFragment(ctx);
            forgotPasswordDialogFragment.show(ctx.getSupportFragmentManager(), "FORGOT_PASSWORD");
        };

        private final View.OnClickListener helpButton_onClick = v -> {
            final String supportPhoneNumber = getString(R.string.support_phone_number);
            // The alert is built inside `runOnUiThread` with the support number read beforehand.
            getActivity().runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.startup_help_dialog_title)
                        .setMessage(String.format(getString(R.string.startup_help_dialog_body), supportPhoneNumber))
                        .setPositiveButton(R.string.dismiss, (dialog, id) -> {}).show();
            });
        };

        /**
         * The email is saved and the raw username text is passed to `DroplitHelper` before the
         * password is checked. An invalid password therefore still leaves the username stored.
         */
        private final View.OnClickListener loginButton_onClick = v -> {
            SizeLimitedString email = getEmail();
            if (!validateUser(email))
                return;

            // save username
            saveEmail(email);

            // load username into droplit
            DroplitHelper.setUserName(getContext(), usernameInput.getText().toString());

            SizeLimitedString password = getPass();
            if (!validatePassword(password))
                return;

            // The password is saved before the MAC check and before the sign-in result is known.
            if (isRememberChecked())
                savePassword(password);

            MacAddress mc = loadMacAddress();
            if (!validateMac(mc))
                return;

            // Remote access is set up on `cli` with the stored MAC before sign-in starts.
            cli.remoteAccessInit(ctx.getApplicationContext(), mc);

            login(email.value, password.value, authenticatedListener);

            // Only the forgot-password and login buttons are disabled. They are re-enabled only by
            // `authenticatedListener.onFail`.
            toggleButtons(false);

            toast.toast(R.string.remote_logging_in);
        };

        /**
         * Turning the switch back on does not restore a cleared password; it is saved again only
         * on the next login click.
         */
        private final CompoundButton.OnCheckedChangeListener rememberToggle_onCheckedChange = (b, checked) -> {
            if (!checked)
                clearPassword();
        };

        private void saveEmail(SizeLimitedString email) {
            prefs.edit().putString("tio.remote.email", email.value).apply();
        }

        private boolean validateMac(MacAddress mc) {
            boolean isValid = mc != MacAddress.Nil;
            if (!isValid) {
                // At this point `mc` is the `Nil` sentinel, so the message formats that sentinel's
                // display string.
                String msg = String.format(getString(R.string.mac_address_invalid), mc.toDisplayString());
                toast.toastLong(msg);
            }

            return isValid;
        }

        private boolean validatePassword(SizeLimitedString password) {
            boolean isValid = password != SizeLimitedString.NIL;
            if (!isValid)
                toast.toast(R.string.password_invalid);

            return isValid;
        }

        private boolean validateUser(SizeLimitedString username) {
            boolean isValid = username != SizeLimitedString.NIL;
            if (!isValid)
                toast.toast(R.string.username_invalid);

            return isValid;
        }

        public void init(String password, String username) {
            // Both values are needed. For example, an email saved by the forgot-password path with
            // no stored password leaves both fields empty.
            if (!password.isEmpty() && !username.isEmpty()) {
                usernameInput.setText(username);
                passwordInput.setText(password);
                rememberToggle.setChecked(true);
            }
        }

        /**
         * The help button is not included, so help stays available while a sign-in is pending.
         */
        public void toggleButtons(boolean is_enabled) {
            forgotPasswordButton.setEnabled(is_enabled);
            loginButton.setEnabled(is_enabled);
        }
    }
}
