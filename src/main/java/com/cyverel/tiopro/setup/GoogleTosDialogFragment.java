package com.cyverel.tiopro.setup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementInformation;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.nsdk.NsdkHTTPBuilder;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GoogleTosDialogFragment extends DialogFragment {
    private static final String TAG = GoogleTosDialogFragment.class.getSimpleName();
    /* Base port added to the last octet of a unit's IP when on the home network. */
    private static final int PORT_FORWARD_BASE = 9000;
    /**
     * A TreeSet keeps each unit's IP once even if it reports more than once, and iterates in
     * string order.
     */
    private final Set<String> audioIps = new TreeSet<>();
    private final BASClient cli = new BASClient();
    private final BASClient.GoogleTosElementInfoCallback callback = this::relayAudioElement;
    private TosFinishedCallback mCallback;
    private final View.OnClickListener acceptHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cli.setGoogleTosElementInfoCallback(callback);
            cli.getAudioElementInformationForGoogleTosAcceptance();

            // The spinner replaces the text and buttons right away, so the user cannot press
            // accept or decline again while units report in.
            goToSpinner();

            /* Give the audio elements time to report in, then send the acceptance to each. */
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only units recorded by the time this runs, 2000 ms after the click, are
                    // contacted. An empty set still ends with onTosFinished(true).
                    sendAcceptMessage(new TreeSet<>(audioIps));
                }
            }, 2000);
            // This flag is set at click time, before any acceptance message has been sent.
            ManageElementsActivity.GoogleCastAgreed = true;
        }
    };
    private final View.OnClickListener declineHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mCallback.onTosFinished(false);
            dismiss();
        }
    };

    /**
     * The framework recreates fragments through this constructor. The callback isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public GoogleTosDialogFragment() {
    }

    /**
     * The decline handler calls this callback without a null check, so it must be non-null.
     */
    public GoogleTosDialogFragment(TosFinishedCallback callback) {
        mCallback = callback;
    }

    /**
     * Picks the remote TCP port used to reach an audio unit.
     *
     * @param host The IP address of an audio unit.
     * @return 80 when off the home network, otherwise PORT_FORWARD_BASE plus the last octet of the address.
     */
    private int getPort(String host) {
        if (!BASUtils.onHomeNet()) {
            return 80;
        } else {
            int lastDot = host.lastIndexOf(".");
            return PORT_FORWARD_BASE + Integer.parseInt(host.substring(lastDot + 1));
        }
    }

    private void goToSpinner() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDialog().findViewById(R.id.wall_of_text).setVisibility(View.GONE);
                getDialog().findViewById(R.id.google_tos_button_bar).setVisibility(View.GONE);
                getDialog().findViewById(R.id.googe_tos_spinner).setVisibility(View.VISIBLE);
                getDialog().findViewById(R.id.google_tos_sending).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Use Netsdk to send a SetGoogleTOS message to all audio units.
     *
     * @param audioIps The IP addresses of the audio units.
     */
    private void sendAcceptMessage(final Set<String> audioIps) {
        Log.d(TAG, String.format("sendAcceptMessage: %d units", audioIps.size()));
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                for (String ip : audioIps) {
                    // The port must come from the unit's own IP before ip is replaced below. On
                    // the home network every request then goes to the client's address, and the
                    // port picks the unit.
                    int port = getPort(ip);
                    if (BASUtils.onHomeNet()) {
                        ip = cli.getIp();
                    }
                    try {
                        // If the first request throws, the second is skipped for that unit. The
                        // loop still moves on to the next unit.
                        EntityUtils.consume(httpClient.execute(NsdkHTTPBuilder.SetGoogleTOS(ip, port, true)).getEntity());
                        EntityUtils.consume(httpClient.execute(NsdkHTTPBuilder.SetAutoInputEnable(ip, port, false)).getEntity());
                    } catch (IOException ie) {
                        Log.e(TAG, "sendAcceptMessage: " + ie.getMessage());
                    }
                }
                httpClient.getConnectionManager().shutdown();

                // This runs on the AsyncTask worker thread and reports true whatever the
                // individual requests returned.
                mCallback.onTosFinished(true);
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Button acceptGoogleTos = (Button) getDialog().findViewById(R.id.button_google_tos_accept);
        acceptGoogleTos.setOnClickListener(acceptHandler);
        Button declineGoogleTos = (Button) getDialog().findViewById(R.id.button_google_tos_decline);
        declineGoogleTos.setOnClickListener(declineHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the app's dialog theme, which shows the title that onStart sets
        setStyle(STYLE_NORMAL, R.style.TioTheme_Dialog);
        if (mCallback == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setTitle("Google Terms of Service");
        getDialog().setContentView(R.layout.dialog_fragment_google_tos);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    void relayAudioElement(final BASAudioElementInformation audioInfo) {
        // Element reports are moved onto the main thread, so every write to audioIps happens
        // there.
        getActivity().runOnUiThread(() ->
                recordAudioIp(audioInfo));
    }

    /**
     * Record the IP address so we can send SetGoogleTos() messages to each.
     *
     * @param audioInfo The information available for an audio element.
     */
    void recordAudioIp(BASAudioElementInformation audioInfo) {
        audioIps.add(audioInfo.getIPAddress());
    }

    public interface TosFinishedCallback {
        void onTosFinished(boolean accepted);
    }
}
