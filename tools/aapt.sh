#!/bin/sh
# Makes a module's R classes (target/generated-sources/r) and resources (target/resources.ap_) with
# Debian's aapt, and points Robolectric at them. Run from the module's folder:
#   aapt.sh <package> [--non-constant-id] [library module folder ...]
# Resource priority: the module's own res, then each library's, then every AAR's (android-deps).
set -e
pkg="$1"; shift
flags=""; res="-S src/main/res"; pkgs=""
for a in "$@"; do
  case "$a" in
    --*) flags="$flags $a" ;;
    *) res="$res -S $a/src/main/res"; pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/src/main/AndroidManifest.xml" | head -1)" ;;
  esac
done
aars="$(dirname "$0")/../android-deps/target/aars"
for d in "$aars"/*/; do
  [ -n "$(ls "$d/res" 2>/dev/null)" ] || continue
  res="$res -S $d/res"
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
extra=$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay $flags -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res $assets \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
