/*
 * Random integer helpers. One draws distinct values from 0 up to a bound, and the other draws a
 * single value.
 */
package com.norsanor.agencymanager.framwork.utils;

import java.util.Random;

public class RandomUtil {

	/**
	 * Grows by 100 on each call, so two calls within the same millisecond still get different
	 * seeds.
	 */
	private static long seed = 0;

	/**
	 * 随机生成randomNum个数不重复的介于0（含）和tatolNum（不含）的随机数。
	 */
	public static int[] getRandomNotRepeate(int tatolNum, int randomNum) {
		int[] randomInts = new int[randomNum];
		int[] tatolInts = new int[tatolNum];
		int position = 0;
		Random random = new Random(System.currentTimeMillis() + seed);
		for (int i = 0; i < tatolNum; i++) {
			tatolInts[i] = i;
		}
		// Each step picks from the unused front of the array and swaps the pick to the back, so
		// randomNum must not exceed tatolNum. For example, with tatolNum 5 and position 1, it
		// picks 1 and leaves [0,4,2,3,1].
		for (int i = 0; i < randomNum; i++) {
			position = random.nextInt(tatolNum - i);
			randomInts[i] = tatolInts[position];
			tatolInts[position] = tatolInts[tatolNum - i - 1];
			tatolInts[tatolNum - i - 1] = randomInts[i];
		}
		seed += 100;
		return randomInts;
	}

	/**
	 * 生成一个 [0,tatolNum) 之间的随机整数
	 */
	public static int getRandomInt(int tatolNum) {
		Random random = new Random();
		return random.nextInt(tatolNum);
	}
}
