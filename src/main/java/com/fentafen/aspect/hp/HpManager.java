package com.fentafen.aspect.hp;

import android.content.Context;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.db.HpInfo;
import com.fentafen.commonbusiness.db.HpInfo_Table;
import com.fentafen.commonbusiness.env.GlobalVersionCtl;
import com.fentafen.commonbusiness.eventbus.HpEvent;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v1.HpConfig;
import com.fentafen.commonbusiness.model.v1.HpRsp;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.utils.logger.DebugLog;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：体力管理器
 *
 *
 */
public class HpManager {
    public final static String TAG = "HpManager";
    private Context context;

    public final static String KEY_CONFIG = "hp_config";
    public final static String KEY = "hp_info";

    private static HpManager hpManager;
    private HpInfo hpInfo;
    private HpConfig hpConfig;
    //标记用户体力数据加载状态
    private boolean isUserHpinited = false;

    public final static byte[] Lock = new byte[0];
    private StringBuilder sb = new StringBuilder(10);

    /**
     * Keeps the application context. Config loads synchronously, but user HP loads asynchronously,
     * so hpInfo stays an empty HpInfo until the database callback fills it.
     */
    private HpManager(Context context) {
        this.context = context.getApplicationContext();
        hpInfo=new HpInfo();
        initHpConfig();
        loadUserHpInfo();
    }

    public static HpManager getInstance(Context context) {
        if (hpManager == null) {
            synchronized (Lock) {
                if (hpManager == null) {
                    hpManager = new HpManager(context);
                }
            }
        }
        return hpManager;
    }

    private void initHpConfig() {
        // When parsing yields null, the generated default is used, so hpConfig is never null after
        // this method.
        String configStr=NewSPTools.getInstance().getString(KEY_CONFIG, "");
        HpConfig hpconfig= GsonWrapper.buildGson().fromJson(configStr,HpConfig.class);
        hpConfig=hpconfig;
        if (hpconfig==null){
            hpConfig=HpConfig.genearteDefault();
        }
    }

    private void loadUserHpInfo() {
        // When the HP system is disabled, nothing is queried and isUserHpinited stays false.
        if (GlobalVersionCtl.enableHpSys()) {
            SQLite.select().from(HpInfo.class).where(HpInfo_Table.uid.eq(getHpUserToken())).async()
                    .querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<HpInfo>() {
                        @Override
                        public void onSingleQueryResult(QueryTransaction transaction, HpInfo hpInfoTemp) {
                            // The fields are copied into the existing hpInfo rather than replacing
                            // the reference. If no row exists, hpInfo keeps its defaults but is
                            // still flagged as loaded.
                            if (hpInfoTemp != null) {
                                hpInfo.maxHp = hpInfoTemp.maxHp;
                                hpInfo.currentHp = hpInfoTemp.currentHp;
                                hpInfo.uid = hpInfoTemp.uid;
                            }
                            isUserHpinited = true;
                        }
                    });
        }
    }


    /**
     * Uses the user id when logged in and the device UDID otherwise, so guest HP and logged-in HP
     * are stored under different uids.
     */
    private String getHpUserToken() {
        String token = "";
        if (PvUserInfo.getInstance().isLogin()) {
            token = PvUserInfo.getInstance().getUserId();
        } else {
            token = CommonUtils.getUDID(context);
        }
        return token;
    }

    private void saveHpInfo2DB(HpInfo hpInfoTemp){
        if (hpInfoTemp!=null) {
            hpInfoTemp.async().insert();
        }
    }


    /**
     * A maxHp of 0 or less means no limit is known, so everything is allowed. For example, with
     * maxHp 100 and maxHp * hpLowLimit equal to 20, currentHp must be above 20.
     */
    public boolean checkIfEventAllowed() {
        return hpInfo.maxHp <= 0 || hpInfo.currentHp > hpInfo.maxHp * hpConfig.hpLowLimit;
    }

    /**
     * HP only counts as empty once maxHp has been set.
     */
    public boolean checkIfHpEmpty() {
        return hpInfo.maxHp > 0 && hpInfo.currentHp <= 0;
    }

    public boolean isHpSysinited() {
        return isUserHpinited;
    }

    public HpConfig getHpConfig() {
        return hpConfig;
    }

    public String getShowHpString() {
        // Reuses one builder, producing strings such as "35/100".
        sb.delete(0, sb.length());
        sb.append(hpInfo.currentHp).append("/").append(hpInfo.maxHp);
        return sb.toString();
    }

    public void hpEvent(int hpEvent) {
        // Events are ignored until maxHp is known. Codes 1 to 5 add HP and 80 and 81 subtract it.
        // Any other code changes nothing but still clamps, saves and posts.
        if (hpInfo.maxHp <= 0) {
            return;
        }
        DebugLog.i(TAG, "hpEvent = " + hpEvent);
        switch (hpEvent) {
            case 4:
                hpInfo.currentHp += hpConfig.firstRegister;
                break;
            case 2:
                hpInfo.currentHp += hpConfig.share;
                break;
            case 1:
                hpInfo.currentHp += hpConfig.inviteFriend;
                break;
            case 5:
                hpInfo.currentHp += hpConfig.hpRecovery;
                break;
            case 80:
                hpInfo.currentHp -= hpConfig.lookVideo;
                break;
            case 3:
                hpInfo.currentHp += hpConfig.clickAd;
                break;
            case 81:
                hpInfo.currentHp -= hpConfig.downloadVideo;
                break;
            default:
        }

        // Clamps to the range 0 to maxHp. For example, with maxHp 100, 90 + 30 becomes 100 and 10
        // - 30 becomes 0.
        hpInfo.currentHp=Math.min(hpInfo.maxHp,hpInfo.currentHp);
        hpInfo.currentHp=Math.max(0,hpInfo.currentHp);
        saveHpInfo2DB(hpInfo);
        // Empty takes priority over Not_enough, and Update is posted only when neither applies.
        if (hpInfo.currentHp == 0) {
            EventBus.getDefault().post(HpEvent.Empty_hp);
        } else if (!checkIfEventAllowed()) {
            EventBus.getDefault().post(HpEvent.Not_enough_hp);
        } else {
            EventBus.getDefault().post(HpEvent.Update_hp);
        }
    }

    /**
     * Only persists the config; the in-memory hpConfig is unchanged until initHpConfig runs again.
     */
    public void saveHpConfig(HpConfig hpconfig) {
        if (hpconfig != null) {
            String config=GsonWrapper.buildGson().toJson(hpconfig);
            NewSPTools.getInstance().putString(KEY_CONFIG, config);
        }
    }

    /**
     * Replaces the in-memory config only and does not persist it.
     */
    public void synHpConfig(String json){
        this.hpConfig=GsonWrapper.buildGson().fromJson(json,HpConfig.class);
    }


    /**
     * Server values overwrite local HP. The update is posted before saving, and a failure is only
     * logged.
     */
    public void synHpInfo() {
        if (GlobalVersionCtl.enableHpSys()) {
            ApiClient.getInstance().getApiWallet().getUserHpInfo()
                    .compose(RxHelp.<ServerDataResult<HpRsp>>applySchedulers_io2main_flowable())
                    .subscribe(new Consumer<ServerDataResult<HpRsp>>() {
                        @Override
                        public void accept(ServerDataResult<HpRsp> result) throws Exception {
                            if (result != null && result.getData() != null) {
                                hpInfo.currentHp = result.getData().expE2;
                                hpInfo.maxHp = result.getData().totalExpE2;
                                EventBus.getDefault().post(HpEvent.Update_hp);
                                saveHpInfo2DB(hpInfo);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            DebugLog.e(TAG, throwable.getMessage() + "-获取体力配置失败");
                        }
                    });
        }

    }
}
