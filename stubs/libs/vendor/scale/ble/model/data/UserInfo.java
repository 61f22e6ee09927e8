/* Stand-in for the vendor body-fat scale SDK, its data and callback part (package vendor.scale.ble, not served by any registry): only the members the app calls. */
package vendor.scale.ble.model.data;

/** The person on the scale; one shared instance. */
public final class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();
    private int height;
    private float weight;
    private int gender;
    private int mode;
    private int age;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
