/*
 * Names pick sources, album or camera, by lowercase string label read through getLabel.
 */
package kr.lorrolin.efilcare.constant;

public enum PickSource {
    ALBUM("album"),
    CAMERA("camera"),
    ;

    private final String label;

    PickSource(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
