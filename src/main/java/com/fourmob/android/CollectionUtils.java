/*
 * Static helpers for chunking, building, joining, subtracting and projecting lists; every
 * list-returning helper builds a fresh ArrayList and leaves its inputs unchanged.
 */
package com.fourmob.android;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
	public static <T> List<List<T>> partition(List<T> l, int partitionSize) {
		if (partitionSize <= 0) {
			throw new IllegalArgumentException("L must be positive");
		}

		List<List<T>> partitions = new ArrayList<List<T>>();
		int originalSize = l.size();

		for (int i = 0; i < originalSize; i += partitionSize) {
			int fromIndex = i;
			int toIndex = Math.min(originalSize, fromIndex + partitionSize);
			// Each sublist is copied, so every chunk stays valid if the source list changes later.
			// With 5 items and size 2 the ranges are [0,2), [2,4) and [4,5), giving chunks of 2, 2
			// and 1. An empty list gives no chunks.
			List<T> subList = new ArrayList<T>(l.subList(fromIndex, toIndex));

			partitions.add(subList);
		}

		return partitions;
	}

	public static boolean isValidIndex(List<?> list, int index) {
		return index >= 0 && index < list.size();
	}

	public static <T> ArrayList<T> listOf(T...args) {
		ArrayList<T> list = new ArrayList<T>();

		for (T arg : args) {
			list.add(arg);
		}

		return list;
	}

	public static <T> List<T> concat(List<T> o1, List<T> o2) {
		List<T> l = new ArrayList<T>();
		l.addAll(o1);
		l.addAll(o2);

		return l;
	}

	public static <T> Collection<T> subtract(Collection<T> l1, List<T> l2) {
		ArrayList<T> result = new ArrayList<T>();
		result.addAll(l1);
		// removeAll drops every occurrence of any element equal to one in l2, so [a, b, a] minus
		// [a] is [b]; the order of l1 is kept.
		result.removeAll(l2);
		return result;
	}

	public static <E,F> List<E> firstElements(List<Pair<E,F>> pairs) {
		ArrayList<E> l = new ArrayList<E>();
		for (Pair<E,F> pair : pairs) {
			l.add(pair.first);
		}
		return l;
	}
}
