/*
 * Runs a two-step password reset through the Cognito user pool for the email saved in shared
 * preferences. The reset button asks Cognito to send a verification code, and
 * `forgotPasswordHandler.getResetCode` stores the returned continuation in a static field. The
 * submit button later fills that continuation with the new password and the code and resumes it.
 * Failures re-enable the buttons and map the exception type to a toast, while success clears the
 * continuation and closes the dialog. Reset must reach `getResetCode` before submit, or submit
 * only shows an error toast.
 */
package com.cyverel.tiopro.remote.fragment;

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
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;
import com.amazonaws.services.cognitoidentityprovider.model.ResourceNotFoundException;
import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.remote.ConfirmationCode;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.remote.Cognito;
import com.cyverel.tiopro.remote.model.SizeLimitedString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgotPasswordDialogFragment extends DialogFragment {
    /**
     * Local minimum length checked before anything is sent: "abc12" (5 characters) is rejected
     * with password_too_short, while "abc123" (6) passes this check.
     */
    private static final int AMAZON_PASSWORD_MIN_SIZE = 6;
    private static final Logger LOG = LoggerFactory.getLogger(ForgotPasswordDialogFragment.class.getSimpleName());
    /**
     * Static, so a continuation received by one instance stays visible to any later instance of
     * this dialog. It is set in `getResetCode`, cleared in `onSuccess`, and read by
     * `submitForgotPasswordCode`.
     */
    private static ForgotPasswordContinuation forgotPasswordContinuation;
    private final FragmentActivity ctx;
    private final SharedPreferences prefs;
    private final ToastHelper toast;
    private ViewHolder holder;
    /**
     * Receives results from both `forgotPasswordInBackground` and `continueTask`. It uses `holder`
     * and `toast`, so it relies on the dialog having been built by the activity constructor and
     * `onCreateView`.
     */
    private final ForgotPasswordHandler forgotPasswordHandler = new ForgotPasswordHandler() {
        @Override
        public void getResetCode(ForgotPasswordContinuation resetPassContinuation) {
            // Callback method to get the Password verification code from your user

            forgotPasswordContinuation = resetPassContinuation;
            // The delivery details are used only for the debug log; nothing else in this class
            // reads them.
            CognitoUserCodeDeliveryDetails deliveryDetails = resetPassContinuation.getParameters();

            LOG.debug("forgotPasswordHandler#getResetCode: sending reset code; dest={}, medium={}", deliveryDetails.getDestination(),
                    deliveryDetails.getDeliveryMedium());

            toast.toastLong(R.string.remote_forgot_password_code_sent);
        }

        @Override
        public void onFailure(Exception ex) {
            LOG.error("forgotPasswordHandler#onFailure: {}", ex.getMessage());
            // Re-enables the buttons that `submitForgotPasswordCode` disabled, so the user can
            // retry after any failure.
            holder.toggleEnabled(true);

            // The first matching branch picks the toast; any exception type not listed falls
            // through to the generic error message.
            if (ex instanceof InvalidParameterException || ex instanceof ResourceNotFoundException) {
                toast.toastLong(R.string.remote_forgot_password_err_no_such_user);
            }
            else if (ex instanceof LimitExceededException) {
                toast.toastLong(R.string.remote_forgot_password_err_cooldown);
            }
            else if (ex instanceof CodeMismatchException || ex instanceof ExpiredCodeException) {
                toast.toastLong(R.string.remote_forgot_password_err_invalid_code);
            }
            else if (ex instanceof InvalidPasswordException) {
                toast.toastLong(R.string.remote_signup_err_weak_password);
            }
            else {
                toast.toastLong(R.string.remote_forgot_password_err);
            }
        }

        @Override
        public void onSuccess() {
            LOG.debug("forgotPasswordHandler#onSuccess");
            // Cleared so that a later submit without a fresh reset request shows the submit-code
            // error instead of resuming a finished continuation.
            forgotPasswordContinuation = null;

            toast.toastLong(R.string.remote_forgot_password_ok);

            // `getDialog()` can be null if the dialog is already gone; checking first avoids a
            // null dereference when the callback arrives late.
            if (getDialog() != null)
                getDialog().dismiss();
        }
    };

    /**
     * The framework recreates fragments through this constructor. The activity and its callbacks
     * aren't kept, so the restored dialog closes in onCreate.
     */
    public ForgotPasswordDialogFragment() {
        this.ctx = null;
        this.toast = null;
        this.prefs = null;
    }

    /**
     * The only constructor that provides the activity, toast helper and preferences that every
     * other method needs. The preferences file and the "tio.remote.email" key match the ones
     * `LoginDialogFragment` writes just before it shows this dialog.
     */
    public ForgotPasswordDialogFragment(@NonNull FragmentActivity ctx) {
        this.ctx = ctx;
        toast = new ToastHelper(ctx);
        prefs = ctx.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when no email has been saved; `getUser` then relies on
     * `SizeLimitedString.createUsername` to decide whether that is valid.
     */
    private String loadEmail() {
        return prefs.getString("tio.remote.email", "");
    }

    private String loadUsername() {
        return prefs.getString("tio.remote.user", "");
    }

    /**
     * `Cognito.init` runs before `getPool` so that the pool is set up from this activity on each
     * reset request.
     */
    private void reset(String username) {
        Cognito.init(ctx);
        CognitoUser mUser = Cognito.getPool().getUser(username);

        if (mUser == null)
            toast.toastLong(R.string.remote_forgot_password_reset_err_no_user);
        else {
            toast.toast(R.string.remote_forgot_password_reset);
            // Returns at once. The outcome arrives later on `forgotPasswordHandler`:
            // `getResetCode` when a code was sent, or `onFailure` otherwise.
            mUser.forgotPasswordInBackground(forgotPasswordHandler);
        }
    }

    /**
     * Precondition: a continuation from `getResetCode` must be stored. Without one, the method
     * toasts and returns without disabling anything.
     */
    private void submitForgotPasswordCode(String newPass, String forgotPasswordCode) {
        // Sends the new password and the verification code to the service

        if (forgotPasswordContinuation == null) {
            LOG.error("submitForgotPasswordCode: continuation is null");
            toast.toastLong(R.string.remote_forgot_password_err_submit_code);
            return;
        }

        // The buttons stay disabled until the handler answers. `onFailure` re-enables them and
        // `onSuccess` dismisses the dialog.
        holder.toggleEnabled(false);

        forgotPasswordContinuation.setPassword(newPass);
        forgotPasswordContinuation.setVerificationCode(forgotPasswordCode);
        // Sends the password and code. The result comes back through `forgotPasswordHandler`'s
        // `onSuccess` or `onFailure`.
        forgotPasswordContinuation.continueTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `ctx` is null only after the no-argument constructor, so a recreated instance closes
        // before it builds any views.
        if (ctx == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's own content view is used instead of inflating one. The title feature must
        // be requested before `setContentView`.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setContentView(R.layout.dialog_remote_access_forgot_password);
        getDialog().setCanceledOnTouchOutside(false);

        holder = new ViewHolder(getDialog());
        // Shows the stored email; the `email` argument is not what is displayed.
        holder.init(loadEmail());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    class ViewHolder {
        Button cancelButton;
        EditText codeInput, newPasswordInput;
        TextView emailText;
        Button resetButton, submitButton;

        /**
         * All lookups need the content view set in `onCreateView`, so the holder is built only
         * after `setContentView`.
         */
        public ViewHolder(Dialog dialog) {
            emailText = dialog.findViewById(R.id.email_txt);

            newPasswordInput = dialog.findViewById(R.id.new_password_txt);
            newPasswordInput.requestFocus();

            codeInput = dialog.findViewById(R.id.code_txt);

            cancelButton = dialog.findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(cancelButton_onClick);

            submitButton = dialog.findViewById(R.id.submit_btn);
            submitButton.setOnClickListener(submitButton_onClick);

            resetButton = dialog.findViewById(R.id.reset_btn);
            resetButton.setOnClickListener(resetButton_onClick);
        }

        private ConfirmationCode getCode() {
            return ConfirmationCode.create(codeInput.getText().toString());
        }

        private SizeLimitedString getNewPass() {
            return SizeLimitedString.createPassword(newPasswordInput.getText().toString());
        }

        /**
         * The username comes from the saved email, not from any field in this dialog.
         */
        private SizeLimitedString getUser() {
            return SizeLimitedString.createUsername(loadEmail());
        }

        private final View.OnClickListener resetButton_onClick = v -> {
            SizeLimitedString user = getUser();
            if (!validateUser(user))
                return;

            reset(user.value);
        };

        private final View.OnClickListener cancelButton_onClick = v -> ForgotPasswordDialogFragment.this.dismiss();

        /**
         * The password is validated before the code. The first failing check shows its toast and
         * stops the click.
         */
        private final View.OnClickListener submitButton_onClick = v -> {
            SizeLimitedString newPass = getNewPass();
            if (!validatePassword(newPass))
                return;

            ConfirmationCode code = getCode();
            if (!validateCode(code))
                return;

            submitForgotPasswordCode(newPass.value, code.value);
        };

        private boolean validateCode(ConfirmationCode code) {
            // `NIL` is compared by identity, so only the exact sentinel from
            // `ConfirmationCode.create` counts as invalid.
            boolean isValid = code != ConfirmationCode.NIL;
            if (!isValid)
                toast.toast(R.string.confirmation_code_invalid);

            return isValid;
        }

        /**
         * Checks run in order: a `NIL` value, then length, then spaces. For example, "ab cdef" has
         * 7 characters, so it passes the length check but fails on the space.
         */
        private boolean validatePassword(SizeLimitedString password) {
            if (password == SizeLimitedString.NIL) {
                toast.toast(R.string.password_invalid);
                return false;
            }
            else if (password.value.length() < AMAZON_PASSWORD_MIN_SIZE) {
                toast.toast(R.string.password_too_short);
                return false;
            }
            else if (password.value.contains(" ")) {
                toast.toast(R.string.remote_password_err_whitespace);
                return false;
            }

            return true;
        }

        private boolean validateUser(SizeLimitedString user) {
            boolean isValid = user != SizeLimitedString.NIL;
            if (!isValid)
                toast.toast(R.string.username_invalid);

            return isValid;
        }

        public void init(String email) {
            emailText.setText(loadEmail());
        }

        /**
         * Cancel is disabled too, so the dialog cannot be closed with its button while a submit is
         * pending.
         */
        public void toggleEnabled(boolean is_enabled) {
            cancelButton.setEnabled(is_enabled);
            submitButton.setEnabled(is_enabled);
            resetButton.setEnabled(is_enabled);
        }
    }
}
