/*
 * Holds a single flag code that can be passed through a Parcel and shown in the language list. It
 * derives an asset path for the flag image and a display name from LanguageRepository. Equality
 * and hashing depend only on code, so code must be non-null.
 */
package app.flag.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.util.helper.AdHelper;
import app.language.list.LanguageListItem;
import app.language.store.LanguageRepository;

/**
 * Parcelable flag item
 */
public class ParcelableFlag implements LanguageListItem, Parcelable {

    /**
     * The only state; it is both what gets parcelled and what equals and hashCode compare.
     */
    public String code;

    public ParcelableFlag(String code) {
        this.code = code;
    }

    public ParcelableFlag(Parcel in) {
        // Must read back exactly what writeToParcel writes, in the same order: one string.
        this.code = in.readString();
    }

    public String getFlagUrl() {
        // Passes the flags asset prefix, code and ".png" to AdHelper to build the image address.
        return AdHelper.appendAndBuild(AdHelper.newBuilder("file:///android_asset/flags/"), code, ".png");
    }

    @Override
    public int getItemType() {
        // 0 marks this item type in the language list, as opposed to PlainFlag, which returns 1.
        return 0;
    }

    /**
     * The name shown for code, looked up in the repository's names.
     */
    public String getLanguageName(Context context) {
        return LanguageRepository.getInstance(context).getCountryName(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
    }

    /**
     * Android's Parcel machinery finds this static CREATOR by name to rebuild instances.
     */
    public static final Parcelable.Creator<ParcelableFlag> CREATOR = new Parcelable.Creator<ParcelableFlag>() {
        @Override
        public ParcelableFlag createFromParcel(Parcel source) {
            return new ParcelableFlag(source);
        }

        @Override
        public ParcelableFlag[] newArray(int size) {
            return new ParcelableFlag[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ParcelableFlag) {
            return this.code.equals(((ParcelableFlag) obj).code);
        }
        // For any other type this falls back to Object's identity test, so a ParcelableFlag never
        // equals a non-ParcelableFlag.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal flags share a hash in sets and maps.
        return this.code.hashCode();
    }
}
