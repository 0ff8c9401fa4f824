/*
 * Drives the confirmation-code step against the Cognito user pool. ViewHolder clicks check the
 * code, disable both buttons, and start confirm or resendCode with the e-mail from the
 * "TioAwsIotCertificate" preferences. A successful confirmation chains signIn,
 * authenticatedListener, roleAssumedListener and then BASClient.createRemoteClientCertificates
 * with the caller's callback. Failures show a toast and give the buttons back through
 * holder.handleResult(true). The steps use ctx, toast and prefs, so the dialog only works when
 * built with the two-argument constructor.
 */
package com.cyverel.tiopro.remote.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;
import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.remote.ConfirmationCode;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Trackable;
import com.cyverel.metrics.userpropertyvalue.SignInMethod;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.remote.AwsIotGateway;
import com.cyverel.tiopro.remote.Cognito;
import com.cyverel.tiopro.remote.service.SignIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Second step of the remote access signup: takes the code mailed to the user and confirms the
 * account. With the password saved by the signup step it then signs in and creates the
 * certificates; the caller's callback closes this dialog (tag "CONFIRM_SIGNUP"). Without a saved
 * password it hands over to the login dialog.
 */
public class ConfirmSignupDialogFragment extends DialogFragment {
    private static final Logger LOG = LoggerFactory.getLogger(ConfirmSignupDialogFragment.class.getSimpleName());

    private final FragmentActivity ctx;
    private final AwsIotGateway.CertificatesCreatedCallback onCertificatesCreated;
    /**
     * One client per dialog, used only after the role has been assumed.
     */
    private final BASClient cli = new BASClient();
    private final ToastHelper toast;
    /**
     * The preferences the signup step wrote the e-mail and password into; this class only reads
     * them.
     */
    private final SharedPreferences prefs;
    private final Metrics metrics = Metrics.getInstance();
    /**
     * Built in onCreateView, and the handlers use it, so no request may answer before the view
     * exists.
     */
    private ViewHolder holder;

    /**
     * The framework recreates fragments through this constructor. The activity and its callbacks
     * aren't kept, so the restored dialog closes in onCreate.
     */
    public ConfirmSignupDialogFragment() {
        this.ctx = null;
        this.onCertificatesCreated = null;
        this.toast = null;
        this.prefs = null;
    }

    /**
     * ctx must not be null, as toast and prefs are built from it at once and every later step
     * relies on it.
     */
    public ConfirmSignupDialogFragment(FragmentActivity ctx, AwsIotGateway.CertificatesCreatedCallback onCertificatesCreated) {
        this.ctx = ctx;
        this.onCertificatesCreated = onCertificatesCreated;
        this.toast = new ToastHelper(ctx);
        this.prefs = ctx.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
    }

    private String loadEmail() {
        // Returns "" when the signup step saved no address.
        return prefs.getString("tio.remote.email", "");
    }

    private String loadPassword() {
        return prefs.getString("tio.remote.pass", "");
    }

    private void confirm(ConfirmationCode code) {
        // Called on every request rather than once, so the pool is set up whichever of confirm or
        // resend runs first.
        Cognito.init(ctx);
        // With forcedAliasCreation false, Cognito fails the confirmation instead of moving an
        // e-mail alias that another user already holds.
        Cognito.getPool().getUser(loadEmail()).confirmSignUpInBackground(code.value, false, confirmHandler);
    }

    private void resendCode() {
        Cognito.init(ctx);
        Cognito.getPool().getUser(loadEmail()).resendConfirmationCodeInBackground(resendHandler);
    }

    /**
     * Signs the confirmed user in with the saved password, or opens the login dialog to ask for it.
     */
    private void signIn() {
        String pass = loadPassword();
        // An empty saved password means the login dialog must collect it; this dialog closes once
        // that one is shown.
        if (pass.isEmpty()) {
            new LoginDialogSignUpFragment(ctx, null, metrics, onCertificatesCreated).show(ctx.getSupportFragmentManager(), "REMOTE_LOGIN");
            dismiss();
            return;
        }
        toast.toast(R.string.remote_logging_in);
        SignIn signIn = new SignIn(authenticatedListener);
        // Clears any earlier session, so the sign-in starts from the credentials passed next.
        signIn.signOut();
        signIn.signIn(loadEmail(), pass);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A framework-restored instance has no activity or callbacks, so it closes itself instead
        // of showing a dialog that could not act.
        if (ctx == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title and layout are set on the dialog itself, and the view returned below is the
        // default one, so the content lives in the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setContentView(R.layout.dialog_remote_access_confirm_signup);
        // Outside taps do not cancel the dialog, so a running request keeps its dialog.
        getDialog().setCanceledOnTouchOutside(false);

        holder = new ViewHolder(getDialog());
        holder.init(loadEmail());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Cognito may call these handlers off the UI thread, which is why the button updates go
     * through runOnUiThread.
     */
    private final GenericHandler confirmHandler = new GenericHandler() {
        @Override
        public void onSuccess() {
            LOG.debug("confirmHandler#onSuccess");
            toast.toastLong(R.string.remote_confirm_ok);
            // On success the buttons stay disabled, since signIn either closes this dialog or
            // keeps it busy until the certificate chain ends.
            signIn();
        }

        @Override
        public void onFailure(Exception ex) {
            LOG.error("confirmHandler#onFailure: {}", ex.getMessage());
            // Wrong and expired codes share one message; in both cases the user can type the code
            // again or ask for a new one.
            if (ex instanceof CodeMismatchException || ex instanceof ExpiredCodeException) {
                toast.toastLong(R.string.remote_forgot_password_err_invalid_code);
            } else if (ex instanceof LimitExceededException) {
                toast.toastLong(R.string.remote_forgot_password_err_cooldown);
            } else {
                toast.toastLong(R.string.remote_confirm_err);
            }
            // Re-enables both buttons so the user can retry or resend.
            ctx.runOnUiThread(() -> holder.handleResult(true));
        }
    };

    private final VerificationHandler resendHandler = new VerificationHandler() {
        @Override
        public void onSuccess(CognitoUserCodeDeliveryDetails details) {
            // The destination and medium of the new code are logged only.
            LOG.debug("resendHandler#onSuccess: dest={}, medium={}", details.getDestination(), details.getDeliveryMedium());
            toast.toastLong(R.string.remote_confirm_code_resent);
            // The buttons come back after a resend either way, so the new code can be entered.
            ctx.runOnUiThread(() -> holder.handleResult(true));
        }

        @Override
        public void onFailure(Exception ex) {
            LOG.error("resendHandler#onFailure: {}", ex.getMessage());
            toast.toastLong(ex instanceof LimitExceededException ? R.string.remote_forgot_password_err_cooldown : R.string.remote_confirm_err);
            ctx.runOnUiThread(() -> holder.handleResult(true));
        }
    };

    private final SignIn.AwsAuthenticatedListener authenticatedListener = new SignIn.AwsAuthenticatedListener() {
        @Override
        public void onFail(Throwable e) {
            // The buttons come back after a failed sign-in so the user can act again.
            LOG.error("authenticatedListener#onFail: {}", e.getMessage());
            toast.toastLong(R.string.remote_login_err);
            holder.handleResult(true);
        }

        @Override
        public void onSuccess(CognitoUserSession session, String authenticatedIdentityId) {
            // Second stage: the session is traded for the authenticated role before any
            // certificate work starts.
            Cognito.assumeAuthenticatedRole(session, authenticatedIdentityId, roleAssumedListener);
        }
    };

    private final SignIn.AwsRoleAssumedListener roleAssumedListener = new SignIn.AwsRoleAssumedListener() {
        @Override
        public void onFail(Throwable e) {
            LOG.error("roleAssumedListener#onFail: {}", e.getMessage());
            toast.toastLong(R.string.remote_login_role_err_expired);
            holder.handleResult(true);
        }

        @Override
        public void onSuccess(String authenticatedIdentityId) {
            LOG.debug("roleAssumedListener#onSuccess");
            // The signup is recorded only once the role is assumed, so a failed login is never
            // counted.
            metrics.setSignInMethod(SignInMethod.remote);
            metrics.track(Trackable.remoteAccessSignup());

            toast.toastLong(R.string.remote_confirm_authorize_device);
            // Nothing here dismisses the dialog, and the buttons stay disabled until
            // onCertificatesCreated acts.
            cli.createRemoteClientCertificates(onCertificatesCreated);
        }
    };

    class ViewHolder {
        TextView emailText;
        EditText codeInput;
        Button confirmButton, resendButton;

        public ViewHolder(Dialog dialog) {
            emailText = dialog.findViewById(R.id.email_txt);
            codeInput = dialog.findViewById(R.id.code_txt);

            confirmButton = dialog.findViewById(R.id.confirm_btn);
            confirmButton.setOnClickListener(this::onConfirmClick);

            resendButton = dialog.findViewById(R.id.resend_btn);
            resendButton.setOnClickListener(this::onResendClick);
        }

        void onConfirmClick(View v) {
            // Input is trimmed before it is checked, so spaces around a pasted code do not turn it
            // into NIL.
            ConfirmationCode code = ConfirmationCode.create(codeInput.getText().toString().trim());
            if (code == ConfirmationCode.NIL) {
                toast.toast(R.string.confirmation_code_invalid);
                return;
            }
            // Both buttons are disabled before the request, so a second click cannot start a
            // parallel confirm or resend.
            toggleButtons(false);
            confirm(code);
        }

        void onResendClick(View v) {
            toggleButtons(false);
            resendCode();
        }

        /**
         * Gives the buttons back once a step has answered; a confirmed account keeps them off
         * while it signs in.
         */
        void handleResult(boolean enable) {
            toggleButtons(enable);
        }

        public void init(String email) {
            emailText.setText(email);
            // Focus goes straight to the code field; the e-mail is shown only for reference.
            codeInput.requestFocus();
        }

        /**
         * Confirm and resend always switch together, so at most one of them can be started at a
         * time.
         */
        void toggleButtons(boolean on) {
            confirmButton.setEnabled(on);
            resendButton.setEnabled(on);
        }
    }
}
