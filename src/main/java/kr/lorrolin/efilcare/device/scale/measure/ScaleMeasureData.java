/*
 * Holds one scale reading as ten immutable float values and passes it between Android components
 * as a Parcelable. The constructor sets every field. writeToParcel writes them in constructor
 * parameter order, and ParcelCreator.createFromParcel reads them back in that same order, so the
 * two must change together. equals and hashCode compare every field through its float bit pattern,
 * so NaN equals NaN while 0.0f and -0.0f differ.
 */
package kr.lorrolin.efilcare.device.scale.measure;

public final class ScaleMeasureData implements android.os.Parcelable {

    private final float weight;
    private final float fat;
    private final float waterRate;
    private final float bmr;
    private final float visceralFat;
    private final float muscleVolume;
    private final float skeletaMuscle;
    private final float boneVolume;
    private final float bmi;
    private final float protein;
    /**
     * Android's Parcel machinery looks up this public static field to rebuild instances. Because
     * it is declared as a raw Creator, createFromParcel returns Object and callers must cast.
     */
    public static final android.os.Parcelable.Creator CREATOR = new ParcelCreator();

    public final float getBmi() {
        return this.bmi;
    }

    public final float getBmr() {
        return this.bmr;
    }

    public final float getBoneVolume() {
        return this.boneVolume;
    }

    public final float getFat() {
        return this.fat;
    }

    public final float getMuscleVolume() {
        return this.muscleVolume;
    }

    public final float getProtein() {
        return this.protein;
    }

    public final float getSkeletaMuscle() {
        return this.skeletaMuscle;
    }

    public final float getVisceralFat() {
        return this.visceralFat;
    }

    public final float getWaterRate() {
        return this.waterRate;
    }

    public final float getWeight() {
        return this.weight;
    }


    /**
     * Returns 0 because the parcel holds only floats and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Identical references return true at once. Otherwise the argument must be a ScaleMeasureData
     * whose ten fields all match under Float.compare, which treats NaN as equal to itself and 0.0f
     * as different from -0.0f.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ScaleMeasureData) {
                ScaleMeasureData other = (ScaleMeasureData) o;
                if (Float.compare(this.weight, other.weight) == 0 &&
                        Float.compare(this.fat, other.fat) == 0 &&
                        Float.compare(this.waterRate, other.waterRate) == 0 &&
                        Float.compare(this.bmr, other.bmr) == 0 &&
                        Float.compare(this.visceralFat, other.visceralFat) == 0 &&
                        Float.compare(this.muscleVolume, other.muscleVolume) == 0 &&
                        Float.compare(this.skeletaMuscle, other.skeletaMuscle) == 0 &&
                        Float.compare(this.boneVolume, other.boneVolume) == 0 &&
                        Float.compare(this.bmi, other.bmi) == 0 &&
                        Float.compare(this.protein, other.protein) == 0) {
                    return true;
                }
            }
            // Reached for null, for another type, or when any single field differs.
            return false;
        }
        return true;
    }


    /**
     * Folds the ten floatToIntBits values with multiplier 31 in field order. It uses the same bit
     * view as equals, so equal objects hash equally, and int overflow simply wraps. For example,
     * if every field is 0.0f, each bits value is 0 and the hash is 0.
     */
    @Override
    public int hashCode() {
        return ((((((((Float.floatToIntBits(this.weight) * 31 +
                Float.floatToIntBits(this.fat)) * 31 +
                Float.floatToIntBits(this.waterRate)) * 31 +
                Float.floatToIntBits(this.bmr)) * 31 +
                Float.floatToIntBits(this.visceralFat)) * 31 +
                Float.floatToIntBits(this.muscleVolume)) * 31 +
                Float.floatToIntBits(this.skeletaMuscle)) * 31 +
                Float.floatToIntBits(this.boneVolume)) * 31 +
                Float.floatToIntBits(this.bmi)) * 31 +
                Float.floatToIntBits(this.protein);
    }


    /**
     * Prints the prefix ScaleMeasureDataForIntent followed by all ten fields in declaration order.
     */
    @Override
    public String toString() {
        return "ScaleMeasureDataForIntent(weight=" + this.weight +
                ", fat=" + this.fat +
                ", waterRate=" + this.waterRate +
                ", bmr=" + this.bmr +
                ", visceralFat=" + this.visceralFat +
                ", muscleVolume=" + this.muscleVolume +
                ", skeletaMuscle=" + this.skeletaMuscle +
                ", boneVolume=" + this.boneVolume +
                ", bmi=" + this.bmi +
                ", protein=" + this.protein + ")";
    }


    /**
     * Writes the fields in the exact order createFromParcel reads them, and ignores flags.
     * Reordering only one side would silently shift values; for example, fat would be read into
     * waterRate.
     */
    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeFloat(this.weight);
        parcel.writeFloat(this.fat);
        parcel.writeFloat(this.waterRate);
        parcel.writeFloat(this.bmr);
        parcel.writeFloat(this.visceralFat);
        parcel.writeFloat(this.muscleVolume);
        parcel.writeFloat(this.skeletaMuscle);
        parcel.writeFloat(this.boneVolume);
        parcel.writeFloat(this.bmi);
        parcel.writeFloat(this.protein);
    }

    /**
     * The parameter order here fixes the order in which ParcelCreator passes the values it reads.
     */
    public ScaleMeasureData(float weight, float fat, float waterRate, float bmr, float visceralFat, float muscleVolume, float skeletaMuscle, float boneVolume, float bmi, float protein) {
        this.weight = weight;
        this.fat = fat;
        this.waterRate = waterRate;
        this.bmr = bmr;
        this.visceralFat = visceralFat;
        this.muscleVolume = muscleVolume;
        this.skeletaMuscle = skeletaMuscle;
        this.boneVolume = boneVolume;
        this.bmi = bmi;
        this.protein = protein;
    }

    /**
     * Rebuilds ScaleMeasureData from a parcel and makes typed arrays for it; CREATOR holds one
     * instance.
     */
    public static final class ParcelCreator implements android.os.Parcelable.Creator {

        @Override
        public final Object createFromParcel(android.os.Parcel in) {
            // Java evaluates arguments left to right, so the ten readFloat calls fill weight
            // through protein in the order writeToParcel wrote them.
            return new ScaleMeasureData(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        }


        /**
         * Returns a ScaleMeasureData array of the given size with null elements, for Parcel's
         * array reads.
         */
        @Override
        public final Object[] newArray(int size) {
            return new ScaleMeasureData[size];
        }
    }
}
