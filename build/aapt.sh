#!/usr/bin/env bash
# Runs from Maven (generate-sources): puts each unpacked AAR's classes into target/classes, makes R.java
# for the app and every AAR package with Debian's aapt, and writes the resource table and the
# test_config.properties through which Robolectric finds the app's resources.
set -euo pipefail
framework=$1
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/generated-resources/com/android/tools"
res=(-S "$root/src/main/res")
packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
  if [ -d "$aar/res" ]; then
    # aapt reads <item type="id"> but not the newer <id> tag some AARs use.
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# Test-only AARs (androidx.test) bring classes for Robolectric alone.
mkdir -p "$target/test-aar-classes"
for file in "$target"/test-aars/*.aar; do
  if [ ! -f "$target/aars/$(basename "$file")" ]; then
    unzip -p "$file" classes.jar > "$target/test.jar" && unzip -qo "$target/test.jar" -d "$target/test-aar-classes" -x 'META-INF/*'
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  "${res[@]}" "${assets[@]}" --extra-packages "$extra" -I "$framework" -F "$target/tunerviewlite.ap_"
cat > "$target/generated-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/tunerviewlite.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.pellefen.tunerviewlite
PROPS
