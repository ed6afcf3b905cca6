#!/usr/bin/env bash
# AGP's work for plain Maven (exec-maven-plugin, generate-sources): 1. AAR classes.jar/libs
# into target/classes (test AARs: target/test-classes); 2. Debian's aapt links src/main/res +
# the AARs' res into target/app-res.apk, R.java for the app, EXTRA_PKGS and each AAR package
# with resources; 3. Robolectric's test_config.properties.
# usage: android-res.sh BASEDIR BUILDDIR EXTRA_PKGS(a:b) FRAMEWORK(apk, or dir with
#        resources.arsc + AndroidManifest.xml, zipped here into an apk)
set -euo pipefail
B=$1; T=$2; EXTRA=${3:-}; FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
STAMP=$T/android-res.stamp
if [ -f "$STAMP" ] && [ -f "$T/app-res.apk" ] && [ -z "$(find "$B/src/main/res" "$B/src/main/AndroidManifest.xml" $(ls -d "$B/src/main/assets" 2>/dev/null) \
     "$B/pom.xml" "$T/aar" "$0" -newer "$STAMP" -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi
if [ -d "$FRAMEWORK" ]; then
  (cd "$FRAMEWORK" && rm -f ../aapt-framework.apk && zip -q0 ../aapt-framework.apk resources.arsc AndroidManifest.xml)
  FRAMEWORK=$(dirname "$FRAMEWORK")/aapt-framework.apk
fi
X=$T/aar-unpacked; GEN=$T/generated-sources/aapt
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"
S=(); PKGS=()
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for f in "$T/aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$X/$scope/$(basename "$f" .aar)
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    if [ "$scope" = main ] && [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
      # AAR values are written for aapt2; rewrite the forms aapt v1 rejects:
      # <id name=".."/> -> <item type="id" name=".."/>; a format="" on an android: attr;
      # a percentage in <dimen> -> <item type="dimen" format="fraction">
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's|<id name=|<item type="id" name=|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e 's|<attr \(name="android:[^"]*"\) format="[^"]*"|<attr \1|g' \
        -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
      S+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
[ -n "$EXTRA" ] && PKGS+=("${EXTRA//:/ }")
# aapt v1 wants an id to exist before a layout names it without '+' (aapt2 does not):
# declare every @+id/ of the app and the AARs up front, in a generated overlay.
IDS=$T/aapt-ids; mkdir -p "$IDS/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$B/src/main/res" "$X/main" --include='*.xml' | sort -u |
    sed 's|@+id/\(.*\)|  <item type="id" name="\1"/>|'
  echo '</resources>'; } > "$IDS/values/ids.xml"
S+=(-S "$IDS")
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
ALL=$(echo ${PKGS[@]+"${PKGS[@]}"} | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" ${S[@]+"${S[@]}"} \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/app-res.apk" ${ASSETS[@]+"${ASSETS[@]}"} \
  ${ALL:+--extra-packages "$ALL"}
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app-res.apk
EOF
touch "$STAMP"
