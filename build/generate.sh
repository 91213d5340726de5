#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the AARs, makes R with aapt,
# and lays the compiled sources (src/main/java and stubs/java, less build/excluded.txt) in target/java.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
excl=${2:-build/excluded.txt}
mkdir -p $T/classes $T/generated-sources/r $T/aar-res
res_args=() ; pkgs=()
for aar in $T/aars/*.aar; do
  d=$T/aar-res/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  fi
  if [ -f "$d/classes.jar" ] && [ ! -f "$T/classes/.aar-$(basename "$d")" ]; then
    unzip -qo "$d/classes.jar" -d $T/classes && touch "$T/classes/.aar-$(basename "$d")"
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
app_pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
own=$(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' src/main/java stubs/java 2>/dev/null | sed -E 's/import (.*)\.R;/\1/' | sort -u \
      | grep -vxE 'com\.syvero\.(tdispatcher|tdns|taip)' | grep -vx "$app_pkg" || true)
extra=$(printf '%s\n' $own "${pkgs[@]}" | sort -u | grep -vx "$app_pkg" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
# the permission constants stand in the first commit (com/syvero/phoenix/Manifest.java)
find $T/generated-sources/r -name Manifest.java -delete
rm -rf $T/java && mkdir -p $T/java
# Robolectric reads the app's manifest, resources and assets from here
cfg=$T/test-classes/com/android/tools
mkdir -p $cfg
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(realpath $T)/resources.ap_" "$PWD/src/main/assets" "$app_pkg" > $cfg/test_config.properties
rm -rf $T/test-java && mkdir -p $T/test-java
for root in src/main/java stubs/java src/test/java; do
  [ -d $root ] || continue
  dest=java; [ $root = src/test/java ] && dest=test-java
  (cd $root && find . -name '*.java' | sed 's|^\./||' | sort) | { grep -vxF -f <(grep -v '^#' $excl 2>/dev/null; echo '//none') || true; } \
    | tar -C $root -cf - -T - | tar -C "$(realpath $T)/$dest" -xf -
done
