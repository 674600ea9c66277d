/*
 * Carries one plan's price text and description, filled by Gson from the rs and desc keys and
 * passed between screens as a Parcelable.
 */
package com.ralnevio.plus.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One plan of an operator, as Apiclass.MOBILE_BASE_URL lists them; handed to PlanFragment in the
 * "planList" extra.
 */
public class Plan implements Parcelable {

    @SerializedName("rs")
    private String rs;
    @SerializedName("desc")
    private String desc;

    /**
     * Reads in the same order writeToParcel writes, rs then desc; changing one order without the
     * other swaps the fields.
     */
    private Plan(Parcel in) {
        rs = in.readString();
        desc = in.readString();
    }

    public String getRs() {
        return rs;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rs);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Plan objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };
}
