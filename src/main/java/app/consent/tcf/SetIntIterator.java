package app.consent.tcf;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SetIntIterator {

	public static void removeKeys(SharedPreferences prefs, String[] keys) {
		List<String> list = new ArrayList<>();
		// Only keys that are present are collected, so no editor is opened when none exist.
		for (String key: keys) {
			if (prefs.contains(key)) {
				list.add(key);
			}
		}
		if (list.size() > 0) {
			SharedPreferences.Editor edit = prefs.edit();
			for (String key: list) {
				edit.remove(key);
			}
			edit.apply();
		}
	}

	/**
	 * Transforms a set into a bitstring (e.g set of [1,3,5] becomes bitstring ‘1010100000000000’)
	 * @param indices The set of indices which should have a value of “1”
	 * @param length The length of the bitstring which should be generated.
	 * @return The requested bitstring
	 */
	protected static String toBitString(Set<Integer> indices, Integer length) {
		Boolean[] bits = new Boolean[length];
		for (int i = 0; i < length; i++) {
			// Indices are 1-based: bit i holds index i + 1. With length 4, {1, 3} gives "1010".
			// Indices below 1 or above length are dropped.
			if (indices.contains(i + 1)) {
				bits[i] = true;
			} else {
				bits[i] = false;
			}
		}
		StringBuilder sb = new StringBuilder();
		for (boolean bit : bits) {
			sb.append(bit ? "1" : "0");
		}
		return sb.toString();
	}

}
