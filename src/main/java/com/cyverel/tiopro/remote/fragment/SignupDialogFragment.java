/*
 * Shows a sign-up dialog that collects an e-mail address and password, checks them, stores them in
 * the private "TioAwsIotCertificate" preferences, reads the controller's MAC address through
 * BASClient, and then registers the user with the Cognito user pool in the background. The
 * asynchronous SignUpHandler opens the confirmation dialog on success, or re-enables the buttons
 * and shows an error toast on failure. The nested ViewHolder wires the layout's views and click
 * listeners; it is built in onCreateView, and the handler's failure path relies on it existing by
 * then. An instance made by the no-argument constructor lacks the activity and callback, so it
 * closes itself in onCreate.
 */
package com.cyverel.tiopro.remote.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;
import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.userpropertyvalue.SignInMethod;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.remote.AwsIotGateway;
import com.cyverel.tiopro.remote.Cognito;
import com.cyverel.tiopro.remote.DroplitHelper;
import com.cyverel.tiopro.remote.model.Email;
import com.cyverel.tiopro.remote.model.MacAddress;
import com.cyverel.tiopro.remote.model.SizeLimitedString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity and certificate callback are only present when the two-argument constructor is
 * used, and both are handed unchanged to the confirm and login dialogs opened from here.
 */
public class SignupDialogFragment extends DialogFragment {

    private static final Logger LOG = LoggerFactory.getLogger(SignupDialogFragment.class.getSimpleName());

    /**
     * Null only for framework-recreated instances; onCreate checks this field to decide whether to
     * close at once.
     */
    private final FragmentActivity ctx;
    private final AwsIotGateway.CertificatesCreatedCallback onCertificatesCreated;
    /**
     * One client serves two calls: reading the controller MAC before sign-up and requesting the
     * remote certificate id right after it.
     */
    private final BASClient cli = new BASClient();
    private final ToastHelper toast;
    /**
     * Holds the keys tio.remote.email, tio.remote.pass, tio.remote.user and tio.mc.mac written by
     * the save and load helpers below.
     */
    private final SharedPreferences prefs;
    /**
     * Stays null until onCreateView runs, so signUpHandler.onFailure must not fire before the view
     * exists.
     */
    private ViewHolder holder;
    private final Metrics metrics = Metrics.getInstance();

    /**
     * The framework recreates fragments through this constructor. The activity and its callbacks
     * aren't kept, so the restored dialog closes in onCreate.
     */
    public SignupDialogFragment() {
        this.ctx = null;
        this.onCertificatesCreated = null;
        this.toast = null;
        this.prefs = null;
    }

    /**
     * ctx must not be null here, because it is dereferenced immediately to open the preferences
     * file.
     */
    public SignupDialogFragment(FragmentActivity ctx, AwsIotGateway.CertificatesCreatedCallback onCertificatesCreated) {
        this.ctx = ctx;
        this.onCertificatesCreated = onCertificatesCreated;
        this.toast = new ToastHelper(ctx);
        this.prefs = this.ctx.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
    }

    private void initMetrics() {
        metrics.init(getActivity());
    }

    private boolean isPasswordMatch(EditText passwordInput, EditText confirmPass) {
        return passwordInput.getText().toString().equals(confirmPass.getText().toString());
    }

    /**
     * Runs the stored string back through Email.create and returns an empty string whenever that
     * yields Email.NIL, which ViewHolder.init then treats as no saved address.
     */
    private String loadEmail() {
        Email email = Email.create(prefs.getString("tio.remote.email", ""));
        return email == Email.NIL ? "" : email.value;
    }

    /**
     * Caches the hex form under tio.mc.mac only for a valid address; Nil is returned as is so
     * validateMac can report it to the user.
     */
    private MacAddress loadMacAddress() {
        MacAddress mac = cli.getMcMacAddress();
        if (mac != MacAddress.Nil) {
            prefs.edit()
                    .putString("tio.mc.mac", mac.hexString)
                    .apply();
        } else {
            LOG.error("loadMacAddress: failed");
        }
        return mac;
    }

    /**
     * signUpInBackground returns at once and the outcome arrives later in signUpHandler; the
     * certificate id request is sent straight after, without waiting for that outcome.
     */
    private void remoteAccessSignup(String user, String pass, String email) {
        Cognito.init(ctx);
        final CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        userAttributes.addAttribute("email", email);
        Cognito.getPool().signUpInBackground(user, pass, userAttributes, null, signUpHandler);
        cli.requestMcRemoteCertificateId();
    }

    private void saveEmail(Email email) {
        prefs.edit()
                .putString("tio.remote.email", email.value)
                .apply();
    }

    private void savePassword(SizeLimitedString pass) {
        prefs.edit()
                .putString("tio.remote.pass", pass.value)
                .apply();
    }

    private void saveUsername(SizeLimitedString user) {
        prefs.edit()
                .putString("tio.remote.user", user.value)
                .apply();
    }

    /**
     * Shows the confirmation dialog first and only then closes this one, passing the same activity
     * and callback so the chain can continue.
     */
    private void showConfirmDialog() {
        ConfirmSignupDialogFragment fr = new ConfirmSignupDialogFragment(ctx, onCertificatesCreated);
        fr.show(getFragmentManager(), "CONFIRM_SIGNUP");
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has no activity, so it closes before metrics and Cognito, which both
        // need one, are initialised.
        if (ctx == null) {
            dismiss();
            return;
        }
        initMetrics();
        if (BASUtils.isTS7()) {
            metrics.setSignInMethod(SignInMethod.azts7);
        }
        Cognito.init(ctx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment's inherited onCreateView returns null, so the layout set directly on the
        // dialog here is what the user sees.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().setContentView(R.layout.dialog_remote_access_signup);
        holder = new ViewHolder(getDialog());
        holder.init(loadEmail());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private final SignUpHandler signUpHandler = new SignUpHandler() {
        @Override
        public void onSuccess(com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser user, boolean signUpConfirmationState, CognitoUserCodeDeliveryDetails cognitoUserCodeDeliveryDetails) {
            String userId = user.getUserId();
            // Confirmed and unconfirmed results are handled the same way apart from the log line;
            // both lead to the confirmation dialog.
            if(signUpConfirmationState) {
                // user has been confirmed
                LOG.debug("signUpHandler#onSuccess: {}, confirmed!", userId);
            } else {
                // user still has to confirm with the code sent
                LOG.debug("signUpHandler#onSuccess: {}, sending confirmation code", userId);
            }
            toast.toastLong(R.string.remote_signup_ok);
            showConfirmDialog();
        }

        @Override
        public void onFailure(Exception exception) {
            LOG.error("signUpHandler#onFailure: {}", exception.getMessage());
            // Undoes the toggleButtons(false) from the sign-up click so the user can correct the
            // input and retry.
            holder.toggleButtons(true);
            if(exception instanceof UsernameExistsException) {
                toast.toastLong(R.string.remote_signup_err_user_exists);
            } else if(exception instanceof InvalidPasswordException || exception instanceof InvalidParameterException) {
                toast.toastLong(R.string.remote_signup_err_weak_password);
            } else {
                LOG.warn("signUpHandler#onFailure: unhandled error: {}", exception.getClass());
                // Any other failure shows the exception's own message text.
                toast.toastLong(exception.getMessage());
            }
        }
    };

    class ViewHolder {
        EditText passwordInput, emailInput, confirmPass;
        Button signupButton, confirmButton;
        TextView goToLogin;

        public ViewHolder(Dialog dialog) {
            passwordInput = (EditText) dialog.findViewById(R.id.password_txt);
            emailInput = (EditText) dialog.findViewById(R.id.email_txt);
            confirmPass = (EditText)dialog.findViewById(R.id.confirm_password_txt);
            signupButton = (Button) dialog.findViewById(R.id.signup_btn);
            // The listener fields are instance initialisers, which Java runs before this
            // constructor body, so they are already set when assigned here.
            signupButton.setOnClickListener(signupButton_onClick);

            confirmButton = (Button) dialog.findViewById(R.id.confirm_btn);
            confirmButton.setOnClickListener(confirmButton_onClick);

            goToLogin = (TextView) dialog.findViewById(R.id.login_from_signup);
            goToLogin.setPaintFlags(goToLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            goToLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the login dialog with no second argument, sharing this fragment's
                    // metrics and certificate callback, then closes the sign-up dialog.
                    LoginDialogSignUpFragment lf = new LoginDialogSignUpFragment(getActivity(), null, metrics, onCertificatesCreated);
                    lf.show(getActivity().getSupportFragmentManager(), "REMOTE_LOGIN");
                    getDialog().dismiss();
                }
            });
        }

        /**
         * Steps run in a fixed order (passwords match, e-mail, password, e-mail again, MAC), and
         * each failing check returns after its toast; values that passed earlier checks stay
         * saved.
         */
        private final View.OnClickListener signupButton_onClick = v -> {
            if(isPasswordMatch(passwordInput, confirmPass)){
                Email email = getEmail();
                if (!validateEmail(email)) {
                    return;
                }

                saveEmail(email);
                // Passes the raw field text rather than the parsed Email value.
                DroplitHelper.setUserName(getContext(), emailInput.getText().toString());

                SizeLimitedString pass = getPass();
                if (!validatePassword(pass)) {
                    return;
                }
                savePassword(pass);

                // Re-reads the field, so the address sent to Cognito is the text present at this
                // point.
                email = getEmail();
                if (!validateEmail(email)) {
                    return;
                }
                saveEmail(email);

                MacAddress mac = loadMacAddress();
                if (!validateMac(mac)) {
                    return;
                }
                // the e-mail address doubles as the user name
                remoteAccessSignup(email.value, pass.value, email.value);
                // Keeps both buttons disabled while the request is pending; success replaces the
                // dialog, and failure turns the buttons back on.
                toggleButtons(false);
            }else{
                // A mismatch is caught before anything is validated or written to preferences.
                Toast.makeText(ctx, "Password do not match..", Toast.LENGTH_SHORT).show();
            }
        };

        private final View.OnClickListener confirmButton_onClick = v -> {
            showConfirmDialog();
        };
        private Email getEmail() {
            return Email.create(emailInput.getText().toString());
        }

        private SizeLimitedString getPass() {
            return SizeLimitedString.createPassword(passwordInput.getText().toString());
        }

        /**
         * Email.create signals a rejected address with the shared Email.NIL instance, so an
         * identity comparison is enough.
         */
        private boolean validateEmail(Email email) {
            boolean valid = email != Email.NIL;
            if (!valid) {
                toast.toastLong(R.string.email_address_invalid);
            }
            return valid;
        }

        private boolean validateMac(MacAddress mac) {
            boolean valid = mac != MacAddress.Nil;
            if (!valid) {
                // Formats the invalid-address message with the display string of the Nil value
                // itself.
                toast.toastLong(String.format(getString(R.string.mac_address_invalid), mac.toDisplayString()));
            }
            return valid;
        }

        /**
         * createPassword returns NIL for input it rejects; a password that passes that check is
         * still refused if it contains a space.
         */
        private boolean validatePassword(SizeLimitedString pass) {
            if (pass == SizeLimitedString.NIL) {
                toast.toast(R.string.password_invalid);
                return false;
            }
            if (pass.value.contains(" ")) {
                toast.toast(R.string.remote_password_err_whitespace);
                return false;
            }
            return true;
        }

        /**
         * Applies the same NIL and space rules as the password check, but logs the failing value
         * as well as toasting.
         */
        private boolean validateUser(SizeLimitedString user) {
            boolean valid = user != SizeLimitedString.NIL && !user.value.contains(" ");
            if (!valid) {
                LOG.error("validateUser: failed {}", user);
                toast.toast(R.string.username_invalid);
            }
            return valid;
        }

        public void init(String email) {
            emailInput.setText(email);
            // The confirm button is enabled only when an address was loaded from preferences, so a
            // first-time user must sign up before confirming.
            confirmButton.setEnabled(!email.isEmpty());

            if (email.isEmpty()) {
                emailInput.requestFocus();
            }
        }

        /**
         * Sign-up and confirm buttons always change state together.
         */
        void toggleButtons(boolean on) {
            signupButton.setEnabled(on);
            confirmButton.setEnabled(on);
        }
    }
}
