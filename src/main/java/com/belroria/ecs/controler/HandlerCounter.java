/*
 * Counts down on an Android Handler. start posts a runnable after delaySecond seconds. Each run
 * decrements loopNum, passes it to the callback, and posts itself again after the same delay until
 * loopNum drops below zero. For example, countSecond 3 gives callbacks 2, 1, 0 and -1, and then
 * the counter stops.
 */
package com.belroria.ecs.controler;

import android.os.Handler;

/**
 * 倒计时计数器
 * 
 */
public class HandlerCounter {

	/**
	 * 间隔
	 */
	private final int delaySecond;
	/**
	 * 计数起始位置，单位秒
	 */
	private final int countSecond;

	/**
	 * 循环次数
	 */
	private int loopNum;
	private final CountDownCallbak NO_COUNT_DOWN_CALLBAK = new CountDownCallbak() {
		@Override
		public void down(int second) {
		}
	};

	/**
	 * A null callback is replaced by this no-op, so run never has to check for null.
	 */
	private CountDownCallbak onCountDownCallbak = NO_COUNT_DOWN_CALLBAK;

	public HandlerCounter(final int initDelaySecond, final int countSecond) {
		this.delaySecond = initDelaySecond;
		this.countSecond = countSecond;
		loopNum = this.countSecond;
	}

	public void setOnCountDownCallbak(CountDownCallbak onCountDownCallbak) {

		if (onCountDownCallbak == null) {
			this.onCountDownCallbak = NO_COUNT_DOWN_CALLBAK;
		} else {
			this.onCountDownCallbak = onCountDownCallbak;
		}

	}

	/**
	 * 程序调度
	 */
	private final Handler scheduleHandler = new Handler();
	private final Runnable scheduleExecuter = new Runnable() {
		@Override
		public void run() {

			loopNum--;
			onCountDownCallbak.down(loopNum);
			if (loopNum < 0) {
				stop();
			} else {
				scheduleHandler.postDelayed(this, delaySecond * 1000);// 延时秒后
			}
		}
	};

	/**
	 * 停止
	 */
	public void stop() {
		scheduleHandler.removeCallbacks(scheduleExecuter);
	}

	/**
	 * 开始执行定时计数
	 */
	public void start() {

		// Removing any pending run first means a restart never leaves two chains posting at once.
		stop();
		loopNum = countSecond;

		scheduleHandler.postDelayed(scheduleExecuter, delaySecond * 1000);// 延时秒后

	}

	public interface CountDownCallbak {
		/**
		 * 倒计时
		 * 
		 * @param second
		 *            当前秒数
		 */
		void down(final int second);
	}
}
