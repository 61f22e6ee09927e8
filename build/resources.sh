#!/usr/bin/env bash
# Unpacks the AARs, compiles res/ with their resources into target/resources.ap_ and writes R.java
# for the app and each library package; writes the app's BuildConfig ($1: the stand-in servers' base address; $2: the build folder).
set -euo pipefail
t=${2:-target}
out=$t/generated-sources/r
mkdir -p "$out" "$t/classes" "$t/test-classes/com/android/tools"
args=(); pkgs=(kr.lorrolin.efil.efilsdk kr.lorrolin.efil.efilble)
for a in "$t"/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  # Kotlin finds a Kotlin library's top-level functions through its META-INF/*.kotlin_module.
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || [ $? -eq 11 ]; }
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(cd "$t" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=kr.lorrolin.efilcare
P
mkdir -p "$out/kr/lorrolin/efilcare"
cat > "$out/kr/lorrolin/efilcare/BuildConfig.java" <<J
package kr.lorrolin.efilcare;

/** Written by build/resources.sh. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.lorrolin.efilcare";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "real";
  public static final Boolean USE_ANALYTICS = false;
  /** Base address of the stand-in servers on this machine (pom property stub.server.url). */
  public static final String STUB_SERVER_URL = "${1:-http://127.0.0.1:18480/}";
}
J
