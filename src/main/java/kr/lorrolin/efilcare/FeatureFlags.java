/*
 * Holds one app-wide Boolean switch, fixed to true.
 */
package kr.lorrolin.efilcare;

public final class FeatureFlags {

    public static final Boolean enabled = true;
}
