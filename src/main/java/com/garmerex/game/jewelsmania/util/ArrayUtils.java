/*
 * Swaps and shuffles int arrays in place, using swap as the step of a backward shuffle.
 */
package com.garmerex.game.jewelsmania.util;

import java.util.Random;

public class ArrayUtils {
	public static void swap(int[] array, int index1, int index2) {
		int temp = array[index1];
		array[index1] = array[index2];
		array[index2] = temp;
	}	
	public static void shuffle(int[] array, Random rand) {
		// Each pass swaps slot i-1 with a random slot from 0 to i-1. If rand is uniform, every
		// order is equally likely. Arrays of length 0 or 1 are left as they are.
		for (int i=array.length; i > 1; i--)
			swap(array, i-1, rand.nextInt(i));
	}
}
