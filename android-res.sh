#!/bin/bash
# usage: android-res.sh AARS_DIR FRAMEWORK_RES_APK TARGET_DIR   (run from the project dir)
# Unpacks each AAR, puts its classes on target/classes, runs aapt over app res + AAR res,
# writes R.java (app + library packages), resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
aars=$(realpath "$1") fw=$2 out=$(realpath -m "$3")
res=(-S src/main/res)                      # app res first: the first -S wins
pkgs=()
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for aar in "$aars"/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$fw" -J "$out/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$out/resources.ap_"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$app_pkg
CFG
