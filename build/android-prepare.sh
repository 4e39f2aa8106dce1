#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# the support library's AARs to target/android/aar-files and Robolectric's test AARs to
# target/android/test-aar-files. Maven puts no AAR on a class path, so this script
#  1. unpacks every AAR into target/android/aar/<groupId>.<artifactId>-<version>/,
#  2. unzips each main AAR's classes.jar (and libs/*.jar) into target/classes and each test AAR's
#     into target/test-classes,
#  3. links src/main/res (and src/main/assets) with the resources of all AARs using Debian's aapt
#     into target/generated-sources/r (R for the app and every library package) and
#     target/android/resources.ap_ (the binary resources Robolectric loads).
# Usage: android-prepare.sh BASEDIR BUILD_DIR
set -euo pipefail
base=$1; build=$2
android=$build/android
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in aapt unzip; do
  command -v "$tool" >/dev/null 2>&1 || { echo "android-prepare.sh: $tool not found; see README (setup)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-prepare.sh: $framework not found; see README (setup)" >&2; exit 1; }

shopt -s nullglob
rm -rf "$android/aar"
mkdir -p "$android/aar" "$build/classes" "$build/test-classes"

unpack() { # unpack AAR_FILE CLASSES_DEST
  local dir=$android/aar/$(basename "$1" .aar) j rc
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    # exit code 11: nothing to extract (support-v4's classes.jar holds only META-INF)
    rc=0; unzip -q -o "$j" -x 'META-INF/*' -d "$2" || rc=$?
    [ "$rc" -eq 0 ] || [ "$rc" -eq 11 ] || return "$rc"
  done
}

res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$android"/aar-files/*.aar; do
  unpack "$aar" "$build/classes"
  dir=$android/aar/$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library whose R.txt is empty has no R class
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then pkgs+=("$pkg"); fi
done
for aar in "$android"/test-aar-files/*.aar; do
  unpack "$aar" "$build/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

rsrc=$build/generated-sources/r
rm -rf "$rsrc"
mkdir -p "$rsrc"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  --extra-packages "$extra" \
  -J "$rsrc" \
  -F "$android/resources.ap_"
