/*
 * Parses and builds software-update messages. A parsed message carries a type, an ActionFlag, a
 * product count, and then one triple per product: current version, available version, product
 * type. The constructor stores the triples in index order in a SparseArray and scans them once to
 * set hasUpdates. Callers can then read the products, recheck for updates with
 * areUpdatesAvailable, or look up a version by module type. Outgoing messages, built from an
 * ActionFlag alone, serialize only the type and the flag.
 */
package com.cyverel.jbas.packet.appdata;

import android.util.SparseArray;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASSoftwareModuleType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASSoftwareUpdateCheck extends BASApplicationData {

    private static final Logger LOG = LoggerFactory.getLogger(BASSoftwareUpdateCheck.class.getSimpleName());
    public final boolean hasUpdates;
    private final ActionFlag mActionFlag;
    /**
     * Read from field 2 but not used to bound the loop; the number of products actually stored
     * comes from the array length.
     */
    private final int mNumberOfSoftwareProducts;
    private final SparseArray<SoftwareProduct> mSoftwareProducts = new SparseArray<>();

    public BASSoftwareUpdateCheck(ActionFlag actionFlag) {
        super(BASApplicationMessageType.SOFTWARE_UPDATE);
        mActionFlag = actionFlag;
        mNumberOfSoftwareProducts = 0;
        hasUpdates = false;
    }

    public BASSoftwareUpdateCheck(String[] message) {
        super(BASApplicationMessageType.valueOf(Integer.parseInt(message[0])));
        // ActionFlag.valueOf returns null for a code outside 0 to 3, since SparseArray.get yields
        // null for a missing key.
        mActionFlag = BASSoftwareUpdateCheck.ActionFlag.valueOf(Integer.valueOf(message[1]));

        boolean hasSoftwareProducts = message.length > 2;
        mNumberOfSoftwareProducts = hasSoftwareProducts ? Integer.valueOf(message[2]) : 0;

        if (!hasSoftwareProducts) {
            hasUpdates = false;
            return;
        }

        boolean anyUpdates = false;
        int i = 0; // product entry index
        // Each product takes three fields starting at index 3. For example, the six fields
        // [numeric type, 2, 1, "1.0", "1.1", "4"] give one product at p = 3 with current 1.0,
        // available 1.1 and type 4, and hasUpdates becomes true.
        for (int p = 3; p < message.length; p += 3) {
            SoftwareProduct sp = new SoftwareProduct();
            sp.setCurrentSoftwareVersion(message[p]);
            sp.setAvailableSoftwareVersion(message[p + 1]);
            sp.setProductType(Integer.parseInt(message[p + 2]));
            // Once one product shows an update, later products skip the comparison. A version that
            // does not parse as a number is logged and counts as no update for that product.
            if (!anyUpdates) {
                try {
                    anyUpdates = sp.isUpdateAvailable();
                } catch (NumberFormatException e) {
                    LOG.error("ctor: {}", e.getMessage());
                }
            } else {
                anyUpdates = true;
            }
            // Keys run 0, 1, 2 in parse order, so append always adds at the end.
            mSoftwareProducts.append(i, sp);
            i++;
        }
        hasUpdates = anyUpdates;
    }

    /**
     * Recomputes the answer by parsing doubles on each call instead of reading hasUpdates, and
     * throws NumberFormatException on a non-numeric version. Versions compare as decimals, so
     * "1.10" counts as older than "1.9" (1.1 < 1.9).
     */
    public boolean areUpdatesAvailable() {
        for (int i = 0; i < mSoftwareProducts.size(); i++) {
            SoftwareProduct mSoftwareProduct = mSoftwareProducts.valueAt(i);
            if (Double.parseDouble(mSoftwareProduct.getCurrentSoftwareVersion())
                    < Double.parseDouble(mSoftwareProduct.getAvailableSoftwareVersion())) {
                return true;
            }
        }
        return false;
    }

    public ActionFlag getActionFlag() {
        return mActionFlag;
    }

    public SparseArray<SoftwareProduct> getSoftwareProducts() {
        return mSoftwareProducts;
    }

    /**
     * Returns the current version of the first product whose type maps to the requested module. It
     * returns an empty string when none matches or the list is empty. The version is reset to ""
     * after each non-matching product, so a miss never returns the last one seen.
     */
    public String getVersionFor(BASSoftwareModuleType type) {
        String version = "";
        SparseArray<SoftwareProduct> devices = getSoftwareProducts();
        for (int i = 0; i < devices.size(); i++) {
            SoftwareProduct product = devices.valueAt(i);
            version = product.getCurrentSoftwareVersion();
            if (BASSoftwareModuleType.toType(product.getProductType()) == type) {
                break;
            }
            version = "";
        }

        return version;
    }

    @Override
    public String toString() {
        return BASUtils.joinArray(new String[]{
                String.valueOf(super.type.getValue()),
                String.valueOf(this.getActionFlag().getValue())
        }, "|");
    }

    public static enum ActionFlag {

        QUERY(0),
        CHECK(1),
        CHECK_RESULTS(2),
        APPLY(3);

        private static SparseArray<ActionFlag> mMap;

        static {
            mMap = new SparseArray<>();
            for (ActionFlag s : ActionFlag.values()) {
                mMap.put(s.getValue(), s);
            }
        }

        private int mValue;

        private ActionFlag(int f) {
            mValue = f;
        }

        public static ActionFlag valueOf(int f) {
            return mMap.get(f);
        }

        public int getValue() {
            return mValue;
        }

    }

    public interface OnUpdateListener {
        void onUpdate(BASSoftwareUpdateCheck check);
    }

    /**
     * A non-static inner class, so each product holds a reference to the enclosing check.
     */
    public class SoftwareProduct {

        private String mAvailableSoftwareVersion;
        private String mCurrentSoftwareVersion;
        private int mProductType;

        public String getAvailableSoftwareVersion() {
            return mAvailableSoftwareVersion;
        }

        public void setAvailableSoftwareVersion(String availableSoftwareVersion) {
            this.mAvailableSoftwareVersion = availableSoftwareVersion;
        }

        public String getCurrentSoftwareVersion() {
            return mCurrentSoftwareVersion;
        }

        public void setCurrentSoftwareVersion(String currentSoftwareVersion) {
            this.mCurrentSoftwareVersion = currentSoftwareVersion;
        }

        public int getProductType() {
            return mProductType;
        }

        public void setProductType(int productType) {
            mProductType = productType;
        }

        /**
         * Both versions are parsed as floats; a null or non-numeric version throws.
         */
        public boolean isUpdateAvailable() {
            return Float.parseFloat(mCurrentSoftwareVersion) < Float.parseFloat(mAvailableSoftwareVersion);
        }

    }

}
