/*
 * Names comment reactions by lowercase string label (reply, sympathy, cheer), read through
 * getLabel.
 */
package kr.lorrolin.efilcare.constant;

public enum CommentReaction {
    REPLY("reply"),
    SYMPATHY("sympathy"),
    CHEER("cheer"),
    ;

    private final String label;

    CommentReaction(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
