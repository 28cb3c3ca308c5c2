package cn.com.brarelio.utils;

import android.os.CountDownTimer;

/**
 * 倒计时工具
 */
public class CountDownTimerUtils extends CountDownTimer {

    /**
     * 倒计时间隔监听器（回调剩余秒数）
     */
    private OnTickListener mOnTickListener;
    /**
     * 倒计时结束监听器
     */
    private OnFinishListener mOnFinishListener;

    public static CountDownTimerUtils newInstance(long millisInFuture, long countDownInterval) {
        return new CountDownTimerUtils(millisInFuture, countDownInterval);
    }

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mOnTickListener != null) {
            mOnTickListener.onTick(millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }

    public OnTickListener getOnTickListener() {
        return mOnTickListener;
    }

    public CountDownTimerUtils setOnTickListener(OnTickListener onTickListener) {
        mOnTickListener = onTickListener;
        return this;
    }

    public OnFinishListener getOnFinishListener() {
        return mOnFinishListener;
    }

    public CountDownTimerUtils setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
        return this;
    }

    public interface OnTickListener {
        /**
         * on tick
         *
         * @param secondsUntilFinished seconds until finished
         */
        void onTick(long secondsUntilFinished);
    }

    public interface OnFinishListener {
        /**
         * on finish
         */
        void onFinish();
    }
}
