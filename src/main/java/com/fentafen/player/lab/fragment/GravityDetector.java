/*
 * Detects whether the device is held upright or on its side from sensor events and reports this to
 * a GravityDetectorListener. Calls go initGravityDetector (stores the listener, gets the
 * SensorManager and default accelerometer), then enableGravityDetector (registers one shared
 * SensorEventListener), then disableGravityDetector or release. Accelerometer readings are
 * sampled, classified against fixed per-axis thresholds and reported only when the class changes.
 * Orientation-sensor readings are reported on every event whose roll falls in a matching range.
 */
package com.fentafen.player.lab.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fentafen.utils.logger.DebugLog;

/**
 * 播放器重力方向检测
 * 主要通过加速度感应器
 */
public class GravityDetector {
    private static final String TAG = "sensor";
    /**
     * Values held in mCurrentModel and mLastModel, where -1 means no classification.
     */
    private final int GRAVITY_MODEL_PORTRAIT = 0;
    private final int GRAVITY_MODEL_LANDSCAPE = 1;
    private float[] oritationValues = new float[3];
    private float[] accelerometerValues = new float[3];// 保持更新加速感应器返回的参数最新值
    private Sensor oSensor;
    private Sensor aSensor;
    private SensorManager mSM;
    private Context mContext;
    private boolean mEnabled = false;
    private boolean isShake = false;// 该值为true才做加速感应器的方向判定
    private boolean isSave = false; //是否采集加速感应器数据
    private GravityDetectorListener mGravityDetectorListener;
    private int mLastModel = -1;
    /**
     * Counts skipped accelerometer events so that only every fifth one is classified.
     */
    private int isValidData = 0; //判断全屏播放时是否为有效数据
    private int mCurrentModel = -1;

    public GravityDetector(Context context) {
        // Keeps the application context, so the detector does not hold the caller's Activity.
        mContext = context.getApplicationContext();
    }

    SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            calculateOrientation(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    // 计算方向
    private void calculateOrientation(SensorEvent event) {
        // With shake enabled the reading is also stored here; the accelerometer branch below runs
        // whether or not isShake is set.
        if (isShake && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            oritationValues = event.values;

            //处理倾角 旋转屏幕
            //角度判断，需要根据测试改变判断条件
            if (oritationValues[2] >= -30 && oritationValues[2] < 30 && oritationValues[1] < 0) {
                if (mGravityDetectorListener != null)
                    mGravityDetectorListener.onScreenChangeToPortrait();

            } else if (oritationValues[2] >= 60) {
                if (mGravityDetectorListener != null)
                    mGravityDetectorListener.onScreenChangeToLandscape();
            } else if (oritationValues[2] < -60) {
                if (mGravityDetectorListener != null)
                    mGravityDetectorListener.onScreenChangeToLandscape();
            }
        }else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Counter values 0 to 3 increment and return; at 4 it resets and processes the
            // reading, so one event in five is classified.
            if (isValidData < 4) {
                isValidData += 1;
                return;
            }
            isValidData = 0;
            //注意：在小米设备上发现偶尔获取的sensor数据会发生错乱    x轴获取到的数据：-104.127
            //在其他型号设备上未重现此问题
            accelerometerValues = event.values;
            // Values are in m/s². An upright phone gives x≈0, y≈9.8, z≈0 and matches portrait; on
            // either side x≈±9.8, y≈0, z≈0 matches landscape; lying flat gives z≈9.8 with y≈0,
            // which matches neither and yields -1.
            if (accelerometerValues[0] >= -4 && accelerometerValues[0] < 4 && accelerometerValues[1] > 5 && accelerometerValues[2] <= 9) {//竖屏
                mCurrentModel = GRAVITY_MODEL_PORTRAIT;
//              笔记本测试的梯形NEXUS7 返回的是反值
            } else if (((accelerometerValues[0] > 4 && accelerometerValues[1] >= -3 && accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7)
                    || (accelerometerValues[0] < -4 && accelerometerValues[1] >= -3 && accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7))) {//横屏
                mCurrentModel = GRAVITY_MODEL_LANDSCAPE;
            } else {
                mCurrentModel = -1;
                // Only mCurrentModel is reset and mLastModel is kept, so tilting through an
                // unclassified posture and back to the same one produces no new callback.
                return;
            }
            // The listener hears only changes; resetLastStoredOritation clears mLastModel so the
            // next classified reading is reported even if it repeats the previous one.
            if (mCurrentModel != mLastModel) {
                mLastModel = mCurrentModel;
                if (mCurrentModel == GRAVITY_MODEL_PORTRAIT) {
                    if (mGravityDetectorListener != null)
                        mGravityDetectorListener.onScreenChangeToPortrait();
                } else if (mCurrentModel == GRAVITY_MODEL_LANDSCAPE) {
                    if (mGravityDetectorListener != null)
                        mGravityDetectorListener.onScreenChangeToLandscape();
                }

            }
        }
    }

    // 注册监听晃动
    public void enableShake() {

        isShake = true;
    }

    // 取消监听晃动
    public void disableShake() {

        isShake = false;
        isSave = false;
    }

    /**
     * Must run before enableGravityDetector. If no SensorManager is found it returns false and mSM
     * stays null, so enabling registers nothing and stays disabled; if only the accelerometer is
     * missing it also returns false.
     */
    public boolean initGravityDetector(GravityDetectorListener listener) {

        mGravityDetectorListener = listener;
        if (null == mSM)
            mSM = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        if (null == mSM)
            return false;

        if (null == aSensor)
            aSensor = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (null == aSensor)
            return false;

        return true;
    }

    public void enableGravityDetector() {

        DebugLog.d(TAG, "enableGravityDetector");
        // mEnabled prevents registering the same listener twice, and it is set only when a
        // SensorManager exists.
        if (mEnabled)
            return;
        if (null != mSM) {
            if (null != oSensor)
                mSM.registerListener(mSensorListener, oSensor, SensorManager.SENSOR_DELAY_UI);

            if (null != aSensor)
                mSM.registerListener(mSensorListener, aSensor, SensorManager.SENSOR_DELAY_UI);
            mEnabled = true;
        }
    }

    public void disableGravityDetector() {

        DebugLog.d(TAG, "disableGravityDetector");
        if (!mEnabled)
            return;
        if (mSM != null) {
            // Unregistering by listener alone removes it from every sensor it was registered for.
            mSM.unregisterListener(mSensorListener);
            mEnabled = false;
        }
    }

    public void resetLastStoredOritation() {

        mLastModel = -1;
    }

    public void release() {

        // Drops the listener and sensor-listener references so no further callbacks reach the old
        // listener; mSM is kept, and any exception is swallowed.
        try {
            if (mSM != null) {
                mSM.unregisterListener(mSensorListener);
                mGravityDetectorListener = null;
                mSensorListener = null;
                mEnabled = false;

            }
        } catch (Exception e) {

        }
    }
    public interface GravityDetectorListener {

        void onScreenChangeToPortrait();

        void onScreenChangeToLandscape();
    }


}
