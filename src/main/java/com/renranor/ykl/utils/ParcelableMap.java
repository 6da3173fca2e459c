/*
 * Wraps a HashMap so it can travel in an Intent: writeToParcel writes it with writeMap, and
 * CREATOR reads it back into a new HashMap.
 */
package com.renranor.ykl.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/** Carries a server map (goods rows) inside an Intent. */
public class ParcelableMap implements Parcelable {
	private final HashMap map;

	public ParcelableMap(HashMap map) {
		this.map = map;
	}

	public HashMap getMap() {
		return map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
	}

	public static final Creator<ParcelableMap> CREATOR = new Creator<ParcelableMap>() {
		@Override
		public ParcelableMap createFromParcel(Parcel source) {
			// This class's loader resolves any Parcelable values; every value must be a type
			// Parcel can write.
			return new ParcelableMap(source.readHashMap(ParcelableMap.class.getClassLoader()));
		}

		@Override
		public ParcelableMap[] newArray(int size) {
			return new ParcelableMap[size];
		}
	};
}
