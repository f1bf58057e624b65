/*
 * Reads the device brand from Build.BRAND, classifies it as Samsung, Huawei or unknown, and turns
 * that into an integer code for package callers.
 */
package duia.cmic.sso.sdk.vendor;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class VendorDetector {

    public enum Brand {
        UNKNOWN , SAMSUNG , HUAWEI
    }

    private static Brand detectBrand(){
        String brandName = android.os.Build.BRAND;

        // Matching ignores case, so "HUAWEI" and "huawei" both count as Huawei.
        if(brandName.equalsIgnoreCase("samsung")){
            return Brand.SAMSUNG;
        }else if(brandName.equalsIgnoreCase("Huawei")){
            return Brand.HUAWEI;
        }
        return Brand.UNKNOWN;
    }

    static int vendorCode(){
        return brandCode(detectBrand());
    }

    private static int brandCode(Brand brand){
        switch (brand){
            case SAMSUNG:
                return 1;
            case HUAWEI:
                return 0;
            default:
                // Covers UNKNOWN, giving -1.
                return -1;
        }
    }

}
