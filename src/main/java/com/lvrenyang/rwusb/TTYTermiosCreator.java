/*
 * Rebuilds PL2303Driver.TTYTermios objects from a Parcel by passing the parcel to its Parcel
 * constructor, and makes empty arrays of them.
 */
package com.lvrenyang.rwusb;

import android.os.Parcel;
import android.os.Parcelable;

class TTYTermiosCreator implements Parcelable.Creator<PL2303Driver.TTYTermios> {

	@Override
	public PL2303Driver.TTYTermios createFromParcel(Parcel source) {
		return new PL2303Driver.TTYTermios(source);
	}

	@Override
	public PL2303Driver.TTYTermios[] newArray(int size) {
		return new PL2303Driver.TTYTermios[size];
	}
}
