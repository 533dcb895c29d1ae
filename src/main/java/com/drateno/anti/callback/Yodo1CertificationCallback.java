/*
 * Abstract result callback that can be parcelled, though writeToParcel writes nothing.
 * createFromParcel therefore returns an anonymous subclass whose onResult is empty, so an instance
 * rebuilt from a Parcel drops every event it receives.
 */
package com.drateno.anti.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateno.anti.entity.Yodo1AntiAddictionEvent;

public abstract class Yodo1CertificationCallback implements Parcelable {

    public static final Creator<Yodo1CertificationCallback> CREATOR = new Creator<Yodo1CertificationCallback>() {
        @Override
        public Yodo1CertificationCallback createFromParcel(Parcel in) {
            return new Yodo1CertificationCallback() {
                @Override
                public void onResult(Yodo1AntiAddictionEvent.EventAction event) {

                }
            };
        }

        @Override
        public Yodo1CertificationCallback[] newArray(int size) {
            return new Yodo1CertificationCallback[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract void onResult(Yodo1AntiAddictionEvent.EventAction event);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
