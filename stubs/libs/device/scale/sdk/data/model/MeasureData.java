/* Stand-in for the vendor body-fat scale SDK (package device.scale.sdk, not served by any registry): only the members the app calls. */
package device.scale.sdk.data.model;

/** One body composition measurement as the scale reports it. */
public class MeasureData {
    public float weight;
    public float bmi;
    public float fat;
    public float muscle;
    public float bfm;
    public float waterRate;
    public float temperature;
    public float visceralFat;
    public float bodyScore;
    public float bodyAge;
}
