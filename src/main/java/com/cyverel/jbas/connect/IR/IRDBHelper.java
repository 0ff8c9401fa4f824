/*
 * Talks to a remote IR code database over HTTP and turns a downloaded code set into a driver file.
 * Login has to finish first, because its reply supplies the API key that prepareUrl appends to the
 * lookup and logout URLs. Each lookup runs in its own AsyncTask, parses the reply into a
 * ResponseHolder and passes it to the optional OnWebResponseListener. A CODE_SET lookup also
 * replaces downloadedCodes, which createDriver later turns into Commands, an IR ConnectElement and
 * an XML driver file. All requests share one DefaultHttpClient and the mAPIKey field.
 */
package com.cyverel.jbas.connect.IR;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.cyverel.jbas.connect.IR.json.Brand;
import com.cyverel.jbas.connect.IR.json.CodeSet;
import com.cyverel.jbas.connect.IR.json.Model;
import com.cyverel.jbas.connect.IR.json.ResponseHolder;
import com.cyverel.jbas.connect.IR.json.Type;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.enums.IRAction;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.util.BASConnectXMLGenerator;
import com.cyverel.jbas.connect.util.ProtocolDefaults;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.utils.FileHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRDBHelper {
    private static final String LOG_TAG = IRDBHelper.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(LOG_TAG);

    /**
     * Set only by performLogin; prepareUrl appends it to each URL it builds, so lookups sent
     * before login completes do not carry the key from the login reply.
     */
    private String mAPIKey;
    public static final String BASE_URL = "https://irdb.globalcache.com:8081/";
    public static final String LOGIN_PATH = "api/account/login";
    public static final String LOGOUT_PATH = "api/account/logout";
    public static final String API_PREFACE = "?apikey=";
    /**
     * %0% and %1% are placeholders that prepareUrl fills in order with the URL-encoded lookup
     * arguments.
     */
    public static final String TYPES_PATH = "api/brands/%0%/types";
    public static final String BRANDS_PATH = "api/brands";
    public static final String MODELS_PATH = "api/brands/%0%/types/%1%/models";
    public static final String CODESET_PATH = "api/codesets/%0%";
    /**
     * Added after prepareUrl has run, so it follows the apikey query parameter and therefore
     * starts with & instead of ?.
     */
    public static final String CODE_REQUEST_MODIFIER = "&output=direct";
    /**
     * getModels puts this token in place of each / in a type name; e.g. the type "A/B" is sent as
     * "AxfslxB".
     */
    public static final String FORWARD_SLASH_ENCODED = "xfslx";

    /**
     * performLogin sends these two values as the Email and Password form fields.
     */
    public static final String LOGIN = "YOUR_IRDB_LOGIN";
    public static final String PASSWORD = "YOUR_IRDB_PASSWORD";
    public static final String EMAIL_PARAM = "Email";
    public static final String PASSWORD_PARAM = "Password";

    /**
     * Written by the CODE_SET lookup on a background thread and read by createDriver; each parsed
     * CODE_SET reply clears it first, so it holds only the latest code set.
     */
    private final List<CodeSet> downloadedCodes = new ArrayList<CodeSet>();

    /** The database's address: BASE_URL unless the system property irdb.url names another. */
    private final String baseUrl = System.getProperty("irdb.url", BASE_URL);

    /**
     * Used by parse to map each JSON array element onto the requested Labeled class.
     */
    private final Gson gson = new Gson();
    /**
     * One client reused by login, logout and every lookup task.
     */
    private final DefaultHttpClient http;

    /**
     * Tells the listener what the string holds: LOGIN passes the extracted API key, LOGOUT the raw
     * reply body.
     */
    @SuppressWarnings("unused")
    public static enum WebResponseType {
        LOGIN, LOGOUT, GET_REQUEST
    }

    /**
     * Selects both the URL a LookupTask builds and which ResponseHolder list it fills.
     */
    @SuppressWarnings("unused")
    public static enum LookupRequestType {
        TYPES, BRANDS, MODELS, CODE_SET
    }

    /**
     * Both callbacks are invoked from doInBackground, so they run on a background thread, not the
     * UI thread.
     */
    @SuppressWarnings("unused")
    public static interface OnWebResponseListener {
        void onWebResponse(WebResponseType responseType, String response);
        void onLookupResponse(LookupRequestType lookupType, ResponseHolder items);
    }

    /**
     * createDriver calls onDownloadComplete synchronously on the thread that called createDriver.
     */
    public static interface DownloadProgressListener {
        /**
         * Reports the progress of processing the downloaded commands.
         */
        void onProgressUpdate(int cmdIndex, int size);

        /**
         * Called with the generated driver file.
         * @param file The brand new driver file
         */
        void onDownloadComplete(File file);
    }

    /**
     * May be null; every call site checks it first, so a helper built without a listener just
     * drops results.
     */
    private OnWebResponseListener onWebResponse;

    public IRDBHelper() {
        this(null);
    }

    public IRDBHelper(OnWebResponseListener onWebResponse) {
        http = new DefaultHttpClient();
        this.onWebResponse = onWebResponse;
    }

    /**
     * Takes the first "ApiKey":"..." value from the raw login body with a non-greedy regex instead
     * of a JSON parse; e.g. {"ApiKey":"abc","x":1} gives abc. With no match it returns an empty
     * string, which is then stored as the key.
     */
    private String extractAPIKey(String loginResponse) {
        Pattern p = Pattern.compile("\"ApiKey\":\"(.*?)\"");

        Matcher matcher = p.matcher(loginResponse);
        if(matcher.find()) {
            return matcher.group(1);
        }

        return new String();
    }

    /**
     * Deserializes each element on its own into the given Labeled subtype and keeps their order;
     * an empty array gives an empty list. Callers cast the result to the matching concrete list,
     * so type must match the list being filled.
     */
    private ArrayList<? extends ResponseHolder.Labeled> parse(JsonArray array, Class<? extends ResponseHolder.Labeled> type) {
        ArrayList<ResponseHolder.Labeled> items = new ArrayList<ResponseHolder.Labeled>();
        for (JsonElement arrayElementJsonElement : array) {
            ResponseHolder.Labeled item = gson.fromJson(arrayElementJsonElement, type);
            items.add(item);
        }
        Log.d(LOG_TAG, "parse: " + type.getSimpleName() + ": " + items.size() + " items");
        return items;
    }

    /**
     * Performs the login call and extracts the APIKey and sets it to {@code mAPIKey}
     */
    private void performLogin() {
        // The login path takes no apikey parameter, so the URL is built directly rather than
        // through prepareUrl.
        HttpPost post = new HttpPost(baseUrl + LOGIN_PATH);

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair(EMAIL_PARAM, LOGIN));
        postParams.add(new BasicNameValuePair(PASSWORD_PARAM, PASSWORD));
        try {
            post.setEntity(new UrlEncodedFormEntity(postParams));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            Log.d(LOG_TAG, "performLogin: login request headers " + post.getAllHeaders().toString());
            // Blocking network call; performLogin is reached only from LoginTask.doInBackground,
            // off the main thread.
            HttpEntity entity = http.execute(post).getEntity();
            String loginResponse = EntityUtils.toString(entity);
            // Consuming the body releases the connection held by the shared client before its next
            // request.
            entity.consumeContent();//we manually have to consume the entity!
            mAPIKey = extractAPIKey(loginResponse);
            // The listener receives the key itself, or an empty string when extraction found none;
            // on an I/O error it gets no callback at all.
            if (this.onWebResponse != null) {
                onWebResponse.onWebResponse(WebResponseType.LOGIN, mAPIKey);
            }
            Log.d(LOG_TAG, "performLogin: APIKey received");

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the logout call.
     */
    private void performLogout() {
        // Logout sends the API key as a query parameter on a POST with no body, through prepareUrl
        // with no placeholder arguments.
        String url = prepareUrl(baseUrl + LOGOUT_PATH, new String[]{});
        HttpPost post = new HttpPost(url);

        try {
            HttpEntity entity = http.execute(post).getEntity();
            String logoutResponse = EntityUtils.toString(entity);
            entity.consumeContent();//we manually have to consume the entity!

            Log.d(LOG_TAG, "performLogout: response entity " + logoutResponse);
            if (this.onWebResponse != null) {
                onWebResponse.onWebResponse(WebResponseType.LOGOUT, logoutResponse);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses whatever downloadedCodes holds when called, so a getCodes lookup must have finished
     * first; with an empty list the driver gets no commands.
     */
    public void createDriver(final Context context, final DownloadProgressListener progressListener,
                             final String brandName, String modelName, String typeName) {
        List<Command> commands = new ArrayList<Command>();

        for (CodeSet code : downloadedCodes) {
            Command cmd = new Command();
            // A missing Code1 becomes an empty command string instead of null.
            cmd.command = code.Code1 != null ? code.Code1.trim() : "";
            String function = code.Function;
            // Spaces become hyphens before the IRAction lookup; e.g. "Power On" is looked up as
            // "Power-On".
            function = function.replaceAll(" ", "-");

            // unknown functions keep their own name as action, label and position
            try {
                IRAction action = IRAction.fromString(function);
                cmd.action = action.getText();
                cmd.uiLabel = action.getDisplayText();
                // A known action uses its text for both action and UI position, and its display
                // text for the label.
                cmd.UIPosition = action.getText();
            } catch (NullPointerException ignore) {
                cmd.action = function;
                cmd.uiLabel = function;
                cmd.UIPosition = function;
            }

            commands.add(cmd);
        }

        // A null type becomes empty so the replaceAll below can run; modelName and brandName are
        // passed on as given.
        if (typeName == null) {
            typeName = "";
        }

        SupportedDevice device = new SupportedDevice();
        // Slashes in the type become hyphens; e.g. "TV/Monitor" becomes "TV-Monitor".
        device.customType = typeName.replaceAll("/", "-");
        device.customModel = modelName;
        device.customBrand = brandName;
        device.setCommandList(commands);
        // The IR driver gets empty transport and configuration settings and ASCII protocol mode.
        device.setTransportSettings(new String[0]);
        device.setConfigurationSettings(new String[0]);
        device.setProtocolSettings(ProtocolDefaults.ASCII_MODE);
        device.setConnectType(BASConnectType.IR);
        device.setInterface(BASConnectInterfaceType.IR);

        ConnectElement ir = new ConnectElement(device, BASConnectType.IR, BASConnectInterfaceType.IR);

        BASConnectXMLGenerator generator = new BASConnectXMLGenerator();

        String configFilesFolder = context.getFilesDir().getAbsolutePath();

        String xmlConfigString = generator.createXMLConfigurationString(ir);
        LOG.debug("createDriver: {}", xmlConfigString);
        // The file name is the ConnectElement's name with slashes turned into hyphens so it stays
        // one path segment, plus ".tcd"; a null name gives just ".tcd".
        String fileName = ir.getName();
        if (fileName == null) fileName = "";
        fileName = fileName.replaceAll("/", "-") + ".tcd";

        // The file is written before the listener is told, and progressListener is called without
        // a null check, so it must be given.
        File driverFile = FileHelper.create(xmlConfigString, configFilesFolder, fileName);
        progressListener.onDownloadComplete(driverFile);
    }

    /**
     * Each lookup method starts a new LookupTask and returns at once; results arrive later through
     * onLookupResponse.
     */
    public void getBrands() {
        new LookupTask(LookupRequestType.BRANDS).execute();
    }

    public void getCodes(String modelID) {
        new LookupTask(LookupRequestType.CODE_SET, modelID).execute();
    }

    /**
     * Slashes are swapped for the token before URL encoding, so encodeArg does not turn them into
     * %2F; brand is passed unchanged.
     */
    public void getModels(String brand, String type) {
        type = type.replaceAll("/", FORWARD_SLASH_ENCODED);
        new LookupTask(LookupRequestType.MODELS, brand, type).execute();
    }

    public void getTypes(String brand) {
        new LookupTask(LookupRequestType.TYPES, brand).execute();
    }

    public void login() {
        new LoginTask().execute();
    }

    public void logout() {
        new LogoutTask().execute();
    }

    /**
     * Appends the API key and fills the %0% and %1% placeholders with the given arguments.
     */
    public String prepareUrl(String urlTemplate, String[] args) {
        // The key is always appended as ?apikey=..., so templates must not already hold a query
        // string. Placeholders are filled only for one or two arguments; e.g. MODELS_PATH with
        // {"b1", "t1"} gives api/brands/b1/types/t1/models?apikey= followed by the key.
        String url = urlTemplate + API_PREFACE + mAPIKey;
        if (args.length >= 1) {
            if (args.length == 1) {
                // quoteReplacement keeps any $ or \ in the encoded argument literal for
                // replaceAll.
                url = url.replaceAll("%0%", Matcher.quoteReplacement(encodeArg(args[0])));
            } else if (args.length == 2) {
                url = url.replaceAll("%0%", Matcher.quoteReplacement(encodeArg(args[0])));
                url = url.replaceAll("%1%", Matcher.quoteReplacement(encodeArg(args[1])));
            }
        }

        // Catches spaces left in the template or key; encoded arguments no longer contain spaces.
        url = url.replaceAll(" ", "%20");
        return url;
    }

    /**
     * URLEncoder does form encoding, which turns spaces into +; swapping + for %20 gives
     * path-style spaces, e.g. "Blu Ray" becomes "Blu%20Ray". A literal + was already encoded as
     * %2B, so it is unaffected.
     */
    private static String encodeArg(String arg) {
        try {
            return URLEncoder.encode(arg, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return arg;
        }
    }

    /**
     * Raw AsyncTask that runs performLogin off the main thread; it returns nothing and has no
     * onPostExecute.
     */
    private class LoginTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            performLogin();
            return null;
        }
    }

    private class LogoutTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            performLogout();
            return null;
        }
    }

    /**
     * One task per request; mEntries holds the placeholder arguments in %0%, %1% order.
     */
    private class LookupTask extends AsyncTask {
        private String[] mEntries;
        private LookupRequestType mLookup;

        public LookupTask(LookupRequestType lookupType, String... entries) {
            mLookup = lookupType;
            mEntries = entries;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            HttpGet get;
            // Each lookup type picks its path template; CODE_SET also adds the direct-output
            // modifier after the apikey.
            switch (mLookup) {
                case BRANDS:
                    get = new HttpGet(prepareUrl(baseUrl + BRANDS_PATH, new String[]{}));
                    break;
                case CODE_SET:
                    get = new HttpGet(prepareUrl(baseUrl + CODESET_PATH, mEntries) + CODE_REQUEST_MODIFIER);
                    break;
                case MODELS:
                    get = new HttpGet(prepareUrl(baseUrl + MODELS_PATH, mEntries));
                    break;
                case TYPES:
                    get = new HttpGet(prepareUrl(baseUrl + TYPES_PATH, mEntries));
                    break;
                default:
                    get = new HttpGet(baseUrl);
                    break;
            }

            // Declared outside the try so the malformed-JSON log can show the body that was
            // received.
            String contents = "";
            try {
                Log.d(LOG_TAG, "doInBackground: sending " + get.getURI().getPath());
                HttpEntity entity = http.execute(get).getEntity();
                contents = EntityUtils.toString(entity);
                Log.d(LOG_TAG, "doInBackground: sent " + mLookup.toString() + ", got " + contents);

                // responses that are not a JSON array get wrapped into one
                JsonParser parser = new JsonParser();
                JsonArray array;
                try {
                    // getAsJsonArray throws IllegalStateException when the reply is valid JSON but
                    // not an array, e.g. one object {...}, which is then wrapped as [{...}].
                    array = parser.parse(contents).getAsJsonArray();
                } catch (IllegalStateException brokenJson) {
                    contents = "[" + contents + "]";
                    array = parser.parse(contents).getAsJsonArray();
                } catch (JsonSyntaxException ignore) {
                    // On a syntax error the body is wrapped as "[" + body + "]]"; if that also
                    // fails, an empty array is used and the listener gets empty lists.
                    contents = "[" +contents + "]]";
                    try {
                        array = parser.parse(contents).getAsJsonArray();
                    } catch (JsonSyntaxException anotherBrokenJson) {
                        array = new JsonArray();
                    }
                }

                ResponseHolder.Labeled item;
                // Only the list that matches mLookup is set here.
                ResponseHolder response = new ResponseHolder(mLookup);
                switch (mLookup) {
                    case BRANDS:
                        response.brands = (ArrayList<Brand>) parse(array, Brand.class);
                        break;
                    case CODE_SET:
                        response.codeSets = (ArrayList<CodeSet>) parse(array, CodeSet.class);
                        // Cleared before refilling so createDriver sees only this code set; this
                        // runs on the background thread.
                        downloadedCodes.clear();
                        for (ResponseHolder.Labeled codeSet : response.codeSets) {
                            item = codeSet;
                            downloadedCodes.add((CodeSet) item);
                        }
                        break;
                    case MODELS:
                        response.models = (ArrayList<Model>) parse(array, Model.class);
                        break;
                    case TYPES:
                        response.types = (ArrayList<Type>) parse(array, Type.class);
                        break;
                }

                // Runs on the background thread; a listener that updates views has to move that
                // work to the UI thread.
                if (onWebResponse != null) {
                    onWebResponse.onLookupResponse(mLookup, response);
                }
                entity.consumeContent();

            } catch (MalformedJsonException e) {
                // A malformed reply is only logged; the listener gets no callback in this case.
                Log.e(LOG_TAG, "doInBackground: malformed json! "
                        + contents);
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(LOG_TAG, "doInBackground: I/O exception " + e);
                e.printStackTrace();
                // After an I/O failure the listener still gets a reply, with all four lists set to
                // empty.
                if (onWebResponse != null) {
                    ResponseHolder empty = new ResponseHolder(mLookup);
                    empty.brands = new ArrayList<Brand>();
                    empty.codeSets = new ArrayList<CodeSet>();
                    empty.models = new ArrayList<Model>();
                    empty.types = new ArrayList<Type>();
                    onWebResponse.onLookupResponse(mLookup, empty);
                }
            }
            return null;
        }

    }
}
