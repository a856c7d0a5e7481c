/*
 * Tracks SIM state, cellular signal level and whether the active network is mobile, and reduces
 * them to one MobileType value for the attached view. startMonitoring registers a
 * PhoneStateListener for signal strength and a connectivity broadcast receiver. Each event
 * recomputes the type with resolveMobileType and passes it to updateViews. The signal callback
 * writes signalLevel and resolveMobileType reads it, while hasSim carries the previous SIM state
 * between calls. stopMonitoring unregisters the receiver and listener that startMonitoring
 * created.
 */
package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.ads.AdsSwitchPolicy;
import com.ralsadex.joylockscreen.utils.AndroidUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MobileUpdater extends AViewUpdater {

    private BroadcastReceiver networkReceiver;
    private Context context = LockApplication.getContext();
    private PhoneStateListener phoneStateListener;
    private ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * True when the last resolve saw a ready SIM; it lets AdsSwitchPolicy.onSimReady fire only on
     * a change into the ready state.
     */
    private boolean hasSim;
    /**
     * Last level written by the signal callback, 0 until the first callback arrives; getData
     * before any callback therefore reports no signal.
     */
    private int signalLevel;

    @Override
    Object getData() {
        return getCurrentMobileType();
    }

    public MobileUpdater(IViewUpdate<MobileType>  iViewUpdate) {
        super(iViewUpdate);
    }

    MobileType getCurrentMobileType() {
        return resolveMobileType();
    }

    @Override
    public void startMonitoring() {
        super.startMonitoring();
        LogUtils.d("start");
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // From API 23, SignalStrength.getLevel is public; if it throws, signalLevel keeps
                // its previous value.
                if (AndroidUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
                    LogUtils.i("Moblie", " upSDKVersion ");
                    try {
                        signalLevel = signalStrength.getLevel();
                    } catch (Exception e) {
                        LogUtils.i("Moblie", " get signal error = " + e.getMessage());
                    }
                    LogUtils.i("Moblie", " upSDKVersion signal = " + signalLevel);
                } else {
                    // Before API 23 the hidden isGsm field is read reflectively; if it is missing
                    // or inaccessible, isGsm stays false and only the CDMA lookup below runs.
                    Boolean isGsm = false;
                    try {
                        Field field = SignalStrength.class.getDeclaredField("isGsm");
                        field.setAccessible(true);
                        Object isGsm1 = field.get(signalStrength);
                        isGsm = (Boolean) isGsm1;
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    // Reset so that when every lookup below fails, the result is 0 (no signal)
                    // rather than a stale level.
                    signalLevel = 0;
                    // For GSM, each getter is tried in turn and the next is used whenever the
                    // result is 0 or less, e.g. LTE 0, TD-SCDMA 0, GSM 2 gives 2.
                    if (isGsm) {
                        signalLevel = getSignalLevelByMethod(signalStrength, "getLteLevel");
                        if (signalLevel <= 0) {
                            signalLevel = getSignalLevelByMethod(signalStrength, "getTdScdmaLevel");
                            if (signalLevel <= 0) {
                                signalLevel = getSignalLevelByMethod(signalStrength, "getGsmLevel");
                                if (signalLevel <= 0) {
                                    signalLevel = getSignalLevelByMethod(signalStrength, "getLevel");
                                }
                            }
                        }
                    }
                    // Also reached for GSM when all four getters gave 0 or less. When both CDMA
                    // and EVDO are positive the lower one is used, e.g. CDMA 3 and EVDO 2 give 2;
                    // with EVDO 0 the CDMA level is taken as is.
                    if (signalLevel <= 0) {
                        int sCdma = getSignalLevelByMethod(signalStrength, "getCdmaLevel");
                        int sEvdo = getSignalLevelByMethod(signalStrength, "getEvdoLevel");
                        if (sEvdo <= 0) {
                            signalLevel = sCdma;
                        } else if (sCdma <= 0) {
                            signalLevel = sEvdo;
                        } else {
                            signalLevel = sCdma >= sEvdo ? sEvdo : sCdma;
                        }
                    }
                    LogUtils.d("Moblie", " signal = " + signalLevel);
                }
                // Runs after either branch, so every signal change republishes the combined type.
                updateViews(resolveMobileType());
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity changed, recompute the mobile state
                updateViews(resolveMobileType());
            }
        };
        // A change of active network can switch between the SIM_n and SIM_MOBILE_n types without
        // any signal change, so connectivity broadcasts also trigger a recompute.
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Calls a public no-argument getter by name through reflection. It returns 0 when the method
     * is absent on this release, inaccessible or throws, so callers treat 0 as no reading and move
     * on to the next getter.
     */
    private int getSignalLevelByMethod(SignalStrength signalStrength, String methodName) {
        LogUtils.d("Moblie", " getLevelRefect -- methodName = " + methodName);
        int level = 0;
        try {
            Method method = signalStrength.getClass().getMethod(methodName);
            method.setAccessible(true);
            Integer levInteger = (Integer) method.invoke(signalStrength);
            level = levInteger.intValue();
        } catch (IllegalAccessException e) {
            LogUtils.i("Moblie", " IllegalAccessException = " + e.getMessage());
            e.printStackTrace();
            level = 0;
        } catch (InvocationTargetException e) {
            LogUtils.i("Moblie", " InvocationTargetException = " + e.getMessage());
            e.printStackTrace();
            level = 0;
        } catch (NoSuchMethodException e) {
            LogUtils.i("Moblie", " NoSuchMethodException = " + e.getMessage());
            e.printStackTrace();
            level = 0;
        }
        return level;
    }

    @Override
    void stopMonitoring() {
        super.stopMonitoring();
        context.unregisterReceiver(networkReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * A plain SIM_n value means a ready SIM whose active network is not cellular; SIM_MOBILE_n
     * means cellular is the active network; n is the signal level 1 to 4.
     */
    public enum MobileType {
        MOBILE_TYPE_NO_SIM,
        MOBILE_TYPE_SIM_NO_SIGNAL,
        MOBILE_TYPE_SIM_1,
        MOBILE_TYPE_SIM_2,
        MOBILE_TYPE_SIM_3,
        MOBILE_TYPE_SIM_4,
        MOBILE_TYPE_SIM_NO_SIGNAL_MOBILE,
        MOBILE_TYPE_SIM_MOBILE_1,
        MOBILE_TYPE_SIM_MOBILE_2,
        MOBILE_TYPE_SIM_MOBILE_3,
        MOBILE_TYPE_SIM_MOBILE_4
    }

    /**
     * SIM state and active network are read fresh on each call, but the signal level comes only
     * from the cached field.
     */
    private MobileType resolveMobileType() {
        MobileType mobileType;

        boolean connectiveMobile = false;
        LogUtils.d("Moblie", " getMobileType -- telephonyManager.getSimState() = " + telephonyManager.getSimState());


        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_READY: {
                // The hook fires only on a change from not ready to ready, including the first
                // call after construction, since hasSim starts false.
                if (!hasSim) {
                    AdsSwitchPolicy.getInstance().onSimReady();
                }
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                LogUtils.d("Moblie", " networkInfo = " + networkInfo);

                if (null != networkInfo) {
                    LogUtils.d("Moblie", " networkInfo.getType() = " + networkInfo.getType());
                }

                // connectiveMobile stays false when Wi-Fi or another network is active, or when
                // there is no active network.
                if (null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    connectiveMobile = true;
                }
                hasSim = true;
                // Example: level 3 with cellular active gives MOBILE_TYPE_SIM_MOBILE_3; any level
                // not matched by 0 to 3 falls to default and shows as level 4.
                switch (signalLevel) {
                    case 0://信号无
                        mobileType = connectiveMobile ? MobileType.MOBILE_TYPE_SIM_NO_SIGNAL_MOBILE : MobileType.MOBILE_TYPE_SIM_NO_SIGNAL;
                        break;
                    case 1://信号平均1
                        mobileType = connectiveMobile ? MobileType.MOBILE_TYPE_SIM_MOBILE_1 : MobileType.MOBILE_TYPE_SIM_1;
                        break;
                    case 2://信号平均2
                        mobileType = connectiveMobile ? MobileType.MOBILE_TYPE_SIM_MOBILE_2 : MobileType.MOBILE_TYPE_SIM_2;
                        break;
                    case 3://信号平均3
                        mobileType = connectiveMobile ? MobileType.MOBILE_TYPE_SIM_MOBILE_3 : MobileType.MOBILE_TYPE_SIM_3;
                        break;
                    default://信号优秀4
                        mobileType = connectiveMobile ? MobileType.MOBILE_TYPE_SIM_MOBILE_4 : MobileType.MOBILE_TYPE_SIM_4;
                        break;
                }

                break;
            }
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_UNKNOWN:
            default:
                // Clearing hasSim here makes the next ready state fire onSimReady again.
                hasSim = false;
                //其他情况一律按无sim卡处理
                mobileType = MobileType.MOBILE_TYPE_NO_SIM;
                break;
        }
        return mobileType;
    }
}
