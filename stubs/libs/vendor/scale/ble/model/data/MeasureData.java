/* Stand-in for the vendor body-fat scale SDK, its data and callback part (package vendor.scale.ble, not served by any registry): only the members the app calls. */
package vendor.scale.ble.model.data;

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
