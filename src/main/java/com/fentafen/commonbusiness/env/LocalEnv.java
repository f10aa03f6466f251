/*
 * Keeps the region code the app reports. It starts from the device locale's country and is
 * replaced by a value stored under "region_info". A server request may then replace it again
 * asynchronously. getServerRegionCode falls back to "US" whenever the code is empty.
 */
package com.fentafen.commonbusiness.env;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v1.RegionWrap;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Locale;

public class LocalEnv {
    /**
     * Locale.getCountry returns an empty string when the default locale has no country;
     * getServerRegionCode covers that case.
     */
    private static String serverRegionCode = Locale.getDefault().getCountry();
    private static String DEFAULT_COUNTRY = "US";

    public static void getRegionCode() {
        HashMap<String, Object> params = new HashMap<>();
        // Read before the request so callers see the stored region while the server call is still
        // pending.
        String storedRegion = NewSPTools.getInstance().getString("region_info", "");
        if (!TextUtils.isEmpty(storedRegion)) {
            serverRegionCode = storedRegion;
        }

        // The request is sent with empty parameters, and the error consumer does nothing, so a
        // failed call leaves the current code unchanged.
        ApiClient.getInstance().getApiService().getRegionInfo(params).compose(RxHelp.applySchedulers_io2main_flowable()).compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(new Consumer<RegionWrap>() {
                    @Override
                    public void accept(RegionWrap bean) throws Exception {
                        if (bean != null) {
                            // Prefers region and falls back to df. Only a non-empty region is
                            // persisted: with region "" and df "SG", the code becomes "SG" for
                            // this process but is not stored.
                            serverRegionCode = TextUtils.isEmpty(bean.region) ? bean.df : bean.region;
                            if (!TextUtils.isEmpty(bean.region)) {
                                NewSPTools.getInstance().putString("region_info", serverRegionCode);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    public static String getServerRegionCode() {
        if (TextUtils.isEmpty(serverRegionCode)) {
            // The fallback is written into the field, so later calls return "US" until
            // getRegionCode replaces it.
            serverRegionCode = DEFAULT_COUNTRY;
        }
        return serverRegionCode;
    }


}
